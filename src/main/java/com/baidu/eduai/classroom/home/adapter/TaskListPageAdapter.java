/*
 * Binds task records to list rows. setData replaces the rows, notifyDataSetChanged(list) appends a
 * page and redraws, and getView reuses rows through a ViewHolder tag. Binding shows a subject icon
 * from catId, a tip icon built from the deadline and the urge flag, the title, category name and
 * deadline text, and a status area picked from itemStatus, scoreType and scoreVal. The deadline
 * checks read recycleTime as seconds and compare it with the current time. Row taps go to the
 * listener set with setTaskItemClickListener, and setTaskSource changes how some statuses are
 * drawn.
 */
package com.baidu.eduai.classroom.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.model.ClassRoomDetailInfo;
import com.baidu.eduai.classroom.home.model.TaskDetailInfo;
import com.baidu.eduai.classroom.util.ClassRoomFormatUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaskListPageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing rows; the list stays null until the first non-null load, and the count, item and id
     * methods treat null as empty.
     */
    private List<TaskDetailInfo> mViewData;
    /**
     * Read only by initTaskItemStatus. A value of 1 hides the status icon for itemStatus "0", "8"
     * and "9". The default 2, or any other value, shows the shared icon for those statuses.
     */
    private int mTaskSource = 2;
    /**
     * Optional listener; while it is null, row taps do nothing.
     */
    private OnTaskItemClickListener mTaskItemClickListener;
    private OnTaskStatusClickListener mTaskStatusClickListener;

    public TaskListPageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setTaskSource(int source) {
        this.mTaskSource = source;
    }

    public void setTaskItemClickListener(OnTaskItemClickListener taskItemClickListener) {
        this.mTaskItemClickListener = taskItemClickListener;
    }

    public void setTaskStatusClickListener(OnTaskStatusClickListener taskStatusClickListener) {
        this.mTaskStatusClickListener = taskStatusClickListener;
    }

    /**
     * Replaces the rows with data's elements without notifying the view, so the caller must
     * trigger the redraw. A null list is logged and ignored, and the old rows are kept.
     */
    public void setData(List<TaskDetailInfo> data) {
        if (data == null) {
            Logger.i("TaskHomePageAdapter setData data is null...");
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
     * Appends one page to the current rows and then redraws; for example, 20 rows plus 10 gives a
     * count of 20 + 10 = 30. A null page is logged and ignored without a redraw.
     */
    public void notifyDataSetChanged(List<TaskDetailInfo> data) {
        if (data == null) {
            Logger.i("TaskHomePageAdapter notifyDataSetChanged data is null...");
            return;
        }
        if (mViewData == null) {
            mViewData = new ArrayList<>();
        }
        mViewData.addAll(data);
        //这里调用父类方法，可以重新绘制这个view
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
        // Ids are positions, so an id follows the slot, not the record.
        return mViewData == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return handleItemView(position, convertView, parent);
    }

    private View handleItemView(final int position, View convertView, ViewGroup parent) {
        // Only a view tagged with this adapter's ViewHolder is reused; otherwise a new row is
        // inflated and its holder is attached as the tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Reassigned on every bind because rows are recycled. The final position is captured,
            // and mViewData is read when the tap happens.
            viewHolder.rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTaskItemClickListener != null) {
                        mTaskItemClickListener.onTaskItemClick(mViewData.get(position));
                    }
                }
            });
            initItemData(viewHolder, mViewData.get(position));
        }
        return convertView;
    }

    class ViewHolder {
        View rootContainer;
        ImageView taskIconView;
        ImageView taskTipImgView;
        ImageView taskStatusImgView;
        TextView taskStatusScoreView;
        TextView taskTitleView;
        TextView taskSummaryView;
        TextView taskDateView;
        TextView taskLimitTimeView;

        /**
         * Finds every child view once per inflated row, so later binds reuse the cached
         * references.
         */
        ViewHolder(View root) {
            rootContainer = root;
            taskIconView = (ImageView) root.findViewById(R.id.ea_cr_task_icon);
            taskTipImgView = (ImageView) root.findViewById(R.id.ea_cr_task_tips_icon);
            taskStatusImgView = (ImageView) root.findViewById(R.id.ea_cr_task_status_icon);
            taskStatusScoreView = (TextView) root.findViewById(R.id.ea_cr_task_status_score_bg);
            taskTitleView = (TextView) root.findViewById(R.id.ea_cr_task_title);
            taskSummaryView = (TextView) root.findViewById(R.id.ea_cr_task_summary);
            taskDateView = (TextView) root.findViewById(R.id.ea_cr_task_date);
            taskLimitTimeView = (TextView) root.findViewById(R.id.ea_cr_task_limit_time);
        }

    }


    /**
     * Fills one row from one record; a null holder or record leaves the row unchanged. The steps
     * run in order: subject icon, tip icon, title and category, deadline text, then status area.
     */
    private void initItemData(ViewHolder viewHolder, TaskDetailInfo taskDetailInfo) {
        if (taskDetailInfo == null || viewHolder == null) {
            return;
        }
        // The subject icon comes from the UI info resolved from catId.
        ClassRoomDetailInfo.CRSubjectUiInfo crSubjectUiInfo =
                ClassRoomDetailInfo.CRSubjectUiInfo.parseValue(taskDetailInfo.catId);
        // 科目 icon
        viewHolder.taskIconView.setImageResource(crSubjectUiInfo.getSubjectIconId());
        // 状态
        boolean isTimeWillEnd = false, isUrge = false;
        // Deadline and urge tips are computed only for itemStatus "0", "1", "8" and "9". Every
        // other status leaves both flags false, which hides the tip icon and gives any deadline
        // the plain suffix.
        if ("0".equals(taskDetailInfo.itemStatus) || "1".equals(taskDetailInfo.itemStatus)
                || "8".equals(taskDetailInfo.itemStatus)
                || "9".equals(taskDetailInfo.itemStatus)) {
            // hasLastLimitTime runs first, so an empty or "0" recycleTime is never parsed. For
            // example, with the clock at 1,000,000 s, a recycleTime of 1,005,000 is 5,000 s away
            // and counts as ending soon. A recycleTime of 1,010,000 is 10,000 s away and does not.
            isTimeWillEnd = hasLastLimitTime(taskDetailInfo.recycleTime) && isTaskTimeWillEnd(taskDetailInfo.recycleTime);
            // The urge flag is set only when the urge field is exactly "0"; null or any other
            // value leaves it false.
            isUrge = "0".equals(taskDetailInfo.urge);
        }
        // Picks one of three tip images, using the combined image when both flags hold. Otherwise
        // the tip is hidden, so a recycled row does not keep an old tip.
        if (isTimeWillEnd && isUrge) {
            viewHolder.taskTipImgView.setVisibility(View.VISIBLE);
            viewHolder.taskTipImgView.setImageResource(R.drawable.ea_classroom_home_task_clock_and_time_tips_icon);
        } else if (isTimeWillEnd) {
            viewHolder.taskTipImgView.setVisibility(View.VISIBLE);
            viewHolder.taskTipImgView.setImageResource(R.drawable.ea_classroom_home_task_clock_limit_tips_icon);
        } else if (isUrge) {
            viewHolder.taskTipImgView.setVisibility(View.VISIBLE);
            viewHolder.taskTipImgView.setImageResource(R.drawable.ea_classroom_home_task_clock_tips_icon);
        } else {
            viewHolder.taskTipImgView.setVisibility(View.GONE);
        }
        // 标题信息
        viewHolder.taskTitleView.setText(taskDetailInfo.title);
        viewHolder.taskSummaryView.setText(taskDetailInfo.catName);
        // With a deadline, the date view shows the day and the time view shows the hour and minute
        // plus a plain or soon suffix, both formatted by ClassRoomFormatUtil. Without one, the
        // date view shows the no-limit string and the time view is hidden.
        if (hasLastLimitTime(taskDetailInfo.recycleTime)) {
            // 时间
            String limitTimeDesc = "截止";
            if (isTimeWillEnd) {
                limitTimeDesc = "即将截止";
            }
            viewHolder.taskDateView.setVisibility(View.VISIBLE);
            viewHolder.taskLimitTimeView.setVisibility(View.VISIBLE);
            viewHolder.taskDateView.setText(ClassRoomFormatUtil.formatDateToYyyy$Mm$Dd(taskDetailInfo.recycleTime));
            viewHolder.taskLimitTimeView.setText(ClassRoomFormatUtil.formatDateToHH$mm(taskDetailInfo.recycleTime) + limitTimeDesc);
        } else {
            viewHolder.taskDateView.setVisibility(View.VISIBLE);
            viewHolder.taskLimitTimeView.setVisibility(View.GONE);
            viewHolder.taskDateView.setText(mContext.getString(R.string.ea_cr_task_no_time_limit_desc));
        }
        // 任务状态
        initTaskItemStatus(viewHolder,taskDetailInfo);

    }

    /**
     * Resets the status image to visible and the score text to gone before choosing, since earlier
     * binds of a recycled row may have changed either. itemStatus, and scoreType when itemStatus
     * is "22", must be non-null, because a switch on a null String throws NullPointerException.
     */
    private void initTaskItemStatus(final ViewHolder viewHolder, final TaskDetailInfo taskDetailInfo) {
        viewHolder.taskStatusImgView.setVisibility(View.VISIBLE);
        viewHolder.taskStatusScoreView.setVisibility(View.GONE);
        switch (taskDetailInfo.itemStatus) {
            case "1":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_1_icon);
                break;
            case "0":
            case "8":
            case "9":
                // With source 1 these statuses show no status image at all; every other source
                // shows the shared image.
                if (mTaskSource == 1) {
                    viewHolder.taskStatusImgView.setVisibility(View.GONE);
                } else {
                    viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_9_icon);
                }
                break;
            case "11":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_11_icon);
                break;
            case "21":
            case "23":
            case "24":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_21_23_24_icon);
                break;
            case "22":
                // For "22": scoreType "1" maps scoreVal to an image, "2" hides the image and shows
                // scoreVal as text in the score view, "3" has its own image, and any other type
                // gets the done image.
                switch (taskDetailInfo.scoreType) {
                    case "1": // 显示分数
                        initTaskScore(viewHolder,taskDetailInfo);
                        break;
                    case "2": // 数字
                        viewHolder.taskStatusImgView.setVisibility(View.GONE);
                        viewHolder.taskStatusScoreView.setVisibility(View.VISIBLE);
                        viewHolder.taskStatusScoreView.setText(taskDetailInfo.scoreVal);
                        break;
                    case "3":
                        viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_3_icon);
                        break;
                    default:
                        viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_done_icon);
                        break;
                }
                break;
            // Any status not listed, for example "5", gets the done image.
            default:
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_done_icon);
                break;
        }
    }

    /**
     * Maps each scoreVal from "1" to "12" to its own image. Any other value sets no image, so the
     * status view keeps whatever image it already had. A null scoreVal throws NullPointerException
     * in this switch.
     */
    private void initTaskScore(final ViewHolder viewHolder, final TaskDetailInfo taskDetailInfo) {
        switch (taskDetailInfo.scoreVal) {
            case "1":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_1_icon);
                break;
            case "2":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_2_icon);
                break;
            case "3":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_3_icon);
                break;
            case "4":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_4_icon);
                break;
            case "5":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_5_icon);
                break;
            case "6":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_6_icon);
                break;
            case "7":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_7_icon);
                break;
            case "8":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_8_icon);
                break;
            case "9":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_9_icon);
                break;
            case "10":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_10_icon);
                break;
            case "11":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_11_icon);
                break;
            case "12":
                viewHolder.taskStatusImgView.setImageResource(R.drawable.ea_classroom_task_status_22_1_12_icon);
                break;
            default:
                break;
        }
    }

    /**
     * Treats a null, empty or "0" string as no deadline. Any other string counts as a deadline,
     * even one that later fails to parse in isTaskTimeWillEnd.
     */
    private boolean hasLastLimitTime(String timeStr) {
        if (!TextUtils.isEmpty(timeStr) && !"0".equals(timeStr)) {
            return true;
        }
        return false;
    }

    private boolean isTaskDelay(String submitTimeStr, String lastTimeStr) {
        try {
            long submitTime = Long.parseLong(submitTimeStr);
            long limitTime = Long.parseLong(lastTimeStr);
            if (submitTime - limitTime > 7200L) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Divides the millisecond clock by 1000 so it matches recycleTime in seconds. Returns true
     * only for a deadline strictly between 0 and 7200 seconds ahead. A past deadline, one exactly
     * at now, or an unparsable string (after printing the stack trace) gives false.
     */
    private boolean isTaskTimeWillEnd(String lastTimeStr) {
        try {
            long nowTime = System.currentTimeMillis() / 1000;
            long limitTime = Long.parseLong(lastTimeStr);
            if ((limitTime - nowTime) > 0 && (limitTime - nowTime)  < 7200L) { // 没有截止
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receives the record at the tapped row position.
     */
    public interface OnTaskItemClickListener {
        void onTaskItemClick(TaskDetailInfo taskInfo);
    }

    public interface OnTaskStatusClickListener {
        void onTaskStatusClick(TaskDetailInfo taskInfo);
    }

}
