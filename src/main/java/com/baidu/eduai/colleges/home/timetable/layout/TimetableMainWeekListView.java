/*
 * Shows a full-size overlay listing weeks in a RecyclerView, attached to a caller's parent
 * ViewGroup by show and detached by dismiss. show copies and sorts the weeks into one adapter that
 * is reused across calls, scrolls near the selected row, starts the enter animations and adds
 * itself at MATCH_PARENT size. Tapping a row dismisses the overlay and then passes that row's
 * WeekInfo and sorted position to the item listener; other taps only dismiss. mIsShowing is shared
 * by show, dismiss and the exit animator, so a show during the exit animation keeps the view
 * attached.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.timetable.OtherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description 课表页周数弹窗
 */

public class TimetableMainWeekListView extends FrameLayout
{

    private int mListHeight;
    private OnDismissListener mOnDismissListener;
    private View mBgView;
    private View mShadow;
    private RecyclerView mRecyclerView;

    private ViewGroup mParent;
    private boolean mIsShowing;

    /**
     * Created on the first show and reused afterwards; later shows refresh its data through
     * update.
     */
    private MyWeekAdapter mWeekAdapter;

    private OnItemSelectedListener mItemSelectedListener;
    private LinearLayoutManager mLinearLayoutManager;

    public TimetableMainWeekListView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mListHeight = getResources().getDimensionPixelSize(R.dimen.ea_timetable_main_list_height);
        View.inflate(getContext(), R.layout.ea_timetable_main_list_layout, this);
        mBgView = findViewById(R.id.ea_timetable_main_list_bg);
        mShadow = findViewById(R.id.ea_timetable_main_list_top_shadow);
        mRecyclerView = (RecyclerView) findViewById(R.id.ea_timetable_main_list);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(ViewGroup parent, List<WeekInfo> weekInfos, int selectedIndex, int curWeekNum) {
        // A non-null parent is required past this point; the early return only covers a null
        // parent while the overlay is already showing.
        if (parent == null && mIsShowing) {
            return;
        }
        mIsShowing = true;
        mParent = parent;
        // Removing first means a second show on the same parent does not pass addView a child that
        // already has a parent.
        mParent.removeView(this);
        mShadow.setVisibility(View.VISIBLE);
        if (mWeekAdapter == null) {
            mWeekAdapter = new MyWeekAdapter(weekInfos, selectedIndex, curWeekNum);
        } else {
            mWeekAdapter.update(weekInfos, selectedIndex, curWeekNum);
            mWeekAdapter.notifyDataSetChanged();
        }
        // Set on every show, including when the adapter is reused, so the list binds to the
        // adapter's current data.
        mRecyclerView.setAdapter(mWeekAdapter);
        // Scrolls to the row two above the selected one, offset by half of 60dp in pixels. For
        // example, selectedIndex 5 at density 2 gives position 3 placed 60px from the top.
        // selectedIndex must index the seq-sorted list, because the adapter compares it with bound
        // positions.
        mLinearLayoutManager.scrollToPositionWithOffset(selectedIndex - 2,
                OtherUtils.dip2px(getContext(), 60f) / 2);
        TimetableAnimUtils.translationY(-mListHeight, 0, mRecyclerView, 400);
        TimetableAnimUtils.alpha(0f, 1f, mBgView, 450);
        mParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mParent == null || !mIsShowing) {
            return;
        }
        mIsShowing = false;
        mShadow.setVisibility(View.GONE);
        TimetableAnimUtils.alpha(0.9f, 0, mBgView, 350);
        // The content animator returned here is the one whose end detaches the view, so removal
        // waits for it rather than for the background animation.
        ObjectAnimator anim = TimetableAnimUtils.translationY(0, -mListHeight, mRecyclerView, 400);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped when show ran again during this animation, so the reopened overlay stays
                // attached.
                if (!mIsShowing) {
                    mParent.removeView(TimetableMainWeekListView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Notified immediately, before the exit animations end and before the view is detached.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public interface OnDismissListener{
        void onDismiss();
    }

    public interface OnItemSelectedListener{
        void onItemSelected(WeekInfo weekInfo, int position);
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {

        TextView weekName;
        View selectedHint;

        public WeekViewHolder(View itemView) {
            super(itemView);
            weekName = (TextView) itemView.findViewById(R.id.ea_timetable_week_item_name);
            selectedHint = itemView.findViewById(R.id.ea_timetable_week_item_selected);
        }
    }

    /**
     * Keeps its own copy of the weeks sorted by seq. It also holds the selected position and the
     * current week's seq, which are used to mark rows.
     */
    class MyWeekAdapter extends RecyclerView.Adapter<WeekViewHolder> {

        private List<WeekInfo> mWeekInfos = new ArrayList<>();
        private int mSelectedIndex;
        private int mCurWeekNum;

        public MyWeekAdapter(List<WeekInfo> weekInfos, int selectedIndex, int curWeekNum) {
            update(weekInfos, selectedIndex, curWeekNum);
        }

        public void update(List<WeekInfo> weekInfos, int selectedIndex, int curWeekNum) {
            mSelectedIndex = selectedIndex;
            mCurWeekNum = curWeekNum;
            // The list is cleared before copying, so a null or empty input leaves the adapter with
            // no rows rather than stale ones.
            mWeekInfos.clear();
            if (weekInfos != null && !weekInfos.isEmpty()) {
                mWeekInfos.addAll(weekInfos);
            }
            // Sorted ascending by seq. For seq values 3, 1 and 2 the rows become 1, 2 and 3, and
            // selectedIndex refers to this order.
            Collections.sort(mWeekInfos, new Comparator<WeekInfo>() {
                @Override
                public int compare(WeekInfo o1, WeekInfo o2) {
                    return o1.seq - o2.seq;
                }
            });
        }

        @Override
        public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WeekViewHolder(View.inflate(getContext(),
                    R.layout.ea_timetable_week_item, null));
        }

        @Override
        public void onBindViewHolder(WeekViewHolder holder, final int position) {
            final WeekInfo item = getItem(position);
            if (item != null) {
                // The row text comes from a string resource filled with seq; when seq equals
                // mCurWeekNum, a current-week hint is appended after a space.
                String weekNum = getContext().getString(R.string.ea_timetable_item_week_name, "" + item.seq);
                if (item.seq == mCurWeekNum) {
                    weekNum = weekNum + " " + getContext().getString(R.string.ea_timetable_item_cur_week_hint);
                }
                holder.weekName.setText(weekNum);
                // Selection is matched by position, while the current-week hint is matched by seq,
                // so the two marks can fall on different rows.
                if (mSelectedIndex == position) {
                    holder.selectedHint.setVisibility(View.VISIBLE);
                    holder.weekName.setSelected(true);
                } else {
                    holder.selectedHint.setVisibility(View.GONE);
                    holder.weekName.setSelected(false);
                }

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before notifying means the listener runs while the exit
                        // animation is already under way.
                        dismiss();
                        if (mItemSelectedListener != null) {
                            mItemSelectedListener.onItemSelected(item, position);
                        }
                    }
                });
            }
        }

        public WeekInfo getItem(int position) {
            // Out-of-range positions yield null, and onBindViewHolder then leaves that row's views
            // unchanged.
            if (position >= 0 && position < mWeekInfos.size()) {
                return mWeekInfos.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return mWeekInfos.size();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

}
