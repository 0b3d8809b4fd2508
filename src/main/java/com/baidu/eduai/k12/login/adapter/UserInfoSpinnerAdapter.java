/*
 * ArrayAdapter that shows each string of the given list as one row, using the platform
 * simple_list_item_1 layout.
 */
package com.baidu.eduai.k12.login.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row of text per entry of the option list shown in UserInfoPopWindow.
 */
public class UserInfoSpinnerAdapter extends ArrayAdapter<String> {

    public UserInfoSpinnerAdapter(Context context, List<String> infoList) {
        super(context, android.R.layout.simple_list_item_1, infoList);
    }
}
