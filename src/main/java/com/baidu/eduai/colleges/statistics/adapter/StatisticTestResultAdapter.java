/*
 * Feeds a list view with test-accuracy rows in one of three modes fixed at construction: a
 * student's own tests, a teacher's tests, or per-student scores for one lesson test. setTestInfo
 * copies the list for that mode out of a StatisticModelInfo and refreshes the view. getCount,
 * getView and onClick then branch on the same mode to read that list. Each row shows a label (a
 * lesson time or a student name) and an accuracy percentage whose color depends on whether it
 * reaches 60, or "未测试" when no exam data exists. A tapped row's position is stored on its view and
 * passed to the matching OnCourseTestClickListener callback.
 */
package com.baidu.eduai.colleges.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;
import com.baidu.eduai.colleges.statistics.model.StatisticModelInfo;
import com.baidu.eduai.colleges.util.DateUtil;
import com.baidu.eduai.colleges.util.StringParseUtil;
import com.baidu.eduai.educloud_colleges.R;

public class StatisticTestResultAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private StudentTestStatisticInfo mStudentTestInfo;
    private TeacherTestStatisticInfo mTeacherTestInfo;
    private TeacherLessonTestStatisticListInfo mLessonTestInfo;

    /**
     * Set once in the constructor and read by every branch of the adapter; setTestInfo fills only
     * the data field that matches it.
     */
    private ShowType mShowType;
    /**
     * Optional; while it is null, onClick ignores row taps.
     */
    private OnCourseTestClickListener mOnCourseClickListener;

    /**
     * The inflater is obtained once from the context and reused for every row this adapter
     * inflates.
     */
    public StatisticTestResultAdapter(Context context, ShowType showType) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mShowType = showType;
    }

    /**
     * Null input is ignored and does not refresh the view. A mode that matches none of the three
     * branches still calls notifyDataSetChanged without storing anything.
     */
    public void setTestInfo(StatisticModelInfo modelInfo) {
        if (modelInfo != null) {
            if (ShowType.SHOW_TYPE_STUDENT == mShowType) {
                mStudentTestInfo = modelInfo.studentTestInfo;
            } else if (ShowType.SHOW_TYPE_TEACHER == mShowType) {
                mTeacherTestInfo = modelInfo.teacherTestInfo;
            } else if (ShowType.SHOW_TYPE_TEACHER_TEST_DETAIL == mShowType) {
                mLessonTestInfo = modelInfo.lessonTestListInfo;
            }
            notifyDataSetChanged();
        }
    }

    public void setOnCourseTestClickListener(OnCourseTestClickListener onCourseClickListener) {
        mOnCourseClickListener = onCourseClickListener;
    }

    /**
     * Returns the size of the current mode's list, or 0 when the info object or its list is null.
     * Any mode other than student or teacher is counted from the lesson list, the same fallback
     * that setCourseInfo and onClick use.
     */
    @Override
    public int getCount() {
        int i = 0;
        if (ShowType.SHOW_TYPE_STUDENT == mShowType) {
            if (mStudentTestInfo != null && mStudentTestInfo.testList != null) {
                i = mStudentTestInfo.testList.size();
            }
        } else if (ShowType.SHOW_TYPE_TEACHER == mShowType) {
            if (mTeacherTestInfo != null && mTeacherTestInfo.testList != null) {
                i = mTeacherTestInfo.testList.size();
            }
        } else {
            if (mLessonTestInfo != null && mLessonTestInfo.testList != null) {
                return mLessonTestInfo.testList.size();
            }
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // Mirrors the branching in getCount. When the data for the mode is missing it returns the
        // boxed Integer 0 instead of null, so callers cannot assume the element type.
        return ShowType.SHOW_TYPE_STUDENT == mShowType ?
                mStudentTestInfo != null && mStudentTestInfo.testList != null ?
                        mStudentTestInfo.testList.get(position) : 0 :
                ShowType.SHOW_TYPE_TEACHER == mShowType ?
                        mTeacherTestInfo != null && mTeacherTestInfo.testList != null ?
                                mTeacherTestInfo.testList.get(position) : 0 :
                        mLessonTestInfo != null && mLessonTestInfo.testList != null ?
                                mLessonTestInfo.testList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not follow an item when the list is replaced.
        return position;
    }

    /**
     * Recycles row views. The holder lives in the plain tag and the position in a keyed tag, so
     * both can sit on one view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfoViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_colleges_statistics_test_result_item, null);
            viewHolder = new CourseInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseInfoViewHolder) convertView.getTag();
        }

        // The position is rewritten on every bind. Otherwise a recycled view would report the row
        // it was first bound to when clicked.
        convertView.setTag(R.id.tag_colleges_course_statistic_test_info_item_click, position);
        // The adapter handles clicks for every row itself; onClick reads the position tag set just
        // above.
        convertView.setOnClickListener(this);
        setCourseInfo(viewHolder, position);
        return convertView;
    }

    /**
     * Dispatches by mode. The teacher branch renders the teacher's test list, and every remaining
     * mode renders per-student lesson scores.
     */
    private void setCourseInfo(CourseInfoViewHolder viewHolder, int position) {
        if (ShowType.SHOW_TYPE_STUDENT == mShowType) {
            // 学生端
            handleStudentTestType(viewHolder, position);
        } else if (ShowType.SHOW_TYPE_TEACHER == mShowType) {
            handleTeacherTestDetailType(viewHolder, position);
        } else {
            handleLessonTestDetailType(viewHolder, position);
        }
    }

    /**
     * Relies on mStudentTestInfo and its list being non-null, which holds whenever getCount
     * reported this position. A null entry leaves the recycled row's previous text in place.
     */
    private void handleStudentTestType(CourseInfoViewHolder viewHolder, int position) {
        if (mStudentTestInfo.testList.get(position) != null) {
            StudentTestStatisticInfo.ExamInfo examInfo = mStudentTestInfo.testList.get(position).examInfo;
            StudentTestStatisticInfo.TestMetaInfo testMetaInfo = mStudentTestInfo.testList.get(position);
            // createTime is parsed as a long and multiplied by 1000 before formatting; weekSeq is
            // turned into Chinese numerals and weekDayNumber into a weekday label.
            String time = DateUtil.getDatetime(StringParseUtil.parseLong(testMetaInfo.createTime) * 1000);
            String weekNum = DateUtil.toChineseNumber(testMetaInfo.weekSeq);
            String weekDay = TimetableUtils.getWeekCapital(StringParseUtil.parseInt(testMetaInfo.weekDayNumber));
            String startLessonNum = testMetaInfo.startLessonNum;
            String endLessonNum = testMetaInfo.endLessonNum;
            // The format string takes five arguments in this order: date, week number, weekday,
            // first lesson, last lesson.
            String lesson = String.format(mContext.getString(R.string.ea_colleges_statistic_time_format), time, weekNum, weekDay, startLessonNum, endLessonNum);
            viewHolder.mTestDate.setText(lesson);

            // Clears any background on the accuracy view before its text and color are set.
            viewHolder.mTestAccuracy.setBackgroundResource(0);
            int accuracy = 0;
            try {
                // The percentage is truncated toward zero: correctCount "7" and bankCount "9" give
                // 700 / 9 = 77. A null examInfo, an unparsable count or a zero bankCount throws;
                // the exception is swallowed and accuracy stays 0.
                accuracy = (int) (Long.valueOf(examInfo.correctCount).longValue() * 100 / Long.valueOf(examInfo.bankCount).longValue());
            } catch (Exception e) {
            }

            // Rows at 60 or above use the ea_00bf80 color and show the percentage, whatever the
            // other fields hold.
            if (accuracy >= 60) {
                viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_00bf80));
                viewHolder.mTestAccuracy.setText(accuracy + "%");
            } else {
                // Below 60, a missing examInfo marks the test "未测试" in ea_fcbc1d, and any other
                // row shows its percentage in ea_ff5855. This separates the 0 produced by a null
                // examInfo from a real 0%.
                if (testMetaInfo.examInfo == null) {
                    viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_fcbc1d));
                    viewHolder.mTestAccuracy.setText("未测试");
                } else {
                    viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_ff5855));
                    viewHolder.mTestAccuracy.setText(accuracy + "%");
                }
            }
        }
    }

    /**
     * Uses the same layout and labels as the student row. Here the rate comes from
     * StringParseUtil.parseRateFrom2String, and a null examInfo is checked explicitly instead of
     * being caught as an exception.
     */
    private void handleTeacherTestDetailType(CourseInfoViewHolder viewHolder, int position) {
        if (mTeacherTestInfo.testList.get(position) != null) {
            TeacherTestStatisticInfo.TestMetaInfo testMetaInfo = mTeacherTestInfo.testList.get(position);
            String time = DateUtil.getDatetime(StringParseUtil.parseLong(testMetaInfo.createTime) * 1000);
            String weekNum = DateUtil.toChineseNumber(testMetaInfo.weekSeq);
            String weekDay = TimetableUtils.getWeekCapital(StringParseUtil.parseInt(testMetaInfo.weekDayNumber));
            String startLessonNum = testMetaInfo.startLessonNum;
            String endLessonNum = testMetaInfo.endLessonNum;
            String lesson = String.format(mContext.getString(R.string.ea_colleges_statistic_time_format), time, weekNum, weekDay, startLessonNum, endLessonNum);
            viewHolder.mTestDate.setText(lesson);

            int accuracy = 0;
            TeacherTestStatisticInfo.ExamInfo examInfo = mTeacherTestInfo.testList.get(position).examInfo;
            if (examInfo == null) {
                accuracy = 0;
            } else {
                accuracy = StringParseUtil.parseRateFrom2String(examInfo.correctCount, examInfo.bankCount);
            }

            // Uses the same threshold as the student row: a rate of 59 takes the lower branch,
            // while 60 is shown in ea_00bf80.
            if (accuracy >= 60) {
                viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_00bf80));
                viewHolder.mTestAccuracy.setText(accuracy + "%");
            } else {
                if (testMetaInfo.examInfo == null) {
                    viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_fcbc1d));
                    viewHolder.mTestAccuracy.setText("未测试");
                } else {
                    viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_ff5855));
                    viewHolder.mTestAccuracy.setText(accuracy + "%");
                }
            }
        }
    }

    /**
     * The label here is the student's name, not a lesson time. The "未测试" check reads examInfo on
     * the whole lesson info rather than on the student entry, so when it is null every student
     * below 60 shows "未测试".
     */
    private void handleLessonTestDetailType(CourseInfoViewHolder viewHolder, int position) {
        // Checks the list and the entry for null; unlike those, mLessonTestInfo itself is used
        // here without a null check.
        if (mLessonTestInfo.testList == null || mLessonTestInfo.testList.get(position) == null) {
            return;
        }

        TeacherLessonTestStatisticListInfo.StudentScore studentScore = mLessonTestInfo.testList.get(position);
        viewHolder.mTestDate.setText(studentScore.name);

        int accuracy = StringParseUtil.parseRateFrom2String(studentScore.correctCount, studentScore.bankCount);

        if (accuracy >= 60) {
            viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_00bf80));
            viewHolder.mTestAccuracy.setText(accuracy + "%");
        } else {
            if (mLessonTestInfo.examInfo == null) {
                viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_fcbc1d));
                viewHolder.mTestAccuracy.setText("未测试");
            } else {
                viewHolder.mTestAccuracy.setTextColor(mContext.getResources().getColor(R.color.ea_ff5855));
                viewHolder.mTestAccuracy.setText(accuracy + "%");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnCourseClickListener != null) {
            // Reads back the Integer position that getView stored under this key and unboxes it.
            int clickPosition = (int) v.getTag(R.id.tag_colleges_course_statistic_test_info_item_click);
            if (ShowType.SHOW_TYPE_STUDENT == mShowType) {
                mOnCourseClickListener.onStudentTestClick(mStudentTestInfo.testList.get(clickPosition));
            } else if (ShowType.SHOW_TYPE_TEACHER == mShowType) {
                // A teacher tap also passes the lesson-time string, built by assembleTime the same
                // way as the row's label, so the receiver gets the text the user saw.
                TeacherTestStatisticInfo.TestMetaInfo courseTestInfo = mTeacherTestInfo.testList.get(clickPosition);
                String lessonTime = assembleTime(courseTestInfo);
                mOnCourseClickListener.onTeacherTestClick(courseTestInfo, lessonTime);
            } else {
                // Every mode other than student and teacher reports the tapped student score.
                mOnCourseClickListener.onLessonTestClick(mLessonTestInfo.testList.get(clickPosition));
            }
        }
    }

    /**
     * Builds the same string that handleTeacherTestDetailType puts in the row label, from
     * createTime, weekSeq, weekDayNumber and the lesson range.
     */
    private String assembleTime(TeacherTestStatisticInfo.TestMetaInfo courseTestInfo) {
        String time = DateUtil.getDatetime(StringParseUtil.parseLong(courseTestInfo.createTime) * 1000);
        String weekNum = DateUtil.toChineseNumber(courseTestInfo.weekSeq);
        String weekDay = TimetableUtils.getWeekCapital(StringParseUtil.parseInt(courseTestInfo.weekDayNumber));
        String startLessonNum = courseTestInfo.startLessonNum;
        String endLessonNum = courseTestInfo.endLessonNum;
        String lesson = String.format(mContext.getString(R.string.ea_colleges_statistic_time_format), time, weekNum, weekDay, startLessonNum, endLessonNum);

        return lesson;
    }

    /**
     * Holds the row's TextViews so recycled rows skip findViewById. One is created for each
     * inflated view and stored as that view's plain tag.
     */
    static class CourseInfoViewHolder {
        TextView mTestDate;
        TextView mTestTime;
        TextView mTestLesson;
        TextView mTestAccuracy;

        public CourseInfoViewHolder(View convertView) {
            mTestDate = (TextView) convertView.findViewById(R.id.ea_colleges_test_date);
            mTestTime = (TextView) convertView.findViewById(R.id.ea_colleges_test_time);
            mTestLesson = (TextView) convertView.findViewById(R.id.ea_colleges_test_lesson);
            mTestAccuracy = (TextView) convertView.findViewById(R.id.ea_colleges_test_accuracy);
        }
    }

    /**
     * One callback per mode; onClick calls only the one that matches the adapter's ShowType.
     */
    public interface OnCourseTestClickListener {
        public void onStudentTestClick(StudentTestStatisticInfo.TestMetaInfo courseTestInfo);

        public void onTeacherTestClick(TeacherTestStatisticInfo.TestMetaInfo courseTestInfo, String lessonTime);

        public void onLessonTestClick(TeacherLessonTestStatisticListInfo.StudentScore studentScore);

    }
}
