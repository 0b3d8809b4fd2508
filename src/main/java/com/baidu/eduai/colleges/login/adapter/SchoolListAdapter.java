/*
 * Lists school search results and colors the first match of the current search keyword in each
 * school name. Callers set the keyword with setSearchKeyWord and the results with setSchoolList,
 * which copies them into the adapter's own list and redraws. clearAdapter empties both. getView
 * reuses rows through a holder stored as the view tag, and sets the name before applying the
 * highlight.
 */
package com.baidu.eduai.colleges.login.adapter;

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

import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.university_login.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The adapter owns this list, so later changes to the list a caller passed in do not show
     * until setSchoolList runs again.
     */
    List<SchoolSearchInfo.SchoolInfo> mSchoolList;
    String mSearchKeyWord;


    public SchoolListAdapter(Context context) {
        mContext = context;
        mSchoolList = new ArrayList<>();
    }

    /**
     * This does not redraw, so set the keyword before setSchoolList if the visible rows should use
     * it.
     */
    public void setSearchKeyWord(String keyWord){
        mSearchKeyWord = keyWord;
    }

    public void setSchoolList(List<SchoolSearchInfo.SchoolInfo> schoolList){
        mSchoolList.clear();
        // A null list makes addAll throw, after the old entries are already cleared.
        mSchoolList.addAll(schoolList);
        notifyDataSetChanged();
    }

    public void clearAdapter(){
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
        // The position doubles as the ID, so IDs are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolViewHolder mSchoolViewHolder;
        if (convertView == null) {
            mSchoolViewHolder = new SchoolViewHolder();
            // Inflating with a null parent means the item root's layout params are ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ea_colleges_login_school_list_item, null);
            mSchoolViewHolder.mSchoolName = (TextView) convertView.findViewById(R.id.online_user_list_item_textview);

            convertView.setTag(mSchoolViewHolder);
        } else {
            mSchoolViewHolder = (SchoolViewHolder) convertView.getTag();
        }

        // Setting plain text on every bind removes any span left on a recycled row, so an old
        // highlight never survives when the keyword is empty or does not match.
        mSchoolViewHolder.mSchoolName.setText(mSchoolList.get(position).school);

        highLightKeyWord(mSchoolViewHolder.mSchoolName, mSearchKeyWord);

        return convertView;
    }

    /**
     * 高亮关键字
     *
     * @param titleView
     * @param tagText
     */
    public void highLightKeyWord(TextView titleView, String tagText) {

        // A null or empty keyword leaves the name as plain text.
        if (!TextUtils.isEmpty(tagText)) {

            // The name is trimmed before matching, and on a match the trimmed text replaces what
            // is shown. For example, " Peking University" with keyword "Peking" matches at index 0
            // and the colored span covers 0 to 6.
            String title = titleView.getText().toString().trim();

            SpannableString spannableString = new SpannableString(title);

            // Matching is case-sensitive and finds only the first occurrence.
            int index = title.indexOf(tagText, 0);

            if (index != -1) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00b373")), index,
                        index + tagText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                titleView.setText(spannableString);
            }
        }

    }


    static class SchoolViewHolder {
        TextView mSchoolName;
    }
}
