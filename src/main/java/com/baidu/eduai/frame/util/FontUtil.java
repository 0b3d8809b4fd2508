/*
 * Colours the first occurrence of a keyword in a TextView's text or hint, using Color.parseColor
 * on the given colour string. The content is trimmed before the search. The view is given the
 * trimmed, coloured string only when the keyword is found; otherwise it is left untouched.
 */
package com.baidu.eduai.frame.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

public class FontUtil {

    public static void highLightKeyWord(TextView tv, String hint_Msg, String color_KeyWord) {
        if (!TextUtils.isEmpty(hint_Msg)) {
            String hintStr = tv.getText().toString().trim();
            android.text.SpannableString ss = new android.text.SpannableString(hintStr);
            // Only the first match is coloured. For example, in "abc abc" the keyword "bc" is
            // found at index 1, giving a span from 1 to 3.
            int index = hintStr.indexOf(hint_Msg, 0);
            if (index != -1) {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, such as one without a leading '#' or a known colour name.
                android.text.style.ForegroundColorSpan colorSpan = new android.text.style.ForegroundColorSpan(Color.parseColor(color_KeyWord));
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the keyword takes the
                // colour, while text inserted right before it does not.
                ss.setSpan(colorSpan, index, index + hint_Msg.length(), android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tv.setText(ss);
            }
        }
    }

    public static void highLightHintKeyWord(TextView tv, String hint_Msg, String color_KeyWord) {
        if (!TextUtils.isEmpty(hint_Msg)) {
            // Needs a hint already set on the view, because toString is called on the result of
            // getHint.
            String hintStr = tv.getHint().toString().trim();
            android.text.SpannableString ss = new android.text.SpannableString(hintStr);
            int index = hintStr.indexOf(hint_Msg, 0);
            if (index != -1) {
                android.text.style.ForegroundColorSpan colorSpan = new android.text.style.ForegroundColorSpan(Color.parseColor(color_KeyWord));
                ss.setSpan(colorSpan, index, index + hint_Msg.length(), android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tv.setHint(ss);
            }
        }
    }
}
