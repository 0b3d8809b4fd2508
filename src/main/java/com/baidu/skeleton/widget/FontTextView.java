/*
 * A TextView whose drawn text size follows one scale shared by every instance. The first draw
 * records the view's own size. Later draws apply the current scale to that recorded size, so a
 * setFontSize call shows up on each view's next redraw.
 */
package com.baidu.skeleton.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 可以自行设置字体大小的textview，也可以设置大中小超大等字体显示。抛去字体大小如果和原textview的规则一致，继承TextView展示的效果都一样
 */
public class FontTextView extends TextView {

	public static final int NORMAL = 1, SMALL = 2, BIG = 3, SUPER_BIG = 4;

	public static int current_font_size = NORMAL;

	public static float current_font_scale_rate = 1.0f;

	private float mOriginalSize = 0;


    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw stores the size in px and schedules a redraw. From then on the size is
        // original × rate, for example 20 px × 1.2 (BIG) = 24 px.
        if (mOriginalSize != 0) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalSize * current_font_scale_rate);
        } else {
            mOriginalSize = this.getTextSize();
            invalidate();
        }
        super.onDraw(canvas);
    }

    /**
     * 设置字体大小
     * 
     * @param size
     *            NORMAL,SMALL,BIG,SUPER_BIG
     */

    public static void setFontSize(int size) {
        current_font_size = size;
        // An unrecognised value is stored in current_font_size but leaves the previous scale rate
        // unchanged.
        switch (current_font_size) {
        case NORMAL:
            current_font_scale_rate = 1.0f;
            break;

        case SMALL:
            current_font_scale_rate = 0.8f;
            break;

        case BIG:
            current_font_scale_rate = 1.2f;
            break;

        case SUPER_BIG:
            current_font_scale_rate = 1.5f;
            break;

        }
    }

	public static int getFontSize() {
		return current_font_size;
	}



}
