/*
 * Pairs a drawing Canvas with a top-left offset, and converts the offset to pixels for a Context
 * through DeviceUtils.dip2px.
 */
package com.baidu.bdlayout.layout.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.bdlayout.base.util.DeviceUtils;

public class WKGContext {
    private Canvas mCanvas;
    private Point mOffset;

    public Canvas getCanvas() {
        return mCanvas;
    }

    public Point getOffset() {
        return mOffset;
    }
    
    /**
     * Returns the offset as stored, unconverted; a null offset throws.
     */
    public int getLeftOffset() {
        return mOffset.x;
    }
    
    public int getTopOffset() {
        return mOffset.y;
    }
    
    /**
     * The dip2px result is truncated toward zero by the int cast.
     */
    public int getLeftOffsetPx(Context context) {
        return (int)DeviceUtils.dip2px(context, mOffset.x);
    }
    
    public int getTopOffsetPx(Context context) {
        return (int)DeviceUtils.dip2px(context, mOffset.y);
    }

    public WKGContext(Canvas canvas, Point offset) {
        mCanvas = canvas;
        mOffset = offset;
    }

}
