/*
 * DAO type for users that adds nothing to BaseDao's operations.
 */
package com.allania.dao;

import org.springframework.stereotype.Repository;

@Repository
public interface UserDao extends BaseDao {
}
