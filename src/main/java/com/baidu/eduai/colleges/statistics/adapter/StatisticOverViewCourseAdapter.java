/*
 * Turns a list of per-course statistics into list rows, each showing a rotating background image,
 * the course short name, the sign-in percentage and the test accuracy percentage, plus the class
 * name for teacher accounts. The constructor loads the background drawable ids from a resource
 * array and reads the current user's role once. setCourseInfo replaces the list and refreshes the
 * view. Each row keeps its position in a view tag, so the shared onClick can pass the matching
 * CourseInfo to the registered listener.
 */
package com.baidu.eduai.colleges.statistics.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.reader.wk.utils.ScreenUtil;

import java.util.ArrayList;

public class StatisticOverViewCourseAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Rows pick their background by position % 12, so the image cycles every twelve rows: position
     * 13 uses index 1. The resource array therefore needs at least twelve entries.
     */
    private static final int COURSE_BG_ID_COUNT = 12;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<StatisticOverViewInfo.CourseInfo> mCourseStatisticInfoList;
    /**
     * Filled once from the typed array; any entry that is not a resource reference becomes 0.
     */
    private int[] mCourseBgDrawableIdArray;
    /**
     * Fixed at construction, so every row in this adapter gets the same teacher or student layout.
     */
    private boolean mIsTeacher;

    private OnCourseClickListener mOnCourseClickListener;
    /**
     * Zero means the width has not been computed yet. It is filled when the first row binds and is
     * cached after that.
     */
    private int mMaxBgWidth;

    public StatisticOverViewCourseAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCourseStatisticInfoList = new ArrayList<>();
        initBgDrawableId();

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        mIsTeacher = UserInfoUtil.isTeacherAccount(userInfo);
    }

    /**
     * Copies the ids into a plain int array so the TypedArray can be recycled right away, as the
     * framework requires.
     */
    private void initBgDrawableId() {
        TypedArray typedArray = mContext.getResources()
                .obtainTypedArray(R.array.ea_colleges_course_background_id_array);
        int length = typedArray.length();
        mCourseBgDrawableIdArray = new int[length];

        for (int i = 0; i < length; i++) {
            mCourseBgDrawableIdArray[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
    }

    /**
     * Keeps the caller's list reference rather than a copy. It must not be null, because getCount
     * calls size() on it.
     */
    public void setCourseInfo(ArrayList<StatisticOverViewInfo.CourseInfo> courseStatisticInfos) {
        mCourseStatisticInfoList = courseStatisticInfos;
        notifyDataSetChanged();
    }

    public void setOnCourseClickListener(OnCourseClickListener onCourseClickListener) {
        this.mOnCourseClickListener = onCourseClickListener;
    }

    @Override
    public int getCount() {
        return mCourseStatisticInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourseStatisticInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfoViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_colleges_student_statistics_overview_course_item, null);
            viewHolder = new CourseInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseInfoViewHolder) convertView.getTag();
        }
        // The position goes under a separate key because the default tag holds the view holder. It
        // is set again on every bind because a recycled view may now sit at a different position.
        convertView.setTag(R.id.tag_colleges_course_statistic_info_item_click, position);
        convertView.setOnClickListener(this);
        setCourseInfo(viewHolder, position);
        return convertView;
    }

    private void setCourseInfo(CourseInfoViewHolder viewHolder, int position) {
        StatisticOverViewInfo.CourseInfo courseStatisticInfo = mCourseStatisticInfoList.get(position);
        viewHolder.mCourseBg.setImageResource(mCourseBgDrawableIdArray[position % COURSE_BG_ID_COUNT]);
        if (mMaxBgWidth == 0) {
            // Screen width minus the horizontal margin. For example, 1080 px minus 60 px gives
            // 1020 px, and the max height below becomes 1020 * 100 / 335 = 304 after integer
            // division.
            mMaxBgWidth = ScreenUtil.getScreenWidthPx(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.ea_colleges_statistic_course_bg_horizontal_margin);
        }
        viewHolder.mCourseBg.setMaxWidth(mMaxBgWidth);

        // 图片宽高比是335:100
        viewHolder.mCourseBg.setMaxHeight(mMaxBgWidth * 100 / 335);


        viewHolder.mCourseName.setText(courseStatisticInfo.shortName);

        // The counts arrive as strings and are parsed with Integer.valueOf, so a non-numeric value
        // throws. A total of zero shows 0% instead of dividing by zero. For example, 7 of 9 gives
        // 700 / 9 = 77%, truncated.
        int signCorrect = (Integer.valueOf(courseStatisticInfo.statusInfo.signStatus.totalNumber) == 0) ? 0 : (Integer.valueOf(courseStatisticInfo.statusInfo.signStatus.signInCount) * 100 / Integer.valueOf(courseStatisticInfo.statusInfo.signStatus.totalNumber));
        viewHolder.mSignInRatio.setText(signCorrect + "%");

        // Same rule for exams: correct answers over question count, with 0% when the count is
        // zero.
        int testCorrect = (Integer.valueOf(courseStatisticInfo.statusInfo.examStatus.bankCount) == 0) ? 0 : (Integer.valueOf(courseStatisticInfo.statusInfo.examStatus.correntCount) * 100 / Integer.valueOf(courseStatisticInfo.statusInfo.examStatus.bankCount));
        viewHolder.mTestAccuracy.setText(testCorrect + "%");
        // GONE is never undone, which only works because mIsTeacher cannot change while rows are
        // recycled within this adapter.
        if (mIsTeacher) {
            viewHolder.mClassName.setText(courseStatisticInfo.className);
        } else {
            viewHolder.mClassName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnCourseClickListener != null) {
            // Reads the position stored in getView, so the callback receives the item shown in the
            // tapped row.
            int clickPosition = (int) v.getTag(R.id.tag_colleges_course_statistic_info_item_click);
            mOnCourseClickListener.onCourseClick(mCourseStatisticInfoList.get(clickPosition));
        }

    }

    /**
     * Caches a row's child views, so findViewById runs only when a new row is inflated.
     */
    static class CourseInfoViewHolder {
        ImageView mCourseBg;
        TextView mCourseName;
        TextView mSignInRatio;
        TextView mTestAccuracy;
        TextView mClassName;

        public CourseInfoViewHolder(View convertView) {
            mCourseBg = (ImageView) convertView.findViewById(R.id.ea_colleges_statistic_course_bg);
            mCourseName = (TextView) convertView.findViewById(R.id.ea_colleges_statistic_course_name);
            mSignInRatio = (TextView) convertView.findViewById(R.id.ea_college_statistic_course_sign_in_ratio);
            mTestAccuracy = (TextView) convertView.findViewById(R.id.ea_colleges_statistic_test_accuracy);
            mClassName = (TextView) convertView.findViewById(R.id.ea_colleges_statistic_class_name);
        }
    }

    /**
     * Receives the course of the tapped row. It is only called if a listener has been set.
     */
    public interface OnCourseClickListener {
        void onCourseClick(StatisticOverViewInfo.CourseInfo courseInfo);
    }
}
