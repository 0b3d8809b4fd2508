/*
 * Shows a rotating loading image over a background image inside a FrameLayout, and stays hidden
 * until start(). The constructor builds both image views and the CircelRoateAinmation, adds the
 * background first so the foreground draws on top, and hides the view. start() shows the view and
 * runs the animation on the foreground image; stop() hides the view and clears the animation.
 * onAttachedToWindow sizes the foreground to this view's layout size and the background to 70% of
 * it, with both centered.
 */
package com.baidu.skeleton.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 等待提示图标控件
 */
public class LoadingHintView extends FrameLayout {

    private CircelRoateAinmation mAnimation;

    // 前景,loading图标
    private ImageView            mAnimImage;

    // 背景
    private ImageView            mBackground;

    // 动画旋转间隔(ms)
    private int                  mDuration    = 1000;
    private Context              mContext;

    public LoadingHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initialize();
        removeAllViews();
        addView(mBackground);
        addView(mAnimImage);
        setVisibility(GONE);
    }

    public LoadingHintView(Context context) {
        this(context, null);
    }

    public void setImageResource(int rsId) {
        setImageResource(mAnimImage, rsId);
    }

    /**
     * 初始化
     */
    private void initialize() {
        mAnimImage = new ImageView(mContext);
        mBackground = new ImageView(mContext);
        mAnimation = new CircelRoateAinmation(mDuration);
    }

    /**
     * 设置旋转速度
     * 
     * @param speed
     *            旋转一次时间ms
     */
    public void setSpeed(int speed) {
        // Only the next start() uses the new duration. While the view is showing, start() returns
        // early and the old animation keeps running until stop().
        this.mDuration = speed;
        mAnimation = new CircelRoateAinmation(mDuration);
    }

    private void setImageResource(View v, int rsId) {

        // The decoded bitmap becomes the view's background drawable, not its image source.
        InputStream is = getResources().openRawResource(rsId);
        Bitmap bm = BitmapFactory.decodeStream(is);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        v.setBackgroundDrawable(bd);
    }

    /**
     * 是否正在显示
     * 
     * @return
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 启动进度条
     */
    public void start() {
        // Repeated start() calls while the view is visible do not restart the animation.
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);

            mAnimation.setRepeatMode(-1);
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimImage.startAnimation(mAnimation);
        }
    }

    /**
     * 停止进度条
     */
    public void stop() {
        setVisibility(View.GONE);
        if (mAnimation != null && mAnimImage != null) {
            mAnimImage.clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This needs layout params from the parent. For example, 100 x 100 gives a 100 x 100
        // foreground and a 70 x 70 background. A negative constant such as MATCH_PARENT (-1)
        // scales to 0 in the 70% step.
        int backHeight = this.getLayoutParams().height;
        int backWidth = this.getLayoutParams().width;

        LayoutParams frontParams = new LayoutParams(backWidth, backHeight);
        frontParams.gravity = Gravity.CENTER;
        mAnimImage.setLayoutParams(frontParams);
        backWidth = (int) (backWidth * 0.7);
        backHeight = (int) (backHeight * 0.7);
        LayoutParams backParams = new LayoutParams(backWidth, backHeight);
        backParams.gravity = Gravity.CENTER;
        mBackground.setLayoutParams(backParams);
    }
}
