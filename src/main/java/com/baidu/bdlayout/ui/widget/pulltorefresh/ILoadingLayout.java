package com.baidu.bdlayout.ui.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface for base-loading layouts. This is implemented so that custom layouts can be created
 */
public interface ILoadingLayout {

    /**
     * Set the last update label
     *
     * @param label
     *         - Label to set
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * Set the drawable used in the loading layout
     *
     * @param drawable
     *         - Drawable to use
     */
    void setLoadingDrawable(Drawable drawable);

    /**
     * Set the label displayed when the user can pull
     *
     * @param pullLabel
     *         - Label to set
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Set the label displayed when the loading is on
     *
     * @param refreshingLabel
     *         - Label to set
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the label displayed when the user can release
     *
     * @param releaseLabel
     *         - Label to set
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the text typeface style
     *
     * @param tf
     *         - the new set Style
     */
    void setTextTypeface(Typeface tf);

}
