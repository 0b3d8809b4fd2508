package com.baidu.eduai.k12.model;

import com.baidu.eduai.k12.constant.BizType;

import java.io.Serializable;

/**
 * 用户相关信息类
 */
public class UserInfo implements Serializable {

    /**
     * 业务
     */
    public BizType bizType;

}
