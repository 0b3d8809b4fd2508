/*
 * Gson model holding the user_token value, reached directly or through its getter and setter.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

public class UserTokenModel {

    @SerializedName("user_token")
    public String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
