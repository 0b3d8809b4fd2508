/*
 * Moves a view along x or y, using View.setX and setY when DeviceUtils.API_11 is set and falling
 * back to RelativeLayout margins otherwise.
 */
package com.baidu.wenku.bdreader.base.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.base.util.DeviceUtils;

public class ViewHelperUtils {

    public static void setX(View view, float x) {
        if (DeviceUtils.API_11) {
            view.setX(x);
        } else {
            try {
                // The fallback needs RelativeLayout.LayoutParams and truncates the float, so x =
                // 12.7 becomes a 12px margin; a failed cast or null params is swallowed, and the
                // view stays where it was.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = (int) x;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }
        }
    }

    public static void setY(View view, float y) {
        if (DeviceUtils.API_11) {
            view.setY(y);
        } else {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = (int) y;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }
        }
    }
}
