/*
 * A BaseAdapter over a list of strings. Count and items come straight from the list, and ids are
 * positions. Each row is one inflated layout whose root is the TextView that shows the string.
 */
package com.baidu.eduai.colleges.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.university_login.R;

import java.util.List;

/**
 * Rows of a pop-up choice list, one text per row. The list is used as given, so changes to it show
 * after notifyDataSetChanged.
 */
public class UserInfoSpinnerAdapter extends BaseAdapter {

    /**
     * Package-private so the subclasses in this package can reach them.
     */
    Context mContext;
    List<String> mInfoList;

    public UserInfoSpinnerAdapter(Context context, List<String> infoList) {
        mContext = context;
        mInfoList = infoList;
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; the cast below needs the layout's root
            // to be a TextView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ea_colleges_login_school_list_item, parent, false);
        }
        ((TextView) convertView).setText(mInfoList.get(position));
        return convertView;
    }
}
