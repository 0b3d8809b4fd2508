/*
 * One adapter class serves three sign-in lists, chosen by the ShowType passed at construction: a
 * student's own sign-in records, a teacher's per-session sign-in rates, and the student roster of
 * one teacher session, which supports remedial sign-in. setSignInInfo stores the matching field
 * from a StatisticModelInfo. getCount, getItem, row binding and click dispatch then each branch on
 * the same mode, and any mode other than student or teacher is handled as the session roster.
 * Positions are kept in view tags so the single onClick can find the tapped item. In roster mode
 * the status label carries its own tag, so tapping it reports a remedy request instead of a row
 * click.
 */
package com.baidu.eduai.colleges.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;
import com.baidu.eduai.colleges.statistics.model.StatisticModelInfo;
import com.baidu.eduai.colleges.util.DateUtil;
import com.baidu.eduai.colleges.util.StringParseUtil;
import com.baidu.eduai.educloud_colleges.R;

public class StatisticSignInResultAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private StudentSigninDetailInfo mStudentSignInDetailInfo;
    private TeacherSigninDetailInfo mTeacherSignInDetailInfo;

    private OnCourseSignInClickListener mOnCourseClickListener;
    /**
     * Fixed for the adapter's lifetime. For a given mode only one of the three data fields below
     * is ever filled.
     */
    private ShowType mShowType;

    private TeacherLessonSigninListInfo mTeacherLessonSigninListInfo;
    /**
     * Read from resources each time a roster row binds. It is used as the left and right padding
     * of the remedy button.
     */
    private int mResignInLeftPadding;

    public StatisticSignInResultAdapter(Context context, ShowType showType) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mShowType = showType;
    }

    /**
     * A null model is ignored and does not refresh the list. For any mode other than the three
     * named here nothing is stored, but the list is still refreshed.
     */
    public void setSignInInfo(StatisticModelInfo modelInfo) {
        if (modelInfo != null) {
            if (ShowType.SHOW_TYPE_STUDENT == mShowType) {//如果是学生的签到
                mStudentSignInDetailInfo = modelInfo.studentSigninInfo;
            } else if (ShowType.SHOW_TYPE_TEACHER == mShowType) {//如果是老师的签到列表
                mTeacherSignInDetailInfo = modelInfo.teacherSigninInfo;
            } else if (ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL == mShowType) {//老师的签到的详情
                mTeacherLessonSigninListInfo = modelInfo.lessonSigninListInfo;
            }
            notifyDataSetChanged();
        }
    }

    public void setOnCourseSignInClickListener(OnCourseSignInClickListener onCourseClickListener) {
        this.mOnCourseClickListener = onCourseClickListener;
    }

    @Override
    public int getCount() {

        // Stays 0 until data arrives or while the chosen list is null, so the list shows no rows
        // and getView is never reached for missing data.
        int count = 0;

        if (mShowType == ShowType.SHOW_TYPE_STUDENT) {
            if (mStudentSignInDetailInfo != null && mStudentSignInDetailInfo.signList != null)
                count = mStudentSignInDetailInfo.signList.size();

        } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {
            if (mTeacherSignInDetailInfo != null && mTeacherSignInDetailInfo.signList != null)
                count = mTeacherSignInDetailInfo.signList.size();
        } else {
            if (mTeacherLessonSigninListInfo != null && mTeacherLessonSigninListInfo.signList != null)
                count = mTeacherLessonSigninListInfo.signList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Has no null checks, so it relies on getCount returning 0 whenever the chosen list is
        // absent.
        return mShowType == ShowType.SHOW_TYPE_STUDENT ? mStudentSignInDetailInfo.signList.get(position)
                : (mShowType == ShowType.SHOW_TYPE_TEACHER ?
                mTeacherSignInDetailInfo.signList.get(position) : mTeacherLessonSigninListInfo.signList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfoViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_colleges_statistics_sign_in_result_item, null);
            viewHolder = new CourseInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseInfoViewHolder) convertView.getTag();
        }
        // The position is set again on each bind because recycled rows move. onClick reads it back
        // under this same key.
        convertView.setTag(R.id.tag_colleges_course_statistic_sign_in_info_item_click, position);
        convertView.setOnClickListener(this);
        setCourseInfo(viewHolder, position);
        return convertView;
    }

    private void setCourseInfo(CourseInfoViewHolder viewHolder, int position) {

        if (mShowType == ShowType.SHOW_TYPE_STUDENT) {//如果是学生的签到
            StudentSigninDetailInfo.SignStatusInfo courseStatisticInfo = mStudentSignInDetailInfo.signList.get(position);
            viewHolder.mSignInDate.setText(formatStudentSignInTime(courseStatisticInfo));
            handleStudentSignInType(viewHolder, courseStatisticInfo);

        } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {//如果是老师的签到列表
            TeacherSigninDetailInfo.SignStatusInfo courseStatisticInfo = mTeacherSignInDetailInfo.signList.get(position);
            viewHolder.mSignInDate.setText(formatTeacherSignInTime(courseStatisticInfo));
            handleTeacherSignInType(viewHolder, courseStatisticInfo);
        } else {//老师的签到的详情
            TeacherLessonSigninListInfo.CourseSigninStatusInfo courseStatisticInfo = mTeacherLessonSigninListInfo.signList.get(position);
            String lessonInfo = courseStatisticInfo.studentName;
            viewHolder.mSignInDate.setText(lessonInfo);
            // Must be read before the roster branch runs, because the remedy button's padding
            // comes from this field.
            mResignInLeftPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_colleges_statistic_resign_in_item_padding);

            handleTeacherLessonSignInType(viewHolder, courseStatisticInfo, position);

        }
    }

    /**
     * Fills the shared time format in this order: call time, week number as a Chinese numeral,
     * weekday name, lesson sequence. The weekday string is parsed to an int first.
     */
    private String formatStudentSignInTime(StudentSigninDetailInfo.SignStatusInfo courseStatisticInfo) {
        String signTime = courseStatisticInfo.callTime;
        String weekNum = DateUtil.toChineseNumber(courseStatisticInfo.weekNum);
        String weekDay = TimetableUtils.getWeekCapital(StringParseUtil.parseInt(courseStatisticInfo.weekDay));
        String lessonSeq = courseStatisticInfo.lessonSeq;
        return String.format(mContext.getString(R.string.ea_colleges_statistic_time_format_full_lesson_seq), signTime, weekNum, weekDay, lessonSeq);

    }

    /**
     * Same layout as the student version, but the week and weekday values come from the teacher
     * record's weekSeq and weekDaySeq fields.
     */
    private String formatTeacherSignInTime(TeacherSigninDetailInfo.SignStatusInfo courseStatisticInfo) {
        String signTime = courseStatisticInfo.callTime;
        String weekNum = DateUtil.toChineseNumber(courseStatisticInfo.weekSeq);
        String weekDay = TimetableUtils.getWeekCapital(StringParseUtil.parseInt(courseStatisticInfo.weekDaySeq));
        String lessonSeq = courseStatisticInfo.lessonSeq;
        return String.format(mContext.getString(R.string.ea_colleges_statistic_time_format_full_lesson_seq), signTime, weekNum, weekDay, lessonSeq);

    }


    private void handleStudentSignInType(CourseInfoViewHolder viewHolder, StudentSigninDetailInfo.SignStatusInfo courseStatisticInfo) {
        // Clears background, icon and padding on every bind, so the label always shows as plain
        // text whatever its earlier state.
        viewHolder.mSignInStatus.setBackgroundResource(0);// 去除背景
        viewHolder.mSignInStatus.setCompoundDrawables(null, null, null, null);// 去除图标
        viewHolder.mSignInStatus.setPadding(0, 0, 0, 0);// 去除padding值
        // status must be non-null because equals is called on it. Any value other than "1" or "2"
        // is treated as not signed in.
        if (courseStatisticInfo.status.equals("1") || courseStatisticInfo.status.equals("2")) {//签到状态 ：  1 已经签到 2 补签,都需要显示已经签到
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_4d4d4d));
            viewHolder.mSignInStatus.setText("已签到");
        } else {//未签到
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_ff5855));
            viewHolder.mSignInStatus.setText("未签到");
        }
    }

    private void handleTeacherSignInType(CourseInfoViewHolder viewHolder, TeacherSigninDetailInfo.SignStatusInfo courseStatisticInfo) {

        viewHolder.mSignInStatus.setBackgroundResource(0);// 去除背景
        viewHolder.mSignInStatus.setPadding(0, 0, 0, 0);// 去除padding值

        // Turns the sign count and call count into a whole percentage. A rate of 60 or more is
        // shown green and anything lower red, so 60 is green and 59 is red.
        int rate = StringParseUtil.parseRateFrom2String(courseStatisticInfo.signCount, courseStatisticInfo.callCount);
        if (rate >= 60) {
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_00bf80));
        } else {
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_ff5855));
        }
        // The percent-suffix format string receives the rate as an int.
        String formatRate = String.format(mContext.getString(R.string.ea_colleges_statistic_percent_suffix), rate);
        viewHolder.mSignInStatus.setText(formatRate);


    }

    /**
     * 老师签到详情，应该显示学生签到详情
     */
    private void handleTeacherLessonSignInType(CourseInfoViewHolder viewHolder, TeacherLessonSigninListInfo.CourseSigninStatusInfo courseSigninStatusInfo, int position) {
        // Removes any icon left on a recycled label before one of the three roster styles is
        // applied.
        viewHolder.mSignInStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Status "0" marks a student who has not signed in. The label becomes a green rounded
        // remedy button, tagged with its position so onClick can find the student.
        if (courseSigninStatusInfo.status.equals("0")) {
            viewHolder.mSignInDate.setText(courseSigninStatusInfo.studentName);
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_00bf80));
            viewHolder.mSignInStatus.setText("补签");
            viewHolder.mSignInStatus.setBackgroundResource(R.drawable.ea_colleges_sign_in_status_green_4dp_corner_bg_shape);
            viewHolder.mSignInStatus.setPadding(mResignInLeftPadding, 0, mResignInLeftPadding, 0);
            viewHolder.mSignInStatus.setTag(R.id.tag_colleges_course_statistic_sign_in_info_item_click, position);
            viewHolder.mSignInStatus.setOnClickListener(this);
        } else if (courseSigninStatusInfo.status.equals("1")) {//签到状态 1, 显示已经签到
            viewHolder.mSignInDate.setText(courseSigninStatusInfo.studentName);
            viewHolder.mSignInStatus.setBackgroundResource(0);// 去除背景
            viewHolder.mSignInStatus.setPadding(0, 0, 0, 0);// 去除padding值
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_4d4d4d));
            viewHolder.mSignInStatus.setText("已签到");
            // 复用的条目不再响应补签点击
            viewHolder.mSignInStatus.setOnClickListener(null);
            // Passing null to setOnClickListener leaves the view clickable, so clickable is
            // cleared explicitly. Otherwise the recycled label would keep taking taps inside the
            // row.
            viewHolder.mSignInStatus.setClickable(false);
        } else {// 签到状态2 ,显示已补签
            viewHolder.mSignInDate.setText(courseSigninStatusInfo.studentName);
            viewHolder.mSignInStatus.setBackgroundResource(0);// 去除背景
            viewHolder.mSignInStatus.setPadding(0, 0, 0, 0);// 去除padding值
            viewHolder.mSignInStatus.setTextColor(mContext.getResources().getColor(R.color.ea_00b377));
            viewHolder.mSignInStatus.setText("已补签");
            // 复用的条目不再响应补签点击
            viewHolder.mSignInStatus.setOnClickListener(null);
            viewHolder.mSignInStatus.setClickable(false);

        }
    }


    @Override
    public void onClick(View v) {

        if (mOnCourseClickListener != null) {

            // The view id tells the two click sources apart: the row container or the status
            // label. Both store the position under the same tag key.
            int id = v.getId();
            int clickPosition = (int) v.getTag(R.id.tag_colleges_course_statistic_sign_in_info_item_click);
            // This only matches if the row layout's root view has this id, since getView registers
            // clicks on the inflated root.
            if (id == R.id.ea_colleges_statistics_sign_in_item_container) {//如果是签到详情列表

                if (mShowType == ShowType.SHOW_TYPE_STUDENT) {
                    mOnCourseClickListener.onStudentSignInDetailClick(mStudentSignInDetailInfo.signList.get(clickPosition));
                } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {//老师的签到列表
                    mOnCourseClickListener.onTeacherSignInDetailClick(mTeacherSignInDetailInfo.signList.get(clickPosition));
                } else {
                    //老师的课堂签到的学生列表
                    mOnCourseClickListener.onLessonSignInDetailClick(mTeacherLessonSigninListInfo.signList.get(clickPosition));
                }
            } else if (id == R.id.ea_colleges_sign_in_status) {//则需要补签，为老师的课堂签到的学生列表
                TeacherLessonSigninListInfo.CourseSigninStatusInfo signInInfo = mTeacherLessonSigninListInfo.signList.get(clickPosition);

                // Passes the student's name and id together with the sign record id, which
                // identifies the remedial sign-in to perform.
                mOnCourseClickListener.onRemedyClick(signInInfo.studentName, signInInfo.studentId, signInInfo.signId);

            }

        }

    }

    /**
     * Looks up the row's four text views once per inflated row. Binding writes only the date and
     * status labels.
     */
    static class CourseInfoViewHolder {
        TextView mSignInDate;
        TextView mSignInTime;
        TextView mSignInLesson;
        TextView mSignInStatus;

        public CourseInfoViewHolder(View convertView) {
            mSignInDate = (TextView) convertView.findViewById(R.id.ea_colleges_sign_in_date);
            mSignInTime = (TextView) convertView.findViewById(R.id.ea_colleges_sign_in_time);
            mSignInLesson = (TextView) convertView.findViewById(R.id.ea_colleges_sign_in_lesson);
            mSignInStatus = (TextView) convertView.findViewById(R.id.ea_colleges_sign_in_status);
        }
    }

    /**
     * Which row callback fires depends on the adapter's mode. onRemedyClick comes only from the
     * status label in roster mode, and nothing fires while no listener is set.
     */
    public interface OnCourseSignInClickListener {
        //学生指定日期的签到详情
        void onStudentSignInDetailClick(StudentSigninDetailInfo.SignStatusInfo signStatusInfo);

        //班级指定日期的签到的列表，老师端签到的列表
        void onTeacherSignInDetailClick(TeacherSigninDetailInfo.SignStatusInfo signStatusInfo);

        //老师的课堂签到的学生列表
        void onLessonSignInDetailClick(TeacherLessonSigninListInfo.CourseSigninStatusInfo signStatusInfo);

        //点击补签按钮
        void onRemedyClick(String studentName, String studentId, String signId);

    }
}
