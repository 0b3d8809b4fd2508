/*
 * A Gson model that holds one token string from the key user_token, open both as a public field
 * and through its getter and setter.
 */
package com.baidu.eduai.colleges.login.model;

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
