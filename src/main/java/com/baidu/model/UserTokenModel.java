/*
 * Extends BaseModel with one user token, mapped to the JSON key user_token and exposed through a
 * getter and setter.
 */
package com.baidu.model;

import com.baidu.skeleton.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 用于保存、上传user_token类型的数据
 */

public class UserTokenModel  extends BaseModel {
    @SerializedName("user_token") public String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
