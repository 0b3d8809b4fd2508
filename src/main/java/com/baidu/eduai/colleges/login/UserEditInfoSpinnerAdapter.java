/*
 * A UserInfoSpinnerAdapter with no changes; rows show the strings exactly as in the parent.
 */
package com.baidu.eduai.colleges.login;

import android.content.Context;

import java.util.List;

public class UserEditInfoSpinnerAdapter extends UserInfoSpinnerAdapter {

    public UserEditInfoSpinnerAdapter(Context context, List<String> infoList) {
        super(context, infoList);
    }
}
