/*
 * Serves as the pull-to-refresh header for the swipe layout, which calls its trigger callbacks as
 * a pull goes on. In custom mode, the first drag step of each pull fades in the background and
 * slides the book and the animated image into place. Release starts the frame animation, and
 * completion stops it. The isRefresh flag is shared by onPrepare, onMove and onRelease, and keeps
 * the entry animation to one run per pull. Unless setUseCustomeHeader(true) is called, onMove and
 * onComplete do nothing, though onRelease still starts the frame animation.
 */
package com.baidu.eduai.k12.home.common.view;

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
import com.baidu.eduai.educloud_k12_teacher.R;

public class PullToRefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger,
        SwipeTrigger {

    /**
     * Read by setUseCustomeHeader's callers through onMove and onComplete only. onRelease does not
     * check it.
     */
    private boolean mUseCustomHeader;
    /**
     * True from the first onMove of a pull until onPrepare or onRelease clears it.
     */
    private boolean isRefresh;

    private View mProgress;
    private View mLoadingContainer;
    private ImageView mLoadingBg;
    private ImageView mLoadingBook;
    private ImageView mLoadingGif;
    private AnimationDrawable mLoadingDrawable;
    private TextView mHeaderTips;

    private Context mContext;
    private int mRefreshContainerHeight;

    ObjectAnimator mBgAnimator;
    ObjectAnimator mBookAnimator;
    ObjectAnimator mGifAnimator;

    /**
     * Only true changes visibility, hiding the progress view and showing the loading container.
     * Passing false just clears the flag.
     */
    public void setUseCustomeHeader(boolean useCustomeHeader) {
        this.mUseCustomHeader = useCustomeHeader;
        if (useCustomeHeader) {
            mProgress.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
        }
    }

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

    public PullToRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View headerView = inflate(mContext, R.layout.ea_k12_pull_2_refresh_header_layout, this);
        mProgress = headerView.findViewById(R.id.progressbar);
        mLoadingContainer = headerView.findViewById(R.id.ea_home_header_loading_container);
        mLoadingBg = (ImageView) headerView.findViewById(R.id.ea_home_header_loading_bg);
        mLoadingBook = (ImageView) headerView.findViewById(R.id.ea_home_header_loading_book);
        mHeaderTips = (TextView) headerView.findViewById(R.id.ea_home_header_text);
        mLoadingGif = (ImageView) headerView.findViewById(R.id.ea_home_header_loading_gif);
        // The image's drawable must be an AnimationDrawable, or this cast throws while the view is
        // built.
        mLoadingDrawable = (AnimationDrawable) mLoadingGif.getDrawable();
        mRefreshContainerHeight = mContext.getResources().getDimensionPixelOffset(R.dimen
                .ea_home_refresh_height);

        // The three animators run together for 300 ms each. The background alpha goes from 0.2 to
        // 1, the book moves from 200 px above its place down to it, and the animated image moves
        // from 200 px below up to it. They are created once and reused by every pull.
        mBgAnimator = ObjectAnimator.ofFloat(mLoadingBg, "alpha", 0.2f, 1);
        mBgAnimator.setDuration(300);

        mBookAnimator = ObjectAnimator.ofFloat(mLoadingBook, "translationY", -200f, 0f);
        mBookAnimator.setDuration(300);

        mGifAnimator = ObjectAnimator.ofFloat(mLoadingGif, "translationY", 200f, 0f);
        mGifAnimator.setDuration(300);

    }

    /**
     * The refresh state needs no work here. The frame animation started in onRelease keeps running
     * until onComplete.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onPrepare() {
        // Each pull starts here, so its first onMove plays the entry animation again.
        isRefresh = false;
    }

    /**
     * This runs on every drag step, so the shared animators are started only on the first step of
     * a pull. The y offset and the two flags are not read.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (mUseCustomHeader && !isRefresh) {
            isRefresh = true;

            // A new set is built for each pull, but it wraps the same three animators, so starting
            // it replays them from their start values.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(mBgAnimator).with(mBookAnimator).with(mGifAnimator);
            // Every listener method is empty, so this listener has no effect on the animation.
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

    }

    @Override
    public void onRelease() {
        isRefresh = false;
        // Starts the frame animation whatever the header mode, while onComplete stops it only in
        // custom mode.
        mLoadingDrawable.start();
    }

    @Override
    public void onComplete() {
        if (mUseCustomHeader) {
            mLoadingDrawable.stop();
        }
    }

    /**
     * Nothing is reset here, so the animators and the frame animation keep whatever state
     * onComplete left them in.
     */
    @Override
    public void onReset() {

    }

    public void setRefreshHeaderTips(String tips) {
        mHeaderTips.setText(tips);
    }
}
