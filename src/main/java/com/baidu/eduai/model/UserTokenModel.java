/*
 * Model carrying one user token, read by Gson from the JSON key user_token and exposed by a getter
 * and setter.
 */
package com.baidu.eduai.model;

import com.baidu.skeleton.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UserTokenModel extends BaseModel {

    @SerializedName("user_token")
    public String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
