/*
 * Wraps an Android PopupWindow whose settings the nested builder writes into one instance and
 * build(), run by create(), applies once. showAtLocation dims the host window before showing when
 * a dark background was requested, and the dismiss listener set in build puts full opacity back
 * however the popup closes. Dimming and restoring both go through setWindowAlpha, which acts only
 * when the builder's Context is an Activity.
 */
package com.baidu.eduai.reader.wk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through PopupWindowBuilder. With a dark background the window of the
 * builder's Activity is dimmed while the popup shows.
 */
public class CustomPopWindow {

    private Context mContext;
    private View mContentView;
    /**
     * Defaults used when size() is never called, so the popup is measured from its content.
     */
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean mIsBackgroundDark;
    /**
     * Host window alpha while dimmed; 1 is fully opaque, so 0.7 draws the host window at 70%
     * opacity.
     */
    private float mBackgroundDarkAlpha = 0.7f;
    private boolean mEnableOutsideTouchDismiss = true;
    /**
     * Set in build(), which create() always runs before handing out the instance, so
     * showAtLocation and dissmiss find it set.
     */
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // Settings are read here once; builder calls made after create() change the fields but not
        // the PopupWindow already built.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        // Focusable so the popup takes input focus, including the Back key.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(mEnableOutsideTouchDismiss);
        // Without a background an outside touch does not reach the popup and cannot close it.
        mPopupWindow.setBackgroundDrawable(mEnableOutsideTouchDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
        // Restores opacity on every dismissal, whether by outside touch, Back or dissmiss();
        // without dimming it simply sets alpha to 1 again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mIsBackgroundDark) {
            setWindowAlpha(mBackgroundDarkAlpha);
        }
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity has a window to change here; with any other context both dimming and
        // restoring are skipped.
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            // The attributes are written back with setAttributes, because changing the returned
            // params alone does not update the window.
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    /**
     * Every setter writes straight into the one CustomPopWindow made in the constructor, so a
     * builder yields one instance; calling create() again builds a new PopupWindow on that same
     * object.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View contentView) {
            mCustomPopWindow.mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /**
         * Used only when enableBackgroundDark(true) was set.
         */
        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDarkAlpha = darkValue;
            return this;
        }

        /**
         * False also leaves the popup without a background drawable, as set in build().
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean disMiss) {
            mCustomPopWindow.mEnableOutsideTouchDismiss = disMiss;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
