/*
 * Shows a magnifier frame whose background depends on night mode, and moves the frame so an inner
 * child view sits at a given screen point. show makes the frame visible, sizes the child to the
 * requested width and height, records the child's offset inside the frame, and subtracts that
 * offset from x and y.
 */
package com.baidu.wenku.bdreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.wenku.bdreader.base.utils.ViewHelperUtils;
import com.baidu.wenku.bdreader.ui.BDReaderState;
import com.baidu.wenku.reader.R;

public class BDReaderMagnifierWrapView extends RelativeLayout {

    private View mTranView;

    private int mTranViewWidth = 0;
    private int mTranViewHeight = 0;

    private float mTranViewXPX = 0;
    private float mTranViewYPX = 0;

    public BDReaderMagnifierWrapView(Context context) {
        super(context);
        init(context);
    }

    public BDReaderMagnifierWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BDReaderMagnifierWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        // init view
        initView(context);

    }

    private void initView(Context context) {
        mTranView = new View(context);
        addView(mTranView);
    }

    /**
     * When hasDBClick is true the background is left as it was.
     */
    public void show(float x, float y, int width, int height, boolean hasDBClick) {
        setVisibility(View.VISIBLE);
        bringToFront();

        if (!hasDBClick) {
            if (BDReaderState.isNightMode) {
                this.setBackgroundResource(R.drawable.bdreader_magnfier_night);
            } else {
                this.setBackgroundResource(R.drawable.bdreader_magnfier);
            }
        }
        // Runs while mTranViewWidth and mTranViewHeight are both 0. The child's getX and getY are
        // read at this point, before any new layout pass.
        if (mTranViewHeight == 0 && mTranViewWidth == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width, height);
            mTranView.setLayoutParams(layoutParams);
            invalidate();

            mTranViewXPX = mTranView.getX();
            mTranViewYPX = mTranView.getY();
        }

        // Passes x and y minus the stored child offset to ViewHelperUtils; a child at (10, 0) with
        // x = 200 gives 190.
        ViewHelperUtils.setX(this, x - mTranViewXPX);
        ViewHelperUtils.setY(this, y - mTranViewYPX);

    }

}
