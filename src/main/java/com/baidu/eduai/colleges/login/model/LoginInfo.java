/*
 * A Gson model for a login token, its expires value as a long, and a refresh token read from the
 * key refresh_token.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    public String token;
    public long expires;
    @SerializedName("refresh_token")
    public String refreshToken;
}
