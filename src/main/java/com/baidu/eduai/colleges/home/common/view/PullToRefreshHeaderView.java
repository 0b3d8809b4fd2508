/*
 * Serves as the refresh header of a swipe-to-load layout and reacts to its trigger callbacks. By
 * default a progress view shows. Once the custom header is enabled, the first move of each pull
 * fades in a background and slides a book and a frame animation into place. Release starts the
 * frame animation and completion stops it. isRefresh, cleared in onPrepare and onRelease, keeps
 * the entry animation to one run per pull.
 */
package com.baidu.eduai.colleges.home.common.view;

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
import com.baidu.eduai.educloud_colleges.R;

/**
 * 首页下拉刷新头部视图
 */

public class PullToRefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {
    private Context mContext;

    private View mProgress;
    private View mLoadingContainer;
    private ImageView mLoadingGif;
    private ImageView mLoadingBg;
    private ImageView mLoadingBook;
    private TextView mHeaderTips;

    private int mRefreshContainerHeight;
    private boolean mUseCustomHeader;
    private AnimationDrawable mLoadingDrawable;

    private boolean isRefresh;

    public PullToRefreshHeaderView(@NonNull Context context) {
        super(context);

        this.mContext = context;
        init();
    }

    public PullToRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public PullToRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Passing false only records the flag. It does not bring the progress view back or hide the
     * loading container.
     */
    public void setUseCustomeHeader(boolean use) {
        mUseCustomHeader = use;
        if (mUseCustomHeader) {
            mProgress.setVisibility(GONE);
            mLoadingContainer.setVisibility(VISIBLE);
        }
    }

    private void init() {
        View view = inflate(mContext, R.layout.ea_colleges_pull_2_refresh_header_layout, this);
        mProgress = view.findViewById(R.id.progressbar);
        mLoadingContainer = view.findViewById(R.id.ea_home_header_loading_container);
        mLoadingBg = (ImageView)view.findViewById(R.id.ea_home_header_loading_bg);
        mLoadingBook = (ImageView)view.findViewById(R.id.ea_home_header_loading_book);
        mHeaderTips = (TextView) view.findViewById(R.id.ea_home_header_text);
        mLoadingGif = (ImageView)view.findViewById(R.id.ea_home_header_loading_gif);
        // The loading image's drawable must be an AnimationDrawable set in the layout, or this
        // cast throws.
        mLoadingDrawable = (AnimationDrawable)mLoadingGif.getDrawable();

        mRefreshContainerHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_home_refresh_height);

        // All three animators run for 300 ms. The background fades from 0.2 to full alpha, the
        // book drops from 200 px above, and the frame image rises from 200 px below.
        mBgAnimator = ObjectAnimator.ofFloat(mLoadingBg, "alpha", new float[]{0.2f, 1.0f});
        mBgAnimator.setDuration(300);

        mBookAnimator = ObjectAnimator.ofFloat(mLoadingBook, "translationY", new float[]{-200.0f, 0.0f});
        mBookAnimator.setDuration(300);

        mGifAnimator  = ObjectAnimator.ofFloat(mLoadingGif, "translationY", new float[]{200.0f, 0.0f});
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

    /**
     * Created once in init and reused by the AnimatorSet of every pull.
     */
    ObjectAnimator mBgAnimator;
    ObjectAnimator mGifAnimator;
    ObjectAnimator mBookAnimator;

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Skipped unless the custom header is on. Otherwise the same three shared animators are
        // started only on the first move event of a pull.
        if(!mUseCustomHeader || isRefresh) return;
        isRefresh = true;

        AnimatorSet set = new AnimatorSet();
        set.play(mBgAnimator).with(mBookAnimator).with(mGifAnimator);
        // Every callback of this listener is empty, so nothing depends on when the set ends.
        set.addListener(new Animator.AnimatorListener() {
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

        set.start();
    }

    @Override
    public void onRelease() {
        // Clearing the flag here means a move that comes after release, in custom mode, plays the
        // entry animation again.
        isRefresh = false;
        mLoadingDrawable.start();
    }

    @Override
    public void onComplete() {
        // The frame animation is stopped only in custom mode.
        if(mUseCustomHeader) {
            mLoadingDrawable.stop();
        }
    }

    @Override
    public void onReset() {
    }

    public void setRefreshHeaderTips(String tips){
        mHeaderTips.setText(tips);
    }


}
