/*
 * Subclasses RoundedImageView and turns on oval mode in the layout-inflation constructor, so every
 * instance inflated from XML is drawn as a circle.
 */
package com.baidu.eduai.colleges.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Image view cropped to a circle.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
