/*
 * Button that draws its text in the default face from FontManager. The one- and two-argument
 * constructors chain to the three-argument one with the platform button style, so init runs once
 * whichever constructor is used.
 */
package com.baidu.wenku.bdreader.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.baidu.wenku.bdreader.theme.FontManager;

public class YueduButton extends Button {

    public YueduButton(Context context) {
        this(context, null);
    }

    public YueduButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public YueduButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Typeface font = FontManager.instance().getDefaultFace();
        Typeface typeface = getTypeface();
        // With no default face the button keeps its own typeface. Otherwise the current typeface's
        // style, such as bold, is carried over to the new face.
        if (font != null) {
            if (typeface != null) {
                setTypeface(font, typeface.getStyle());
            } else {
                setTypeface(font);
            }
        }
    }
}
