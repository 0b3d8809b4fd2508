/*
 * Colors the first match of a keyword inside a TextView's own text with a ForegroundColorSpan,
 * using either a fixed green or a color the caller gives.
 */
package com.baidu.eduai.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontUtils {
    /**
     * 文字高亮(使用默认高亮颜色)
     */
    public static void highLightKeyWord(TextView titleText, String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            // The text is trimmed before searching, so on a match the view shows the trimmed text;
            // with no match the view is left unchanged.
            String title = titleText.getText().toString().trim();
            SpannableString style = new SpannableString(title);
            int index = title.indexOf(tagName, 0);
            if (index != -1) {
                // Example: trimmed text 数学课 and keyword 学 give index 1, so the span covers
                // characters 1 to 2.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#00b373")), index, (tagName.length() + index), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                titleText.setText(style);
            }
        }
    }

    /**
     * 文字高亮(自定义高亮颜色)
     */
    public static void highLightKeyWord(TextView titleText, String tagName,String colorCode) {
        if (!TextUtils.isEmpty(tagName)) {
            String title = titleText.getText().toString().trim();
            SpannableString style = new SpannableString(title);
            int index = title.indexOf(tagName, 0);
            if (index != -1) {
                // Color.parseColor throws IllegalArgumentException for a code it cannot parse.
                style.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), index, (tagName.length() + index), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                titleText.setText(style);
            }
        }
    }


}
