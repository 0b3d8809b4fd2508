/*
 * Plain holder for the two listeners that ReaderAPI.registerComponent fills in. Each field stays
 * null until a matching listener is registered.
 */
package com.baidu.wenku.bdreader.api;

import com.baidu.wenku.bdreader.theme.listener.BDReaderBookThemeConstantsListener;
import com.baidu.wenku.bdreader.ui.listener.BDReaderResourceListener;

public class ReaderAPIAdapter {

	public BDReaderBookThemeConstantsListener mBookThemeConstantsListener;

	public BDReaderResourceListener mReaderResourceListener;
}
