/*
 * Turns an int color into an Android color int, falling back to the core input listener's text
 * color. If the core or its listener is missing, the result is black.
 */
package com.baidu.bdlayout.base.util;

import android.content.Context;
import android.graphics.Color;

import com.baidu.bdlayout.api.LCAPI;

/**
 * Description:颜色工具类
 */
public class ColorUtil {
	public static int parseInt(Context mContext, int color) {
        // Every branch below reads mCoreInputListener again, so both checks must hold first.
        if (LCAPI.$()._core() != null
                && LCAPI.$()._core().mCoreInputListener != null) {
            int c;
            try {
                // A value of -1 asks for the listener's text color instead of a parsed color.
                if (color == -1) {
                    c = LCAPI.$()._core().mCoreInputListener.getTextColor();
                } else {
                    try {
                        String temp = Integer.toHexString(color);
                        // More than six hex digits means alpha bits are present, so the string is
                        // padded to eight digits and parsed as ARGB. For example, -16777216 gives
                        // "ff000000".
                        if (temp.length() > 6) {
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < 8 - temp.length(); j++) {
                                builder.append("0");
                            }
                            c = Color.parseColor("#" + builder.toString() + temp);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < 6 - temp.length(); j++) {
                                builder.append("0");
                            }
                            // Six digits or fewer get an opaque "FF" alpha. For example, 0xFF0000
                            // gives "#FFff0000", which is opaque red.
                            c = Color.parseColor("#FF" + builder.toString() + temp);
                        }
                        // Zero and opaque black fall through to the listener color, so black can
                        // never be returned from here.
                        if (color != 0 && c != Color.BLACK) {
                            return c;
                        }
                    } catch (Exception e) {
                        // A parse failure also falls back to the listener color.
                        return LCAPI.$()._core().mCoreInputListener
                                .getTextColor();
                    }
                    c = LCAPI.$()._core().mCoreInputListener.getTextColor();
                }
            } catch (Exception e) {
                c = Color.BLACK;
            }
            return c;
        }
        return Color.BLACK;
    }
}
