/*
 * Spring bean named "userDao" that adds no members beyond BaseDaoImpl and UserDao.
 */
package com.allania.dao.impl;

import com.allania.dao.UserDao;

import org.springframework.stereotype.Component;

@Component("userDao")
public class UserDaoImpl extends BaseDaoImpl implements UserDao {
}
