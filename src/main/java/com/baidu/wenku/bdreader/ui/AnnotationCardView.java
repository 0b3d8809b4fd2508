/*
 * A TextView that toggles on each call. If the card is visible, the call hides it; otherwise it
 * sets the text, size, font and day or night colours, moves the card vertically under the mark and
 * shows it.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.baidu.wenku.bdreader.theme.FontManager;

/**
 * The card that shows an annotation's text below the annotation mark that was tapped; a second
 * tap hides it.
 */
public class AnnotationCardView extends TextView {

    public AnnotationCardView(Context context) {
        super(context);
    }

    public AnnotationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x and y are the mark's top-left corner in window coordinates, width and height its size.
     */
    public void showOrHide(int x, int y, int width, int height, String data, int fontSize,
                           String fontName, boolean nightMode) {
        // When the card is already shown, the new arguments are ignored.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return;
        }
        setText(data);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        setTypeface(FontManager.instance().getTypeFace(fontName));
        setTextColor(nightMode ? Color.parseColor("#8a8a8a") : Color.parseColor("#333333"));
        setBackgroundColor(nightMode ? Color.parseColor("#2b2e33") : Color.parseColor("#f5f1e8"));
        int[] location = new int[2];
        ((View) getParent()).getLocationInWindow(location);
        // The mark's bottom in window coordinates minus the parent's top gives a y inside the
        // parent. For example, a mark at y 400 that is 30 high, in a parent whose top is at 100,
        // puts the card at 330. The x argument is not used.
        setY(y + height - location[1]);
        setVisibility(View.VISIBLE);
    }
}
