/*
 * Registers the user service as a Spring bean marked @Transactional; its operations come from
 * BaseServiceImpl, with a UserDao injected by @Resource.
 */
package com.allania.service.impl;

import com.allania.dao.UserDao;
import com.allania.service.UserService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UserServiceImpl extends BaseServiceImpl implements UserService {

	@Resource
	private UserDao userDao;
}
