/*
 * Colors the first match of a keyword in a TextView's text or hint with a foreground color span.
 * Both methods trim the current text, wrap it in a SpannableString and write it back only when the
 * key is found, so an empty key or no match leaves the view untouched.
 */
package com.baidu.eduai.k12.login.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontUtil {

    /**
     * 高亮某个颜色
     *
     * @param titleView
     * @param key
     * @param specialColor 如： ＃323232
     */
    public static void highLightKeyWord(TextView titleView, String key,
                                        String specialColor) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Span offsets are found in the trimmed string, and on a match the view's text is replaced
        // by that trimmed, styled copy.
        String str = titleView.getText().toString().trim();
        SpannableString spannableString = new SpannableString(str);
        // Only the first occurrence is styled; later repeats of the key keep their default color.
        int start = str.indexOf(key, 0);
        if (start == -1) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException when specialColor is not a color string
        // it recognizes, such as "#323232".
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor(specialColor));
        // 0x12：Spanned.SPAN_INCLUSIVE_INCLUSIVE的十六进制值。该特性表示在原文本(Spanned)插入字符或文本，字符或者文本会应用样式。
        spannableString.setSpan(span, start, start + key.length(),
                0x12);
        titleView.setText(spannableString);
    }

    public static void highLightHintKeyWord(TextView titleView, String key,
                                            String specialColor) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The view must have a hint set, because its value is converted with toString() here.
        String str = titleView.getHint().toString().trim();
        SpannableString spannableString = new SpannableString(str);
        int start = str.indexOf(key, 0);
        if (start == -1) {
            return;
        }
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor(specialColor));
        // 0x12：Spanned.SPAN_INCLUSIVE_INCLUSIVE的十六进制值。该特性表示在原文本(Spanned)插入字符或文本，字符或者文本会应用样式。
        spannableString.setSpan(span, start, start + key.length(),
                0x12);
        titleView.setHint(spannableString);
    }
}
