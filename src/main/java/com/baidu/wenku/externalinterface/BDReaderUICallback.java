package com.baidu.wenku.externalinterface;

/**
 * Callback that updates the collect button state in the reader header.
 */
public interface BDReaderUICallback {
	/**
	 * 设置收藏按钮状态
	 * @param isCollect	true-已收藏，false-未收藏
	 */
	public void setCollectBtnStatus(boolean isCollect);
}
