/*
 * User service type that adds nothing to BaseService's operations.
 */
package com.allania.service;

public interface UserService extends BaseService {
}
