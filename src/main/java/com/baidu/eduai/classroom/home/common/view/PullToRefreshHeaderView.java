/*
 * Refresh header for SwipeToLoadLayout. On the first drag step of a pull it plays an entry
 * animation over 300 ms: the background fades in, the book slides down into place and the
 * GIF-named image slides up into place. From release until the refresh completes it runs a frame
 * animation. onPrepare and onRelease clear the flag that onMove sets, so the entry animation plays
 * once per pull. The three animators are built once in init and reused for every pull, and the
 * header text can be changed at any time.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.baidu.eduai.educloud_classroom.R;

public class PullToRefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {

    ObjectAnimator mBgAnimator;
    ObjectAnimator mBookAnimator;
    ObjectAnimator mGifAnimator;

    private Context mContext;
    private View mLoadingContainer;
    private ImageView mLoadingBg;
    private ImageView mLoadingBook;
    private ImageView mLoadingGif;
    private TextView mHeaderTips;
    private AnimationDrawable mLoadingDrawable;
    private int mRefreshContainerHeight;
    private boolean isRefresh;

    public PullToRefreshHeaderView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PullToRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PullToRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        View headerView = inflate(mContext, R.layout.ea_classroom_pull_2_refresh_header_layout, this);
        mLoadingContainer = headerView.findViewById(R.id.ea_home_header_loading_container);
        mLoadingBg = (ImageView) headerView.findViewById(R.id.ea_home_header_loading_bg);
        mLoadingBook = (ImageView) headerView.findViewById(R.id.ea_home_header_loading_book);
        mHeaderTips = (TextView) headerView.findViewById(R.id.ea_home_header_text);
        mLoadingGif = (ImageView) headerView.findViewById(R.id.ea_home_header_loading_gif);
        // The GIF image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException during construction. onRelease starts it and onComplete stops it.
        mLoadingDrawable = (AnimationDrawable) mLoadingGif.getDrawable();
        mRefreshContainerHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_classroom_refresh_height);

        // 动画初始化
        mBgAnimator = ObjectAnimator.ofFloat(mLoadingBg, "alpha", 0.2f, 1f);
        mBgAnimator.setDuration(300);

        // translationY is in pixels. The book starts 200 px above its laid-out position and the
        // GIF image starts 200 px below it, and both end at 0, which is their layout position.
        mBookAnimator = ObjectAnimator.ofFloat(mLoadingBook, "translationY", -200f, 0);
        mBookAnimator.setDuration(300);

        mGifAnimator = ObjectAnimator.ofFloat(mLoadingGif, "translationY", 200f, 0);
        mGifAnimator.setDuration(300);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPrepare() {
        // Each pull starts here, so its first onMove plays the entry animation again.
        isRefresh = false;
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        // onMove fires on each drag step, so the three shared animators are started only on the
        // first step of a pull.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        // A new AnimatorSet is built for each pull, but it drives the same three animators, so
        // each start replays them from their start values.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mBgAnimator).with(mBookAnimator).with(mGifAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onRelease() {
        // Clearing the flag here means the next onMove call after release plays the entry
        // animation again.
        isRefresh = false;
        // The frames keep running until onComplete stops them.
        mLoadingDrawable.start();
    }

    @Override
    public void onComplete() {
        mLoadingDrawable.stop();

    }

    @Override
    public void onReset() {

    }

    /**
     * 设置刷新时头部文案
     */
    public void setRefreshHeaderTips(String tips) {
        // Changes only the text and no animation state, so it can be called in any phase of a
        // pull.
        mHeaderTips.setText(tips);
    }
}
