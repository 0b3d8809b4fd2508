/*
 * Reserves a gap after each item in getItemOffsets and fills that gap with a solid rectangle in
 * onDraw, so the two methods must agree on its side and size. The colour is set once in the
 * constructor.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid line of the given thickness and colour after each item: a horizontal line below it
 * (LinearLayoutManager.HORIZONTAL) or a vertical one to its right.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * HORIZONTAL puts the line below each item; any other value puts it to the right.
     */
    private int mOrientation;
    private int mDividerHeight;
    private Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The reserved gap is the divider's thickness, on the side where onDraw paints.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, so items outside the visible area get no divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Fills exactly the reserved gap: thickness 2 below a child whose bottom is 300
                // covers y 300 to 302.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + mDividerHeight, mPaint);
            } else {
                // The same gap to the right of the child, spanning its full height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerHeight,
                        child.getBottom(), mPaint);
            }
        }
    }
}
