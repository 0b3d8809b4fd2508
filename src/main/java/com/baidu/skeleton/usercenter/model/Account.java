/*
 * Account model extending BaseModel. It holds a user id, name, avatar and an integer sex code,
 * readable through getters only, with no setters.
 */
package com.baidu.skeleton.usercenter.model;

import com.baidu.skeleton.model.BaseModel;

public class Account extends BaseModel {
    private String user_id;
    private String name;
    private String avatar;
    private int sex;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }
}
