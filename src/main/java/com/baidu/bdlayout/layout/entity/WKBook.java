/*
 * Describes one book: document id, a URI built from the shared base URI, and a page count that
 * sizes the array of per-page file names. initFiles fills those names from a path prefix and an
 * extension. Title, origin document type and import fields are carried as plain metadata.
 */
package com.baidu.bdlayout.layout.entity;

import android.text.TextUtils;

public class WKBook {
	/**
	 * uri
	 */
	public String mUri = "";
	/**
	 * 文件存在的路径头
	 */
	public String mFilePreUri = "";
	/**
	 * 文件后缀
	 */
	public String mFileExt = ".json";
	/**
	 * 页数
	 */
	public int mPageNums = 0;
	public String mTitle = "";
	public String mSubTitle = "";
	public String mLocalPath = "";
	public int[] mJsonIndexs;
	public String[] mFiles;
	/**
	 * 书 id
	 */
	public String mDocID = "";
	public String mExtra = "";
	/**
	 * A static copy of ReaderConsts.mPreUri taken when this class initialises, shared by every
	 * book.
	 */
	public static String mPreUri = ReaderConsts.mPreUri;
	public int mAllFileCount = 0;
	public String mOriginDocType = "json";
	public int mEndFileIndex = 0;
	public int mEndParaIndex = 0;
	// 1 手机百度阅读器未登录，2.手机百度阅读器已登录
	public int mFromType = 0;
	/**
	 * 是否为试读书
	 */
	public boolean mProbation;

    /**
     * 导入类型
     * 1. 说明是云端导入
     * 2. 说明是本地导入
     */
    public int mImportType;

	public void setFilePreUri(String uri) {
		mFilePreUri = uri;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public WKBook(int pageNums, String docId) {
		mDocID = docId;
		mPageNums = pageNums;
		// The URI is the base URI followed directly by the id, with no separator added here.
		mUri = mPreUri + docId;
		// The slots start null until initFiles runs; a negative pageNums throws
		// NegativeArraySizeException.
		mFiles = new String[mPageNums];
		this.mProbation = false;
	}

	/**
	 * Call this after setFilePreUri, because names are built from the prefix at call time. Names
	 * are 1-based: with prefix "p" and extension ".json", slot 0 becomes "p/1.json"; with an empty
	 * prefix it becomes "1.json".
	 */
	public void initFiles() {
		for (int i = 0; i < mFiles.length; i++) {
			if (mFilePreUri.isEmpty())
				mFiles[i] = (i + 1) + mFileExt;
			else
				mFiles[i] = mFilePreUri + "/" + (i + 1) + mFileExt;
		}
	}

	public boolean isPPT() {
		if (!TextUtils.isEmpty(mOriginDocType)) {
			// Dots are removed first, so ".pptx" and "pptx" both match.
			String originType = mOriginDocType.replace(".", "");
			if ("ppt".equals(originType) || "pptx".equals(originType)
					|| "pot".equals(originType) || "pps".equals(originType)) {
				return true;
			}
		}
		return false;
	}

}
