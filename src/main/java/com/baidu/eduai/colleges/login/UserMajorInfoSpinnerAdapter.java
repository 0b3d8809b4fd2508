/*
 * A UserInfoSpinnerAdapter with no changes; rows show the strings exactly as in the parent.
 */
package com.baidu.eduai.colleges.login;

import android.content.Context;

import java.util.List;

public class UserMajorInfoSpinnerAdapter extends UserInfoSpinnerAdapter {

    public UserMajorInfoSpinnerAdapter(Context context, List<String> infoList) {
        super(context, infoList);
    }
}
