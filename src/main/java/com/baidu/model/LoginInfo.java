/*
 * Gson-mapped login result: a token, its expires value, and the refresh_token JSON value stored as
 * refreshToken.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    public String token;

    public long expires;

    @SerializedName("refresh_token")
    public String refreshToken;
}
