/*
 * Serializable user record that carries only the user's BizType.
 */
package com.baidu.eduai.colleges.model;

import com.baidu.eduai.colleges.constant.BizType;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	public BizType bizType;
	
}
