/*
 * Forwards the activity's new Configuration to the host when the window configuration changes, for
 * example on rotation.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.content.res.Configuration;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

/**
 * activity ConfigChange的回调 
 */
public interface OnWindowConfigChangeListener extends LayoutCommonUIAPIBase{
	public void onWindowConfigChanged(Configuration newConfig);
}
