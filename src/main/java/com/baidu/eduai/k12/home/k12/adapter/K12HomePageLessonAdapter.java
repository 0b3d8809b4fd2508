/*
 * Flattens the courses of a K12LectureInfo and their unit items into a list of LessonSummary
 * cards, each labelled as one-based "unit.lesson". When isFinish is 1, a blank trailing card is
 * added and drawn as a term-end card. The lecture info's selected unit marks one card with a tag
 * or a settings icon, and getPageIndex finds that card's index, which getTargetOffset turns into a
 * horizontal scroll offset. Card taps, settings taps and term-end taps are passed to
 * OnItemClickListener. setDataList rebuilds the list without redrawing, so the caller must call
 * notifyDataSetChanged.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.k12.home.k12.view.K12HomePageFragment;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class K12HomePageLessonAdapter extends BaseAdapter {
    private static final String TAG = "K12HomePageLessonAdapter";

    /**
     * Normal lesson cards and the trailing term-end card use separate view types, so recycled
     * views are only reused within the same kind.
     */
    private static final int LESSON_LIST_TYPE_LESSON = 0;
    private static final int LESSON_LIST_TYPE_LESSON_END = 1;
    /**
     * Source data, read again by getItemViewType, checkHotLessonStatus and getTargetOffset, not
     * only when the list is built.
     */
    private K12LectureInfo mLessonInfo;
    /**
     * Replaced with a new list on every parse, so no entry survives from older data.
     */
    private List<LessonSummary> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemListener;

    public K12HomePageLessonAdapter(Context context) {
        // With no data the list is empty until setDataList is called.
        this(context, null);
    }

    public K12HomePageLessonAdapter(Context context, K12LectureInfo data) {
        mContext = context;
        mLessonInfo = data;
        mInflater = LayoutInflater.from(mContext);
        parseLessonInfo(mLessonInfo);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        mItemListener = itemListener;
    }

    public void setDataList(K12LectureInfo data) {
        // Only rebuilds mDataList; nothing is redrawn until notifyDataSetChanged is called.
        mLessonInfo = data;
        parseLessonInfo(mLessonInfo);
    }

    /**
     * 根据selectedunit查看中选中点的下标
     */
    public int getPageIndex(K12LectureInfo.SelectedUnit selectedUnit) {
        // 0 is returned for a null or incomplete selection and when no card matches, so these
        // cases cannot be told apart from the first card being selected.
        if (selectedUnit == null) {
            return 0;
        }

        if (TextUtils.isEmpty(selectedUnit.unite) || TextUtils.isEmpty(selectedUnit.lesson)) {
            return 0;
        }


        // Builds the label the same way as parseLessonInfo, so matching is by label; for example
        // unite "a2" and lesson "b0" give "3.1", which is compared with each card's unitDesc.
        String selectStr = getLessonSummaryUnitDesc(selectedUnit.unite, selectedUnit.lesson);
        for (int i = 0; i < mDataList.size(); i++) {
            if (selectStr.equals(mDataList.get(i).unitDesc)) {
                return i;
            }
        }
        return 0;
    }

    @Deprecated
    public void notifyDataSetChanged(K12LectureInfo lessonInfo) {
        // Same as setDataList followed by a redraw.
        mLessonInfo = lessonInfo;
        parseLessonInfo(lessonInfo);
        notifyDataSetChanged();
    }

    /**
     * 知己的选中位置然后算出来的偏移量在手动控制滚动
     */
    public int getTargetOffset() {
        int index = getPageIndex(mLessonInfo.selectedUnit);
        int itemWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_k12_home_lesson_item_width);
        int screenWidth = ScreenUtil.getScreenWidthPx(mContext);
        // 初始的margin值
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_k12_home_lesson_item_initial_margin);
        // Distance that centres a card on screen, less the leading margin. For a 1080 px screen,
        // 600 px card and 40 px margin this is 480/2 - 40 = 200.
        int initialPrefixOffset = (screenWidth - itemWidth) / 2 - margin;
        // Index 0 scrolls to 0; for any other index the offset is initialPrefixOffset plus (index
        // - 1) card widths, so index 3 with the numbers above gives 200 + 2*600 = 1400.
        int targetOffset = index == 0 ? 0 : (index == (mDataList.size() - 2) && mLessonInfo.isFinish == 1) ? (initialPrefixOffset + (index - 1) * itemWidth) : (initialPrefixOffset + (index - 1) * itemWidth);
        return targetOffset;
    }

    private void parseLessonInfo(K12LectureInfo data) {
        mDataList = new ArrayList<>();

        // Null data or an empty course list leaves the list empty, and no term-end card is added
        // either.
        if (data != null && data.courseList != null && !data.courseList.isEmpty()) {
            for (K12LectureInfo.Course course : data.courseList) {
                // Courses with no unit or no item list are skipped, and each unit item becomes one
                // card in course order.
                if (course != null && course.unit != null && course.unit.unitItemList != null) {
                    for (K12LectureInfo.UnitItem item : course.unit.unitItemList) {
                        LessonSummary summary = new LessonSummary();
                        // Every summary keeps a copy of the shared base URL reference.
                        summary.baserUrl = data.baseUrl;
                        summary.unitId = course.id;
                        summary.lessonId = item.id;
                        summary.unitDesc = getLessonSummaryUnitDesc(course.id, item.id);
                        summary.summaryDesc = item.value;
                        mDataList.add(summary);
                    }
                }
            }

            // The trailing blank summary stands for the term-end card; this reads mLessonInfo,
            // which both callers assign to data before parsing.
            if (mLessonInfo.isFinish == 1) {
                mDataList.add(new LessonSummary());
            }
        }

    }

    private String getLessonSummaryUnitDesc(String unitId, String lessonId) {
        // Drops the first character of each id, parses the rest as an int and adds one; text that
        // does not parse is kept as is. For example "a2" and "b0" give "3.1", while "ax" and "b0"
        // give "x.1". An empty id on either side gives "".
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(lessonId)) {
            StringBuilder sb = new StringBuilder();
            //解析unit
            String temp = unitId.substring(1);
            try {
                int unit = Integer.parseInt(temp);
                sb.append(unit + 1);
            } catch (Exception e) {
                e.printStackTrace();
                sb.append(temp);
            }


            sb.append(".");
            //解析lesson
            temp = lessonId.substring(1);
            try {
                int lesson = Integer.parseInt(temp);
                sb.append(lesson + 1);
            } catch (Exception e) {
                e.printStackTrace();
                sb.append(temp);
            }

            return sb.toString();
        }
        return "";
    }

    @Override
    public int getCount() {
        // A null list reports no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only when isFinish is 1 is the last position the end card, which matches the blank
        // summary parseLessonInfo appends in that case.
        return (mLessonInfo.isFinish == 1) ? ((position == (mDataList.size() - 1)) ? LESSON_LIST_TYPE_LESSON_END
                : LESSON_LIST_TYPE_LESSON) : LESSON_LIST_TYPE_LESSON;
    }

    @Override
    public View getView(int position, View root, ViewGroup container) {
        View rootView = null;
        int itemType = getItemViewType(position);
        if (LESSON_LIST_TYPE_LESSON_END == itemType) {
            // The display trace fires on every bind of the end card, so it also fires again when
            // the card is scrolled back into view.
            EventTraceLog.onK12HomeLessonMoreItemDisplay();
            rootView = handlerLessonEndItemType(root, position, container);
        } else {
            rootView = handlerLessonItemType(root, position, container);
        }

        return rootView;
    }

    /**
     * 处理K12课程列表中具体课程的显示方式：1.Tag控制，2.设置手动排课控制
     */
    private View handlerLessonItemType(View root, int position, ViewGroup container) {
        // Held final so the click listeners below report the summary for this bind.
        final LessonSummary lessonInfo = mDataList.get(position);
        if (root == null) {
            root = mInflater.inflate(R.layout.ea_k12_home_lesson_item_layout, null);
            LessonPageHolder holder = new LessonPageHolder(root);
            root.setTag(holder);
        }
        // The instanceof check keeps a view tagged with another holder type from being cast.
        if (root != null && root.getTag() instanceof LessonPageHolder) {
            LessonPageHolder holder = (LessonPageHolder) root.getTag();

            boolean isSelectedLesson = checkHotLessonStatus(lessonInfo);
            boolean isHideTag = true; // 是否需要隐藏tag区域
            boolean isFinish = (mLessonInfo.isFinish == 1) ? true : false;

            if (isSelectedLesson) {
                // The selected card shows the tag icon, unless the term is finished and overflow
                // is set, in which case it shows the settings icon instead. For example isFinish 1
                // with overflow true hides the tag and shows settings. Cards that are not selected
                // always show settings.
                isHideTag = (!isFinish || !mLessonInfo.overflow) ? false : true;
                holder.hotView.setVisibility(isHideTag ? View.GONE : View.VISIBLE);
                holder.settingView.setVisibility(!isHideTag ? View.GONE : View.VISIBLE);
            } else {
                holder.hotView.setVisibility(View.GONE);
                holder.settingView.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so a recycled card reports the summary it now
            // shows.
            holder.settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        EventTraceLog.onK12HomeManaulSetLessonClick();
                        mItemListener.onSettingLessonClick(lessonInfo);
                    }
                }
            });

            holder.itemBgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItemClick(lessonInfo);
                    }
                }
            });

            holder.unitView.setText(lessonInfo.unitDesc);
            holder.summaryView.setText(lessonInfo.summaryDesc);
            // When the term is not finished, the last position is a real lesson card and gets the
            // extra right margin; when it is finished, the last position is the end card and takes
            // another path.
            if (!isFinish && position == (mDataList.size() - 1)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemBgContainer.getLayoutParams();
                params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_k12_home_last_lesson_right_margin);
                holder.itemBgContainer.setLayoutParams(params);
            }

        }
        return root;
    }

    /**
     * 判断当前的课程是否为正在学习小灯泡的課程
     */
    private boolean checkHotLessonStatus(LessonSummary lessonInfo) {
        boolean isSelectedLesson = false;
        if (lessonInfo != null) {
            // A missing or incomplete selected unit means no card is marked.
            if (mLessonInfo.selectedUnit == null || TextUtils.isEmpty(mLessonInfo.selectedUnit.unite)
                    || TextUtils.isEmpty(mLessonInfo.selectedUnit.lesson)) { // 异常情况
                isSelectedLesson = false;
            } else {
                String selectStr = getLessonSummaryUnitDesc(mLessonInfo.selectedUnit.unite, mLessonInfo.selectedUnit.lesson);
                Logger.d("selectStr" + selectStr + " " + lessonInfo.unitDesc);
                // The card is marked when its label equals the label built from the selected unit
                // ids.
                isSelectedLesson = selectStr.equals(lessonInfo.unitDesc);
            }
        }
        return isSelectedLesson;
    }

    private View handlerLessonEndItemType(View root, int position, ViewGroup container) {
        LessonEndPageHolder holder = null;
        if (root == null) {
            root = mInflater.inflate(R.layout.ea_k12_home_lesson_term_end_layout, null);
            holder = new LessonEndPageHolder(root);
            root.setTag(holder);
        }
        // On reuse the holder comes from the tag set when the view was first inflated.
        if (root != null && root.getTag() instanceof LessonEndPageHolder) {
            holder = (LessonEndPageHolder) root.getTag();
        }

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    // The flag is stored in the shared GlobalInfoStore before the listener runs,
                    // so it is already set when onMoreItemClick handles the tap.
                    GlobalInfoStore.getInstance().put(K12HomePageFragment.K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY, Boolean.valueOf(true));
                    EventTraceLog.onK12HomeTermEndClick();
                    mItemListener.onMoreItemClick();
                }
            }
        });
        return root;
    }

    /**
     * onItemClick and onSettingLessonClick receive the tapped lesson card; onMoreItemClick is
     * called for the term-end card.
     */
    public interface OnItemClickListener {
        void onItemClick(LessonSummary summary);

        void onSettingLessonClick(LessonSummary summary);

        void onMoreItemClick();
    }


    class LessonEndPageHolder {
        View itemContainer;

        LessonEndPageHolder(View root) {
            // The whole end card is the click target.
            itemContainer = root;
        }
    }

    class LessonPageHolder {
        View itemBgContainer;
        TextView unitView;
        TextView summaryView;
        ImageView settingView;
        ImageView hotView;

        LessonPageHolder(View root) {
            itemBgContainer = root.findViewById(R.id.ea_k12_home_lesson_item_bg_container);
            hotView = (ImageView) root.findViewById(R.id.ea_k12_home_lesson_card_tag);
            summaryView = (TextView) root.findViewById(R.id.ea_k12_home_lesson_content);
            unitView = (TextView) root.findViewById(R.id.ea_k12_home_lesson_unit);
            settingView = (ImageView) root.findViewById(R.id.ea_k12_home_lesson_setting);
        }
    }

    /**
     * All fields default to "", so the blank term-end summary holds empty strings rather than
     * nulls.
     */
    public static class LessonSummary {
        public String baserUrl = "";
        public String unitId = "";
        public String lessonId = "";
        public String unitDesc = "";
        public String summaryDesc = "";
    }
}
