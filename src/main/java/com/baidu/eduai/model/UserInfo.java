/*
 * Serializable holder for a single business type value.
 */
package com.baidu.eduai.model;

import com.baidu.eduai.constant.BizType;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public BizType bizType;// 业务类型
}
