/*
 * Backs an Android list of school search results, showing each school's name and coloring the
 * first match of the current search keyword in green. Callers set the keyword with
 * setSearchKeyWord and the rows with setSchoolList, which refills the adapter's own list and
 * redraws. getView reuses row views through a holder stored as each view's tag. setSearchKeyWord
 * does not redraw, so a new keyword only shows when rows are next drawn, for example after
 * setSchoolList.
 */
package com.baidu.adapter;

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

import com.baidu.eduai.login.R;
import com.baidu.model.SchoolSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

    Context mContext;
    String mSearchKeyWord;
    List<SchoolSearchInfo.SchoolInfo> mSchoolList;

    public SchoolListAdapter(Context context) {
        mContext = context;
        mSchoolList = new ArrayList<SchoolSearchInfo.SchoolInfo>();
    }

    public void setSearchKeyWord(String keyWord){
        mSearchKeyWord = keyWord;
    }

    public void setSchoolList(List<SchoolSearchInfo.SchoolInfo> schoolList) {
        // The list is cleared before adding, so a null schoolList makes addAll throw after the old
        // rows are already gone.
        mSchoolList.clear();
        mSchoolList.addAll(schoolList);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        // An empty keyword makes highLightKeyWord skip coloring on the next redraw.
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
        // The row position doubles as the id, so ids do not follow a school when setSchoolList
        // changes the order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SchoolViewHolder mSchoolViewHolder = null;
        if(view == null){
            mSchoolViewHolder = new SchoolViewHolder();
            // Only a fresh row inflates the layout and looks up its TextView; recycled rows get
            // the holder back from the tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.school_list_item,null);
            mSchoolViewHolder.mSchoolName = (TextView)view.findViewById(R.id.online_user_list_item_textview);
            view.setTag(mSchoolViewHolder);
        }else{
            mSchoolViewHolder = (SchoolViewHolder)view.getTag();
        }
        mSchoolViewHolder.mSchoolName.setText(mSchoolList.get(position).school);
        // This must follow setText, because highlighting reads the text back from the view.
        highLightKeyWord(mSchoolViewHolder.mSchoolName, mSearchKeyWord);
        return view;
    }

    static class SchoolViewHolder{
        TextView mSchoolName;
    }

    public void highLightKeyWord(TextView titleView, String tagText) {
        if (!TextUtils.isEmpty(tagText)) {
            String title = titleView.getText().toString().trim();
            SpannableString spannableString = new SpannableString(title);

            // Only the first occurrence is colored, and the match is case-sensitive. Example:
            // title "Peking University" and keyword "king" give startIndex 2, so the span covers
            // characters 2 to 6. Indices refer to the trimmed title.
            int startIndex = title.indexOf(tagText, 0);

            if (startIndex != -1) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00b373"));
                spannableString.setSpan(colorSpan, startIndex, startIndex + tagText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The text is replaced only on a match; otherwise the plain text set in getView
                // stays.
                titleView.setText(spannableString);
            }
        }
    }
}
