/*
 * Colors the first occurrence of a keyword inside a TextView's current text, in green by default
 * or in a color the caller gives. The view's text is replaced only when the keyword is found.
 */
package com.baidu.eduai.k12.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 字体处理类
 */
public class FontUtils {

    public static void highLightKeyWord(TextView titleView, String tagText) {
        if (!TextUtils.isEmpty(tagText)) {
            // The text is trimmed before searching, so after a match the view shows the trimmed
            // text and the index refers to it.
            String title = titleView.getText().toString().trim();
            SpannableString spannableString = new SpannableString(title);

            // Only the first match is colored, and an empty or null keyword leaves the view
            // untouched.
            int startIndex = title.indexOf(tagText, 0);
            if (startIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00b373")), startIndex, startIndex
                        + tagText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                titleView.setText(spannableString);
            }
        }
    }


    public static void highLightKeyWord(TextView titleView, String tagText,String colorString) {
        if (!TextUtils.isEmpty(tagText)) {
            String title = titleView.getText().toString().trim();
            SpannableString spannableString = new SpannableString(title);

            int startIndex = title.indexOf(tagText, 0);
            if (startIndex != -1) {
                // Color.parseColor throws IllegalArgumentException for an unrecognized color
                // string.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), startIndex, startIndex
                        + tagText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                titleView.setText(spannableString);
            }
        }
    }
}
