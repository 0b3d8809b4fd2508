/*
 * Account detail model extending BaseModel that exposes only the user name, read-only.
 */
package com.baidu.skeleton.usercenter.model;

import com.baidu.skeleton.model.BaseModel;

public class AccountDetail extends BaseModel {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }
}
