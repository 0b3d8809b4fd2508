/*
 * Binds a list of classroom records to rows of a list view. Callers load rows with setData or
 * append pages with notifyDataSetChanged(list). getView inflates or reuses a row, caches its child
 * views in a ViewHolder tag, and fills the row from the record at that position. Each row shows
 * subject styling chosen from the record's catId, the classroom name and code, the teacher's
 * avatar and name, and two counters that appear only when hasTask accepts them. Row taps go to the
 * listener set with setClassRoomItemClickListener.
 */
package com.baidu.eduai.classroom.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.common.GlideCircleTransform;
import com.baidu.eduai.classroom.home.model.ClassRoomDetailInfo;
import com.baidu.eduai.classroom.util.GlideUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.logger.Logger;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassRoomHomePageAdapter
 */

public class ClassRoomHomePageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContex;
    /**
     * Backing rows. The list stays null until the first non-null setData or
     * notifyDataSetChanged(list), and the count, item and id methods treat null as an empty list.
     */
    private List<ClassRoomDetailInfo> mViewData;
    /**
     * Optional listener; while it is null, row taps do nothing.
     */
    private OnClassRoomItemClickListener mClassRoomItemClickListener;

    public ClassRoomHomePageAdapter(Context context) {
        mContex = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setClassRoomItemClickListener(OnClassRoomItemClickListener classRoomItemClickListener) {
        this.mClassRoomItemClickListener = classRoomItemClickListener;
    }

    /**
     * Replaces the rows with data's elements but does not notify the view, so the list redraws
     * only when the caller triggers it. A null list is logged and ignored, and the old rows are
     * kept.
     */
    public void setData(List<ClassRoomDetailInfo> data) {
        if (data == null) {
            Logger.i("ClassRoomHomePageAdapter setData data is null...");
            return;
        }
        if (mViewData == null) {
            mViewData = new ArrayList<>();
        } else {
            mViewData.clear();
        }
        mViewData.addAll(data);

    }

    /**
     * Appends a page to the existing rows and then notifies the view; for example, 10 rows plus a
     * page of 10 gives a count of 20. A null list is logged and ignored without a redraw.
     */
    public void notifyDataSetChanged(List<ClassRoomDetailInfo> data) {
        if (data == null) {
            Logger.i("ClassRoomHomePageAdapter notifyDataSetChanged data is null...");
            return;
        }
        if (mViewData == null) {
            mViewData = new ArrayList<>();
        }
        mViewData.addAll(data);
        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mViewData == null ? 0 : mViewData.size();
    }

    @Override
    public Object getItem(int position) {
        return mViewData == null ? null : mViewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the record, when data changes.
        return mViewData == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return handleItemView(position, convertView, parent);
    }

    /**
     * Reuses convertView only when its tag is this adapter's ViewHolder. Any other view is
     * replaced by a newly inflated row, whose children are looked up once and stored as its tag.
     */
    private View handleItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            //LayoutInflater创建一个布局
            convertView = mInflater.inflate(R.layout.ea_classroom_home_classroom_list_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // The listener is set again on every bind so a recycled row does not keep an earlier
            // position. It reads mViewData at tap time using the final position captured here.
            viewHolder.rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClassRoomItemClickListener != null) {
                        mClassRoomItemClickListener.onClassRoomItemClick(mViewData.get(position));
                    }
                }
            });

            initItemData(viewHolder, mViewData.get(position));
        }
        return convertView;
    }

    class ViewHolder {
        View rootContainer;
        ImageView subjectBgView;
        TextView subjectNameView;
        TextView classroomName;
        TextView classroomId;
        RoundedImageView classroomIcon;
        TextView classroomTeachName;
        TextView classroomTaskStatus;
        TextView classroomTeachStatus;

        /**
         * Looks up every child view of the row layout once, so binding a recycled row needs no
         * further findViewById calls.
         */
        ViewHolder(View root) {
            rootContainer = root;
            subjectBgView = (ImageView) rootContainer.findViewById(R.id.ea_cr_classroom_bg);
            subjectNameView = (TextView) rootContainer.findViewById(R.id.ea_cr_classroom_subject);
            classroomName = (TextView) rootContainer.findViewById(R.id.ea_cr_classroom_name);
            classroomId = (TextView) rootContainer.findViewById(R.id.ea_cr_classroom_id);
            classroomIcon = (RoundedImageView) rootContainer.findViewById(R.id.ea_cr_classroom_icon);
            classroomTeachName = (TextView) rootContainer.findViewById(R.id.ea_cr_classroom_teach_name);
            classroomTaskStatus = (TextView) rootContainer.findViewById(R.id.ea_cr_classroom_task_status);
            classroomTeachStatus = (TextView) rootContainer.findViewById(R.id.ea_cr_classroom_teach_status);
        }

    }

    /**
     * Fills one row from one record. A null holder or record leaves the row unchanged.
     */
    private void initItemData(ViewHolder viewHolder, ClassRoomDetailInfo classRoomInfo) {
        if (viewHolder == null || classRoomInfo == null) {
            return;
        }
        // The background image, text colour and text background all come from the subject UI info
        // resolved from catId. The colour string goes through Color.parseColor, which throws
        // IllegalArgumentException on an unrecognised format.
        ClassRoomDetailInfo.CRSubjectUiInfo crSubjectUiInfo =
                ClassRoomDetailInfo.CRSubjectUiInfo.parseValue(classRoomInfo.catId);
        // 科目
        viewHolder.subjectBgView.setImageResource(crSubjectUiInfo.getSubjectBgId());
        viewHolder.subjectNameView.setText(classRoomInfo.subjectName);
        viewHolder.subjectNameView.setTextColor(Color.parseColor(crSubjectUiInfo.getSubjectColor()));
        viewHolder.subjectNameView.setBackgroundResource(crSubjectUiInfo.getSubjectTxtBgId());
        // 名字和id
        viewHolder.classroomName.setText(classRoomInfo.name);
        // Shows the classroom code after a fixed label prefix.
        viewHolder.classroomId.setText("代码：" + classRoomInfo.code);
        // The avatar and teacher name are set only when teacherInfo is present. The avatar is
        // loaded through GlideUtil with a circle transform and the default icon as placeholder and
        // error image.
        if (classRoomInfo.teacherInfo != null) {
            // icon
            GlideUtil.displayAsTransformation(mContex, classRoomInfo.teacherInfo.avatar, R.drawable.ea_classroom_my_default_icon,
                    R.drawable.ea_classroom_my_default_icon, new GlideCircleTransform(mContex), viewHolder.classroomIcon);
            // 名字：真实名字 > 昵称
            String tName = classRoomInfo.teacherInfo.real_name;
            // Falls back to the nickname when the real name is null or empty.
            if (TextUtils.isEmpty(tName)) {
                tName = classRoomInfo.teacherInfo.nick_name;
            }
            viewHolder.classroomTeachName.setText(tName);
        }
        // 是否有未提交的作业和打回的作业
        if (hasTask(classRoomInfo.taskUnsubmitCnt)) {
            viewHolder.classroomTaskStatus.setVisibility(View.VISIBLE);
            viewHolder.classroomTaskStatus.setText("未交 " + classRoomInfo.taskUnsubmitCnt);
        } else {
            viewHolder.classroomTaskStatus.setVisibility(View.GONE);
        }
        // 打回
        if (hasTask(classRoomInfo.taskBackCnt)) {
            viewHolder.classroomTeachStatus.setVisibility(View.VISIBLE);
            viewHolder.classroomTeachStatus.setText("打回 " + classRoomInfo.taskBackCnt);
        } else {
            viewHolder.classroomTeachStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the string is non-empty, not exactly "0", and parses as a long. For
     * example, "3" gives true, while "abc" gives false after the stack trace is printed.
     */
    private boolean hasTask(String cntStr) {
        if (!TextUtils.isEmpty(cntStr) && !"0".equals(cntStr)) {
            try {
                long cnt = Long.parseLong(cntStr);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public interface OnClassRoomItemClickListener {
        void onClassRoomItemClick(ClassRoomDetailInfo classRoomInfo);
    }

}
