/*
 * Ad container that blocks touches from reaching its children unless its own screen index equals
 * the static BDBookHelper.mScreenIndex. Callers update that index with setScreenIndex.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.ui.helper.BDBookHelper;

/*
* 阅读器广告自定义View
* */
public class BDReaderADView extends RelativeLayout {

    private int mScreenIndex;

    public BDReaderADView(Context context, int screenIndex) {
        super(context);
        mScreenIndex = screenIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts the event, so children on a screen other than the current one
        // get no touches.
        if (BDBookHelper.mScreenIndex != mScreenIndex) {
            return true;
        }
        return false;
    }

    public void setScreenIndex(int index) {
        mScreenIndex = index;
    }

}
