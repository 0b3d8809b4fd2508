/*
 * Callbacks a host implements to follow the BDBookActivity reader screen: creation, resume, back
 * press, finishing, activity results, and supplying a bookmark for the view history upload.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.app.Activity;
import android.content.Intent;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.ui.BDBookActivity;

public interface OnBDBookActivityListener extends LayoutCommonUIAPIBase  {
	/**
	 * 创建Activity之后的操作
	 * @param activity
	 */
	public void onCreateActivity(BDBookActivity activity);
	
	/**
	 * Receives the finishing activity together with a boolean result flag.
	 */
	public void onBDBookActivityFinish(BDBookActivity activity, boolean result);
	/**
	 * 返回按钮监听，如果不想让自己的书籍finish，则返回true，否则返回false
	 * @return
	 */
	public boolean onBackBtnClick(BDBookActivity activity);
	
	/**
	 * 上传浏览记录的数据
	 * @return
	 */
	public WKBookmark onBDBookActivityUploadViewHistory();
	
	/**
	 * onResume时候的操作
	 * @param currentActivity
	 */
	public void onBDBookActivityResume(BDBookActivity currentActivity);
	
	/**
	 * Mirrors Activity.onActivityResult by handing on the request code, result code and returned
	 * Intent along with the activity that received them.
	 */
	public void onBDBookActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
