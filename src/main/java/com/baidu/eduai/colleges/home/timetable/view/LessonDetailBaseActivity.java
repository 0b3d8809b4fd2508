/*
 * Drives a collapsing header by hand. The interception container claims vertical drags and moves
 * mContent's translationY between 0 and minus the header height. The refresh layout starts a pull
 * only when that translation is 0 and the current list is at its top. Subclasses supply the
 * refresh work and the current page's Scrollable. They call refreshCompletion to stop the spinner,
 * and viewLayoutMeasure after the header or tabs change size.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.educloud_colleges.R;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;

/**
 * Lesson detail frame: the lesson header above the resource tabs and pages. Scrolling the current
 * page's list up first slides the header out (the interception container moves the content), and
 * pulling down at the top refreshes.
 */
public abstract class LessonDetailBaseActivity extends FragmentActivity {
    private SwipeRefreshLayout mRefreshLayout;
    private TouchInterceptionFrameLayout mInterceptionLayout;
    private View mContent;
    private View mHeader;
    /**
     * translationY at the touch's down event; each move adds diffY to this start value, so diffY
     * counts as the distance since the down event.
     */
    private float mStartTranslationY;

    /**
     * Called when the user pulls to refresh; the spinner keeps turning until refreshCompletion is
     * called.
     */
    public abstract void onRefresh();

    /**
     * The list of the page shown, or null while there is none.
     */
    public abstract Scrollable getCurrentScrollable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_timetable_lesson_detail_activity);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ea_timetable_lesson_refresh);
        mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.timetable_interception_container);
        mContent = findViewById(R.id.ea_timetable_lesson_scroll_content);
        mHeader = findViewById(R.id.ea_timetable_lesson_detail_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LessonDetailBaseActivity.this.onRefresh();
            }
        });
        mRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                Scrollable scrollable = getCurrentScrollable();
                // Reporting that the child can scroll up blocks the refresh gesture. A translation
                // of -40 or a list scrollY of 10 each stop a pull, so refresh only starts with the
                // header fully shown and the list at its top.
                return mContent.getTranslationY() < 0 || (scrollable != null && scrollable.getCurrentScrollY() > 0);
            }
        });
        mInterceptionLayout.setScrollInterceptionListener(new TouchInterceptionFrameLayout.TouchInterceptionListener() {
            @Override
            public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moved, float diffX, float diffY) {
                // Taps and mostly horizontal drags pass through, so clicks and page swipes reach
                // the children.
                if (!moved || Math.abs(diffY) < Math.abs(diffX)) {
                    return false;
                }
                float translationY = mContent.getTranslationY();
                Scrollable scrollable = getCurrentScrollable();
                boolean listAtTop = scrollable == null || scrollable.getCurrentScrollY() <= 0;
                // On an upward drag, the touch is taken while the header is not fully hidden:
                // header 200 and translation -120 intercept. On a downward drag, it is taken only
                // when the header is partly hidden and the list is at its top, so a scrolled list
                // scrolls back first. A null scrollable counts as at the top.
                return diffY < 0 ? translationY > -mHeader.getHeight() : translationY < 0 && listAtTop;
            }

            @Override
            public void onDownMotionEvent(MotionEvent ev) {
                // Captured here because the move handler works from the translation at the drag's
                // start.
                mStartTranslationY = mContent.getTranslationY();
            }

            @Override
            public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
                // Clamped to [-header height, 0]: with header 200, start -50 and diffY -300, the
                // sum -350 becomes -200.
                float translationY = Math.max(-mHeader.getHeight(), Math.min(0, mStartTranslationY + diffY));
                mContent.setTranslationY(translationY);
            }

            @Override
            public void onUpOrCancelMotionEvent(MotionEvent ev) {
            }
        });
    }

    protected void refreshCompletion() {
        // Ends the pull-to-refresh spinner.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Sizes the pages to the space below the tabs once the header is scrolled out, after the
     * header's content changed.
     */
    protected void viewLayoutMeasure() {
        // Posted so the heights are read after the next layout pass, when the new sizes are known.
        mInterceptionLayout.post(new Runnable() {
            @Override
            public void run() {
                View pager = findViewById(R.id.ea_timetable_course_detail_view_pager);
                View tabs = findViewById(R.id.ea_timetable_lesson_res_container);
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                // Container height minus the visible tabs, e.g. 1000 - 120 = 880, so with the
                // header hidden the tabs and pager fill the container.
                params.height = mInterceptionLayout.getHeight()
                        - (tabs.getVisibility() == View.VISIBLE ? tabs.getHeight() : 0);
                pager.setLayoutParams(params);
                // Re-clamps to the current header height: if the header shrank from 200 to 150
                // while translated -200, the translation becomes -150.
                mContent.setTranslationY(Math.max(-mHeader.getHeight(), mContent.getTranslationY()));
            }
        });
    }
}
