/*
 * Draws a row of dot images, one per page, with one dot highlighted. setIndicatorCount rebuilds
 * the dots and highlights the first, and setSelectedIndex then moves the highlight. mViewIndicator
 * and the child views must stay in step, because setSelectedIndex counts children but indexes the
 * list.
 */
package com.baidu.classroom.photobrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.classroom.album.R;

import java.util.ArrayList;

/**
 * the indicator for image reader activity
 */
public class Indicator extends LinearLayout {

    /**
     * the view indicator tag list
     */
    private ArrayList<ImageView> mViewIndicator = new ArrayList<ImageView>();
    
    public Indicator(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the constructor that takes an AttributeSet.
     */
    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * set the count of the view indicator
     * 
     * @param count int
     */
    public void setIndicatorCount(int count) {
        // Clearing both the views and the list keeps repeated calls from piling up dots. All dots
        // share one LayoutParams with the same size and left margin.
        removeAllViews();
        mViewIndicator.clear();
        final int widthHeight = getContext().getResources()
                                            .getDimensionPixelOffset(R.dimen.ea_album_image_reader_indicator_width);
        LayoutParams llp = new LayoutParams(widthHeight, widthHeight);
        llp.leftMargin = getContext().getResources()
                                     .getDimensionPixelOffset(R.dimen.ea_album_image_reader_indicator_margin);
        for (int i = 0; i < count; i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setLayoutParams(llp);
            mViewIndicator.add(dotView);
            addView(dotView);
            if (i == 0) {
                dotView.setImageResource(R.drawable.ea_album_image_reader_indicator_selected_shape);
            } else {
                dotView.setImageResource(R.drawable.ea_album_image_reader_indicator_shape);
            }
        }
    }

    /**
     * set the selected index of the browser
     * 
     * @param position int
     */
    public void setSelectedIndex(int position) {
        // Loops over the child count and indexes mViewIndicator, so only dots added by
        // setIndicatorCount may be children. An out-of-range position leaves every dot plain; with
        // 3 dots, position 1 highlights the middle one.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mViewIndicator.get(i).setImageResource(R.drawable.ea_album_image_reader_indicator_selected_shape);
            } else {
                mViewIndicator.get(i).setImageResource(R.drawable.ea_album_image_reader_indicator_shape);
            }
        }
    }

}
