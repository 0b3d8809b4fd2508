/*
 * Colors, and optionally underlines, the first occurrence of a keyword in a TextView's current
 * text. Both variants rebuild the text as a new SpannableString from the trimmed plain string.
 * When the keyword is found, existing spans are dropped and outer whitespace is removed; otherwise
 * the view is left untouched.
 */
package com.baidu.eduai.colleges.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class FontUtils {
    public static void highLightKeyWord(TextView title, String tagWords) {
        if (TextUtils.isEmpty(tagWords)) {
            return;
        }
        String str = title.getText().toString().trim();
        SpannableString spanStr = new SpannableString(str);
        int start = str.indexOf(tagWords, 0);
        if (start != -1) {
            // The span end is exclusive, so the range covers exactly the keyword.
            // INCLUSIVE_INCLUSIVE lets text inserted later at either edge take the color.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#00b373")),
                    start, tagWords.length() + start,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(spanStr);
        }
    }

    public static void highLightKeyWord(TextView title, String tagWords, String color) {
        highLightKeyWord(title, tagWords, color, false);
    }

    public static void highLightKeyWord(TextView title, String tagWords, String color, boolean addUnderLine) {
        if (TextUtils.isEmpty(tagWords)) {
            return;
        }
        String str = title.getText().toString().trim();
        SpannableString spanStr = new SpannableString(str);
        int start = str.indexOf(tagWords, 0);
        if (start != -1) {
            // Color.parseColor throws IllegalArgumentException for a color string it does not
            // recognize.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                    start, tagWords.length() + start,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (addUnderLine) {
                spanStr.setSpan(new UnderlineSpan(), start, tagWords.length() + start,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            title.setText(spanStr);
        }
    }
}
