/*
 * A FrameLayout spinner that stacks a background image beneath an image rotated by
 * CircelRoateAinmation, and stays hidden until start is called. start shows the view and begins an
 * endlessly repeating rotation only when the view is not already visible. stop hides it and clears
 * the animation. isShowing reports visibility, which the auto-loading footers use to tell whether
 * a load is in progress. When the view is attached to a window, it sizes the spinning image to its
 * own layout size and the background to 70% of that, both centered.
 */
package com.baidu.classroom.pullrefresh.extas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class LoadingHintView extends FrameLayout {

    private Context mContext;
    private ImageView mAnimImage;
    /**
     * Milliseconds per full turn, passed to Animation.setDuration; the default is 1000.
     */
    private int mDuration = 1000;
    private CircelRoateAinmation mAnimation;
    private ImageView mBackground;



    public LoadingHintView(Context context) {
        this(context, null);
    }

    public LoadingHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
        // Children are added in this order so the background draws beneath the spinning image.
        removeAllViews();
        addView(mBackground);
        addView(mAnimImage);
        setVisibility(View.GONE);
    }

    public void setImageResource(int rsId) {
        setImageResource(mAnimImage, rsId);
    }

    private void initialize() {
        mAnimImage = new ImageView(mContext);
        mBackground = new ImageView(mContext);
        mAnimation = new CircelRoateAinmation(mDuration);
    }

    public void setSpeed(int speed) {
        // This replaces the animation object. A spin already running keeps the old one until stop
        // and then start are called.
        mDuration = speed;
        mAnimation = new CircelRoateAinmation(mDuration);
    }

  @SuppressWarnings("deprecation")
private void setImageResource(View v, int rsId) {
        // The raw resource is decoded to a bitmap and set as the view's background, not its image
        // source.
        InputStream is = getResources().openRawResource(rsId);
        Bitmap bm = BitmapFactory.decodeStream(is);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        v.setBackgroundDrawable(bd);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void start() {
        // While the view is visible, repeated start calls do nothing, so a running spin is not
        // restarted.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            mAnimation.setRepeatMode(CircelRoateAinmation.ANTICLOCKWISE);
            // An INFINITE repeat count keeps the spin going until stop clears the animation.
            mAnimation.setRepeatCount(CircelRoateAinmation.INFINITE);
            mAnimImage.startAnimation(mAnimation);
        }
    }

    public void stop() {
        setVisibility(View.GONE);
        if (mAnimation != null && mAnimImage != null) {
            mAnimImage.clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the size the parent assigned. Example: 60x60 gives a 60x60 spinner and a
        // background of (int)(0.7 * 60) = 42 on each side.
        int backHeight = getLayoutParams().height;
        int backWidth = getLayoutParams().width;
        LayoutParams frontParams = new LayoutParams(backWidth, backHeight);
        frontParams.gravity = Gravity.CENTER;
        mAnimImage.setLayoutParams(frontParams);
        backWidth = (int) (0.7 * backWidth);
        backHeight = (int) (0.7 * backHeight);
        LayoutParams backParams = new LayoutParams(backWidth, backHeight);
        backParams.gravity = Gravity.CENTER;
        mBackground.setLayoutParams(backParams);
    }
}
