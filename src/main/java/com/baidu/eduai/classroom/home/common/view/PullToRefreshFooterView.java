/*
 * A text footer driven by the swipe-to-load layout's trigger callbacks. onMove switches between
 * the pull and release prompts by drag distance, onLoadMore shows the loading text, and onReset
 * brings back the pull prompt. The constructor calls onReset, so the footer shows the pull prompt
 * before any callback arrives.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.baidu.eduai.educloud_classroom.R;

/**
 * Footer for the swipe-to-load layout: tells the user to pull up, to release, or that more is
 * loading.
 */
public class PullToRefreshFooterView extends TextView implements SwipeLoadMoreTrigger, SwipeTrigger {

    public PullToRefreshFooterView(Context context) {
        // Delegates, so both constructors end with the reset text.
        this(context, null);
    }

    public PullToRefreshFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onReset();
    }

    @Override
    public void onLoadMore() {
        setText(R.string.ea_cr_load_more_loading);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Pulled past its own height, a release loads more.
        if (!isComplete) {
            // abs makes the sign of y irrelevant: with a 120 px footer, a drag of -130 shows the
            // release text and -80 the pull text.
            setText(Math.abs(y) >= getHeight() ? R.string.ea_cr_load_more_release : R.string.ea_cr_load_more_pull);
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReset() {
        // This is also the state the constructor sets up.
        setText(R.string.ea_cr_load_more_pull);
    }
}
