/*
 * Shows a teacher profile as a RecyclerView list: position 0 is a header bound to the teacher
 * info, and each later position is one entry from a flat lesson list. The constructor flattens the
 * course list into that lesson list. It marks the first lesson of each course to show the course
 * name, and the last lesson of every course except the final one to show a divider. A course with
 * no lessons becomes one placeholder entry. Tapping the header's description area passes the
 * description to the registered listener, and updateTeacherIntro writes an edited description back
 * and redraws the list.
 */
package com.baidu.eduai.colleges.home.timetable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.TimetableTeacherData;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherDataAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes compared in onCreateViewHolder; their values only need to differ.
     */
    private static final int VIEW_TYPE_HEADER = 17;
    private static final int VIEW_TYPE_DATA = 18;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final InputMethodManager mInputMethodManager;
    /**
     * Flattened lessons in display order; adapter position p shows index p - 1 because the header
     * takes position 0.
     */
    private ArrayList<TimetableTeacherData.Lesson> mLessons;
    /**
     * Kept by reference; updateTeacherIntro changes its teacherInfo in place, so the caller's
     * object changes too.
     */
    private final TimetableTeacherData mData;
    private OnOpenTeacherIntroEditor mSaveListener;

    public interface OnOpenTeacherIntroEditor {
        void onOpenEditor(String teacherDesc);
    }
    /**
     * data must be non-null, since courseList is read from it directly; a null or empty course
     * list leaves only the header.
     */
    public TeacherDataAdapter(Context context, TimetableTeacherData data) {
        super();
        this.mContext = context;
        this.mData = data;
        mLessons = new ArrayList<>();
        this.mInflater = LayoutInflater.from(mContext);
        this.mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        List<TimetableTeacherData.TheacherCourse> courseList = data.courseList;

        if (courseList != null && !courseList.isEmpty()) {
            int courseSize = courseList.size();
            for (int courseIndex = 0; courseIndex < courseSize; courseIndex++) {
                TimetableTeacherData.TheacherCourse tc = courseList.get(courseIndex);
                // Null courses are skipped and produce no entry.
                if (tc != null) {
                    if (tc.lessonList != null && !tc.lessonList.isEmpty()) {
                        int lessonSize = tc.lessonList.size();
                        for (int lessonIndex = 0; lessonIndex < lessonSize; lessonIndex++) {
                            // The input Lesson objects are changed in place: the flags and course
                            // names are written onto them rather than onto copies.
                            TimetableTeacherData.Lesson lesson = tc.lessonList.get(lessonIndex);
                            if (lessonIndex == 0) {
                                lesson.showCourseName = true;
                            } else {
                                lesson.showCourseName = false;
                            }

                            // Example: with courses of 3 and 2 lessons, only the third lesson of
                            // the first course gets a divider, because the second course is the
                            // last one.
                            if (lessonIndex == lessonSize - 1 && courseIndex != courseSize - 1) {
                                lesson.showCourseDivder = true;
                            } else {
                                lesson.showCourseDivder = false;
                            }
                            lesson.courseFullName = tc.fullName;
                            lesson.courseShortName = tc.shortName;

                            mLessons.add(lesson);
                        }

                    } else {
                        // Placeholder so a course without lessons still shows its name; its
                        // divider is set even when it is the last course.
                        TimetableTeacherData.Lesson lesson = new TimetableTeacherData.Lesson();
                        lesson.showCourseName = true;
                        lesson.showCourseDivder = true;
                        lesson.courseFullName = tc.fullName;
                        lesson.courseShortName = tc.shortName;
                        mLessons.add(lesson);
                    }
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            // Inflated with a null parent, so the root layout parameters in the XML are not
            // applied.
            holder = new HeaderViewHolder(mInflater.inflate(R.layout.ea_timetable_teacher_info_item, null));
        } else {
            holder = new LessonViewHolder(mInflater.inflate(R.layout.ea_timetable_teacher_course_item, null));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LessonViewHolder) {

            // Turns the adapter position into a lesson index to skip the header; the range check
            // ignores positions outside the list.
            position = position - 1;
            if (position >= 0 && position < mLessons.size()) {
                TimetableTeacherData.Lesson lesson = mLessons.get(position);
                LessonViewHolder courseHolder = (LessonViewHolder) holder;
                courseHolder.bindItem(lesson);
            }

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bindItem(this.mData);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty lesson list still shows one row.
        return mLessons.size() + 1;
    }

    public void updateTeacherIntro(String teacherIntro) {
        // teacherInfo must be non-null; the full refresh rebinds the header, which also renews the
        // description that its click handler captures.
        this.mData.teacherInfo.desc = teacherIntro;
        notifyDataSetChanged();
    }

    /**
     * Registers the callback for header taps; passing null makes taps do nothing.
     */
    public void setOnSaveTeacherDescListener(OnOpenTeacherIntroEditor l) {
        this.mSaveListener = l;
    }

    /**
     * ViewHolder holder for listitem.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        private TextView courseNameTV;
        private TextView locationTV;
        private TextView courseInfoTV;
        private View devider;
        private View lessonContainer;

        public LessonViewHolder(View itemView) {
            super(itemView);

            this.courseNameTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_info_course_name);
            this.locationTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_info_location);
            this.courseInfoTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_info_course_info);
            this.devider = itemView.findViewById(R.id.ea_timetable_teacher_info_lesson_devider);
            // Hidden in bindItem when the lesson has no schedule numbers.
            this.lessonContainer = itemView.findViewById(R.id.ea_timetable_teacher_info_lesson_container); // -- 无详细时间时隐藏, 课程名仍显示
        }

        public void bindItem(final TimetableTeacherData.Lesson lesson) {
            if (lesson.showCourseName) {
                this.courseNameTV.setVisibility(View.VISIBLE);
                this.courseNameTV.setText(lesson.courseFullName);
            } else {
                this.courseNameTV.setVisibility(View.GONE);
            }

            if (lesson.showCourseDivder) {
                this.devider.setVisibility(View.VISIBLE);
            } else {
                this.devider.setVisibility(View.GONE);
            }

            // All four sequence numbers being zero means no schedule; this is the case for a
            // placeholder built without setting them. In that case only the course name and
            // divider can show.
            if (lesson.startWeekSeq == 0 && lesson.endWeekSeq == 0 && lesson.startLessonSeq == 0 && lesson.endLessonSeq == 0) {
                lessonContainer.setVisibility(View.GONE);
            } else {
                lessonContainer.setVisibility(View.VISIBLE);
                // The three parts are joined with no separator, and Java string concatenation
                // turns a null part into the text "null".
                locationTV.setText(lesson.campus + lesson.buildingName + lesson.classRoomShortName);

                // Builds the week, weekday and period text from the raw sequence numbers through
                // TimetableUtils.
                this.courseInfoTV.setText(TimetableUtils.getCourseInfo(lesson.startWeekSeq, lesson.endWeekSeq, lesson.weekDaySeq, lesson.startLessonSeq, lesson.endLessonSeq));
            }

        }
    }

    /**
     * ViewHolder holder for listitem.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView teacherNameTV;
        private TextView departTV;
        private TextView academicTV;
        private TextView degreeTV;
        private TextView descTV;
        private View descContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.teacherNameTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_info_name);
            this.departTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_depart);
            this.academicTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_academic);
            this.degreeTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_degree);
            this.descTV = (TextView) itemView.findViewById(R.id.ea_timetable_teacher_detail_desc);
            this.descContainer = itemView.findViewById(R.id.ea_timetable_teacher_desc_container);
        }

        public void bindItem(TimetableTeacherData data) {
            this.teacherNameTV.setText(data.teacherInfo.name);
            this.academicTV.setText(data.teacherInfo.academicTitle);
            this.degreeTV.setText(data.teacherInfo.degree);
            this.departTV.setText(data.teacherInfo.departName);
            // Captured at bind time, so a tap reports the text shown by the last bind rather than
            // later edits made without a rebind.
            final String desc = data.teacherInfo.desc;
            this.descTV.setText(desc);
            // A new listener replaces the old one on every bind.
            this.descContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSaveListener != null) {
                        mSaveListener.onOpenEditor(desc);
                    }
                }
            });
        }
    }
}
