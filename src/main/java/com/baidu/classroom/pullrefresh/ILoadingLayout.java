/*
 * Setters a loading layout exposes for its pull, release, refreshing and last-updated labels, its
 * loading drawable and its text typeface.
 */
package com.baidu.classroom.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLoadingDrawable(Drawable imageDrawable);

	void setTextTypeface(Typeface tf);

	void setLastUpdatedLabel(CharSequence label);
}
