package com.baidu.classroom.pullrefresh.internal;

import android.view.View;

/**
 * This interface allow any subclass to handle
 * the autoShowEmptyView and update the Views.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * It's a proxy call at
	 * {@link ListView#setEmptyView(View emptyView)}
	 */
	void setEmptyView(View emptyView);

	/**
	 * It should any class that implements this call the internal
	 * setEmptyView on
	 * it's implementation.
	 */
	void setEmptyViewInternal(View emptyView);

}
