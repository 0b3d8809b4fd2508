/*
 * Shows an image at an absolute position on a reader page and reports whether it should consume a
 * single tap. Identity comes from the image key rather than the view instance: two views with the
 * same non-empty key are equal and hash alike, so hash-based collections treat them as one image.
 * Callers set the key, the screen index, the position and the size through the setters. Those
 * setters only change view properties and layout params.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;
import com.baidu.wenku.bdreader.ui.BDReaderViewPagerHelper;
import com.baidu.wenku.bdreader.ui.listener.BDReaderTapListener;
import com.baidu.wenku.reader.R;

public class BDReaderImageView extends AppCompatImageView implements BDReaderTapListener {

    /**
     * Read by both hashCode and equals. While it is empty, hashCode falls back to the identity
     * hash and equals returns false.
     */
    private String imageKey;//用hashcode和equals方法的依据

    private int mScreenIndex;//所属屏幕的位置

    public BDReaderImageView(Context context) {
        super(context);
        init();
    }

    public BDReaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BDReaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setScreenIndex(int index) {
        mScreenIndex = index;
    }
    public int getScreenIndex(){
        return mScreenIndex;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    /**
     * FIT_XY stretches the image to the view's bounds. loadResid switches this to FIT_START for
     * images loaded from a resource id.
     */
    private void init() {
        setScaleType(ScaleType.FIT_XY);
    }

    public void loadResid(int resId) {
        setImageResource(resId);
        setScaleType(ScaleType.FIT_START);
    }

    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
        // Compares the configured background's resource id, not a colour value. The white
        // background is applied only when the black page background resource is selected.
        if(ReaderConfigHelper.getCustomizedBackground() == R.color.reader_page_background_black){
            //背景黑色时把背景改为白色
            setBackgroundColor(getResources().getColor(R.color.reader_white));
        }
    }

    /**
     * Replaces any existing layout params with plain ViewGroup params, which carry only a width
     * and height in pixels.
     */
    public void setImageSize(int w, int h) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean onChildViewSingleTapUp(MotionEvent event) {
        boolean canProcess = BDReaderViewPagerHelper.isPointInsideView(event.getX(), event.getY(), BDReaderImageView.this);
        if (canProcess) {
            // This is false when the status entity is null or the page transition is VERTICAL. In
            // those cases the next check accepts a tap whatever screen index this view holds.
            boolean isNotVertical = BDBookHelper.mBookStatusEntity != null && BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL;
            if (BDBookHelper.mScreenIndex == mScreenIndex || !isNotVertical) {
                // Returning true only consumes the tap; this method triggers no action of its own.
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal keys give equal hash codes, so key-equal views share
        // a bucket.
        return (!TextUtils.isEmpty(imageKey)) ? imageKey.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BDReaderImageView) {
            BDReaderImageView other = (BDReaderImageView) obj;
            // Equality needs this view's key to be non-empty and equal to the other view's key.
            // The other view's key may be null; it then simply fails to match.
            return (!TextUtils.isEmpty(imageKey) && imageKey.equals(other.imageKey)) ? true : false;
        } else {
            return false;
        }
    }

}
