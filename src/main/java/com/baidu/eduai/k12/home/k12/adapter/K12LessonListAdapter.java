/*
 * Feeds an expandable list in which each group is one course from the stored lecture info, titled
 * with its unit name, and each child is one item of that unit, showing its value. Data is set by
 * reference, group and child positions double as ids, and a single selected group index, which
 * toggles off when set again, marks the expanded arrow of that group. getGroupPosition maps a
 * course object or a course id back to its group index, and returns -1 when there is no match.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.model.K12LectureInfo;

public class K12LessonListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "K12LessonListAdapter";

    Context mContext;

    private LayoutInflater mLayoutInflater;

    private K12LectureInfo mK12LectureInfo;

    /**
     * -1 means that no group's arrow is selected.
     */
    private int mSelectedUnitIndex = -1;

    public K12LessonListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the reference, and sends no change notification itself. It must be set before
     * the list queries counts, because getGroupCount dereferences it without a null check.
     */
    public void setK12LectureInfo(K12LectureInfo k12LectureInfo) {
        mK12LectureInfo = k12LectureInfo;
    }

    public K12LectureInfo getK12LectureInfo() {
        return mK12LectureInfo;
    }

    @Override
    public int getGroupCount() {
        return mK12LectureInfo.courseList.size();
    }

    /**
     * Throws if the course at this index has no unit or no unitItemList, so every course is
     * expected to carry both.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mK12LectureInfo.courseList.get(groupPosition).unit.unitItemList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mK12LectureInfo.courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mK12LectureInfo.courseList.get(groupPosition).unit.unitItemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are just positions and change when the data changes, so they are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        K12TitleView view;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_k12_lesson_page_lesson_list_title, parent, false);
            view = new K12TitleView();
            view.chapter = (TextView)convertView.findViewById(R.id.lesson_title_chapter);
            view.openArrow = (ImageView)convertView.findViewById(R.id.lesson_title_chapter_detail_icon);
            convertView.setTag(view);
        } else {
            view = (K12TitleView) convertView.getTag();
        }
        view.chapter.setText(mK12LectureInfo.courseList.get(groupPosition).unit.name);
        // The arrow's selected state is recomputed on every bind, so a recycled header never keeps
        // the arrow state of a different group.
        view.openArrow.setSelected(groupPosition == mSelectedUnitIndex);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        K12LessonItem view;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_k12_lesson_page_lesson_list_unit, parent, false);
            view = new K12LessonItem();
            view.lessonTitle = (TextView)convertView.findViewById(R.id.lesson_unit_info);
            convertView.setTag(view);
        } else {
            view = (K12LessonItem) convertView.getTag();
        }

        view.lessonTitle.setText(mK12LectureInfo.courseList.get(groupPosition).unit.unitItemList.get(childPosition).value);
        return convertView;
    }

    /**
     * Always returns true, so child rows take clicks. It also logs the two positions each time it
     * is asked.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        Log.d(TAG, "onClick : groupPosition" + groupPosition + "childPosition : " + childPosition);
        return true;
    }

    /**
     * Toggle: selecting the current index again clears it. For example, calling with 2 and then 2
     * again leaves -1, so no arrow is selected.
     */
    public void setSelectedUnitIndex(int selectedUnitIndex) {
        if (mSelectedUnitIndex == selectedUnitIndex) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = selectedUnitIndex;
        }
    }

    /**
     * A null course gives -1 without searching.
     */
    public int getGroupPosition(K12LectureInfo.Course course) {
        return course == null ? -1 : getGroupPosition(course.id);
    }

    /**
     * Compares ids in list order and returns the first match, so with duplicate ids the lower
     * index wins. An empty id, a missing lecture info, or an empty course list gives -1.
     */
    public int getGroupPosition(String course) {
        if (TextUtils.isEmpty(course)) {
            return -1;
        }
        if (mK12LectureInfo == null || mK12LectureInfo.courseList == null
                || mK12LectureInfo.courseList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < mK12LectureInfo.courseList.size(); i++) {
            if (course.equals(mK12LectureInfo.courseList.get(i).id)) {
                return i;
            }
        }
        return -1;
    }


    static class K12LessonItem {
        TextView lessonTitle;
    }

    /**
     * Header row holder. getGroupView fills only chapter and openArrow.
     */
    static class K12TitleView {
        TextView chapterName;
        TextView chapter;
        ImageView openArrow;
    }


}
