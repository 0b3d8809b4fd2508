/*
 * ListView adapter that shows school search results, one name per row, and colors the first match
 * of the current search keyword in each name. Callers set the keyword, then the list.
 * setSchoolList copies the entries into the adapter's own list and redraws, while clearAdapter
 * empties both the keyword and the list.
 */
package com.baidu.eduai.k12.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.k12_login.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

    Context mContext;
    List<SchoolSearchInfo.SchoolInfo> mSchoolList;
    /**
     * Starts as null; a null or empty keyword turns highlighting off.
     */
    String mSearchKeyWord;

    public SchoolListAdapter(Context context) {
        mContext = context;
        mSchoolList = new ArrayList<>();
    }

    /**
     * Does not redraw; the new keyword appears only when setSchoolList or another refresh rebinds
     * the rows.
     */
    public void setSearchKeyWord(String keyWord) {
        mSearchKeyWord = keyWord;
    }

    public void setSchoolList(List<SchoolSearchInfo.SchoolInfo> schoolList) {
        mSchoolList.clear();
        // Copies the caller's list instead of keeping it, so later changes to that list do not
        // reach the adapter until the next call; a null list makes addAll throw.
        mSchoolList.addAll(schoolList);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        mSearchKeyWord = "";
        mSchoolList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSchoolList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSchoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder mSchoolViewHolder;
        if (convertView == null) {
            mSchoolViewHolder = new SchoolViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ea_k12_login_school_list_item, null);
            mSchoolViewHolder.mSchoolName = (TextView) convertView.findViewById(R.id.online_user_list_item_textview);
            convertView.setTag(mSchoolViewHolder);
        } else {
            mSchoolViewHolder = (SchoolViewHolder) convertView.getTag();
        }
        // Setting plain text first clears any span left on a recycled row before it is highlighted
        // again.
        mSchoolViewHolder.mSchoolName.setText(mSchoolList.get(position).school);
        //关键字高亮显示
        highLightKeyWord(mSchoolViewHolder.mSchoolName, mSearchKeyWord);
        return convertView;
    }

    static class SchoolViewHolder {
        TextView mSchoolName;
    }

    /**
     * 让搜索词汇的主体字体颜色改变
     *
     * @param titleView 要改变字体的控件对象
     * @param tagText   字体颜色高亮显示的目标
     **/
    public void highLightKeyWord(TextView titleView, String tagText) {
        if (!TextUtils.isEmpty(tagText)) {
            String title = titleView.getText().toString().trim();
            SpannableString spannableString = new SpannableString(title);
            // The match is case-sensitive, finds only the first hit and searches the trimmed text:
            // for the name "North High School" and the keyword "High", the index is 6 and the span
            // covers 6 to 10.
            int startIndex = title.indexOf(tagText, 0);
            if (startIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00b373")),
                        startIndex,
                        startIndex + tagText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The text is replaced only when a match exists; otherwise the row keeps its
                // untrimmed plain text.
                titleView.setText(spannableString);

            }
        }
    }
}
