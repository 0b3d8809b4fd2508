/*
 * Holds one lazily created ReaderAPI instance that gathers reader listeners into a shared
 * ReaderAPIAdapter. Callers hand listeners to registerComponent, and reader code reads them back
 * through component().
 */
package com.baidu.wenku.bdreader.api;

import com.baidu.wenku.bdreader.theme.listener.BDReaderBookThemeConstantsListener;
import com.baidu.wenku.bdreader.ui.listener.BDReaderResourceListener;

public class ReaderAPI {

	private ReaderAPIAdapter mReaderAPIAdapter;

	private static ReaderAPI mInstance;

	private ReaderAPI() {
	}

	public static ReaderAPI $() {
		if (mInstance == null) {
			mInstance = new ReaderAPI();
		}
		return mInstance;
	}

	public void registerComponent(Object listener) {
		if (mReaderAPIAdapter == null) {
			mReaderAPIAdapter = new ReaderAPIAdapter();
		}
		// An object implementing both listener interfaces is stored only as the theme listener.
		// Any other object is ignored, although the adapter is still created.
		if (listener instanceof BDReaderBookThemeConstantsListener) {
			mReaderAPIAdapter.mBookThemeConstantsListener = (BDReaderBookThemeConstantsListener) listener;
		} else if (listener instanceof BDReaderResourceListener) {
			mReaderAPIAdapter.mReaderResourceListener = (BDReaderResourceListener) listener;
		}
	}

	/**
	 * Returns null until registerComponent has been called at least once.
	 */
	public ReaderAPIAdapter component() {
		return mReaderAPIAdapter;
	}

}
