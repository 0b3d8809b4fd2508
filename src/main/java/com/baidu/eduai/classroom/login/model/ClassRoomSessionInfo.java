/*
 * Holds the login session returned as JSON, with Gson mapping the access token, refresh token and
 * expiry to fields through the keys given in each @SerializedName.
 */
package com.baidu.eduai.classroom.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassRoomSessionInfo implements Serializable {

    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("token")
    public String token;
    @SerializedName("expires")
    public long expires;

}
