/*
 * Draws a row of dot images for a banner, one per page, with one dot shown as selected.
 * setIndicatorCount rebuilds the row and must run before setSelectedIndex, which indexes the list
 * that setIndicatorCount fills.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;

public class Indicator extends LinearLayout {

    /**
     * Holds the same dots as the layout's children, in the same order.
     */
    private ArrayList<ImageView> mViewIndicator = new ArrayList<>();

    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        mViewIndicator.clear();
        int size = getContext().getResources().getDimensionPixelOffset(R.dimen.ea_university_banner_indicator_width);
        // One LayoutParams, sized and left-margined from dimension resources, is shared by every
        // dot.
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.ea_university_banner_indicator_margin);
        // A count of 0 or less leaves the row empty. Otherwise the first dot starts as selected.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            mViewIndicator.add(imageView);
            addView(imageView);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ea_univerisity_home_header_indicator_selected_shape);
            } else {
                imageView.setImageResource(R.drawable.ea_univerisity_home_header_indicator_shape);
            }
        }
    }

    public void setSelectedIndex(int index) {
        // getChildCount matches the list size only while no other children are added. An index
        // outside 0..count-1 leaves every dot unselected; with 3 dots, index 1 selects the middle
        // one.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                mViewIndicator.get(i).setImageResource(R.drawable.ea_univerisity_home_header_indicator_selected_shape);
            } else {
                mViewIndicator.get(i).setImageResource(R.drawable.ea_univerisity_home_header_indicator_shape);
            }
        }
    }
}
