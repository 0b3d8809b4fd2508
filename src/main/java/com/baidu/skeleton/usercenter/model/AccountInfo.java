/*
 * Reads the stored login flag from the private "eduai" preferences, returning false if the flag
 * was never written.
 */
package com.baidu.skeleton.usercenter.model;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountInfo {
	
    public static boolean isLogin(Context context) {
        SharedPreferences pre = context.getSharedPreferences("eduai", Context.MODE_PRIVATE);
        return pre.getBoolean("islogin", false);
    }
}
