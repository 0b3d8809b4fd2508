/*
 * Turns the footer-view idea into extra bottom padding on the grid instead of a real view.
 */
package com.baidu.classroom.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * The picker's grid. A footer view is blank space below the last row, as tall as its layout
 * params say.
 */
public class AlbumGridView extends GridView {

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View footer) {
        // The footer view itself is never added to the grid; only its layout height is used.
        ViewGroup.LayoutParams params = footer.getLayoutParams();
        // Without clipping to padding, rows scroll through the padded area instead of stopping
        // above it.
        setClipToPadding(false);
        // Each call adds to the current padding: a bottom padding of 10 and a footer height of 120
        // give 130.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (params == null ? 0 : params.height));
    }
}
