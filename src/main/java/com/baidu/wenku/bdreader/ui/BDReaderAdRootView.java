/*
 * Acts as the root view for ad content in the reader. It inflates the ad layout into itself and,
 * when a child tap is reported, walks its whole view tree and clicks every leaf view tagged
 * "WenkuAdImageView". While isTransparentTouch is true it reports every touch as unhandled without
 * dispatching it to its children.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;
import com.baidu.bdreader.R;
import com.baidu.wenku.bdreader.ui.listener.BDReaderTapListener;

public class BDReaderAdRootView extends BDReaderRootViewBase implements BDReaderTapListener {

    private Context mContext;
    private boolean isTransparentTouch;

    public BDReaderAdRootView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.ad_root_view, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means children never see the event and it is
        // reported as not consumed.
        if (isTransparentTouch) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onChildViewSingleTapUp(MotionEvent e) {
        // 点击根view触发广告点击事件
        applyClickEventRecursively(this, "WenkuAdImageView");
        // Returns false even after clicking, so the tap is not reported as consumed.
        return false;
    }

    /**
     * 递归实现viewGroup点击事件
     * @param viewGroup
     * @param tag
     */
    private void applyClickEventRecursively(ViewGroup viewGroup, Object tag) {

        // Depth-first walk: a ViewGroup is descended into but never compared or clicked itself,
        // even if it carries the tag.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View itemView = viewGroup.getChildAt(i);

            if (itemView instanceof ViewGroup) {

                applyClickEventRecursively((ViewGroup) itemView, tag);

            } else if (itemView != null) {
                //判断view的tag
                if (tag.equals(itemView.getTag())) {
                    // A view with no tag fails the check, because equals(null) is false. Every
                    // matching leaf is clicked, so two tagged views give two clicks for one tap.
                    itemView.performClick();
                }

            }
        }
    }
}
