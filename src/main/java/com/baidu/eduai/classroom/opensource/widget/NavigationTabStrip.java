/*
 * setViewPager builds one equal-width TextView tab per adapter page and keeps tab selection and
 * the pager in step. A tab click sets the pager's current item, and the pager's page-selected
 * callback calls setTabIndex. setTabIndex marks the matching child selected and wraps that change
 * in start and end listener calls. The pager must already have its adapter when setViewPager runs.
 * mViewPager is shared by the click handlers and setTabIndex.
 */
package com.baidu.eduai.classroom.opensource.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles bound to a ViewPager: one tab per page title, the selected one marked.
 * Tapping a tab shows its page; paging selects its tab.
 */
public class NavigationTabStrip extends LinearLayout {

    /**
     * Set by setViewPager; setTabIndex reads its adapter, so setViewPager must run first.
     */
    private ViewPager mViewPager;
    /**
     * Optional; null skips both notifications.
     */
    private OnTabStripSelectedIndexListener mListener;

    public NavigationTabStrip(Context context) {
        super(context);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int index) {
        mViewPager = viewPager;
        // Clears tabs left from an earlier call.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // The tab count is read once here, so later adapter changes neither add nor remove tabs.
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy so each click handler keeps its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally: four tabs get a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabIndex(position);
            }
        });
        // setTabIndex is also called directly because the pager sends no page-selected event when
        // index is already showing. When the page does change, the tabs are marked twice for the
        // same index.
        viewPager.setCurrentItem(index);
        setTabIndex(index);
    }

    private void setTabIndex(int index) {
        // String.valueOf turns a null title into the text "null".
        String title = String.valueOf(mViewPager.getAdapter().getPageTitle(index));
        if (mListener != null) {
            mListener.onStartTabSelected(title, index);
        }
        // Exactly one tab ends up selected, or none if index is past the last tab.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (mListener != null) {
            mListener.onEndTabSelected(title, index);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        mListener = listener;
    }

    /**
     * Start fires before the tab states change and end fires after, both with the same title and
     * index.
     */
    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }
}
