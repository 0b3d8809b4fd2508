/*
 * Resolves a font family name to a Typeface through the core input listener reached via LCAPI, and
 * measures the default typeface's line height. Both methods are stateless static helpers.
 */
package com.baidu.bdlayout.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.DeviceUtils;

import java.util.Locale;

public class FontUtil {
    public static Typeface getTypeface(String fontFamily) {
        Typeface typeface = null;
        try {
            // An empty name or the literal "DEFAULT" skips the listener lookup; every other path,
            // including a thrown exception, also falls back to Typeface.DEFAULT, so no null is
            // returned.
            if (!TextUtils.isEmpty(fontFamily) && !fontFamily.equals("DEFAULT")) {
                if (LCAPI.$()._core() == null
                        || LCAPI.$()._core().mCoreInputListener == null) {
                    typeface = Typeface.DEFAULT;
                } else {
                    // The name is upper-cased with the default locale before lookup, so "serif"
                    // and "SERIF" reach the listener as the same key.
                    String fontFamilyUpper = fontFamily
                            .toUpperCase(Locale.getDefault());
                    typeface = LCAPI.$()._core().mCoreInputListener
                            .onGetFontTypeface(fontFamilyUpper);
                    if (typeface == null) {
                        typeface = Typeface.DEFAULT;
                    }
                }
            } else {
                typeface = Typeface.DEFAULT;
            }
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    public static int getSystemFontHeightDp(Context context, int sizeDp) {
        Paint p = new Paint();
        p.setTextSize(sizeDp);
        p.setTypeface(Typeface.DEFAULT);
        Paint.FontMetrics fm = p.getFontMetrics();
        // sizeDp is applied as a raw pixel text size, and the full bottom-to-top extent is rounded
        // up before px2dipForInt converts it with the context.
        int ceiledBottomTop = (int) Math.ceil(fm.bottom - fm.top);
        return DeviceUtils.px2dipForInt(context, ceiledBottomTop);
    }

    public static void free() {
    }
}
