/*
 * Holds one process-wide ChapterHelper and maps screens and bookmarks to chapters through it. open
 * replaces the helper with one parsed from new strings and must be called first. Until then, or
 * after a failed parse, most lookups return null or 0. Screen lookups take start and end bookmarks
 * from the layout manager, rewrite them to converted positions, and pass the resulting window to
 * getChapterInPosition.
 */
package com.baidu.bdlayout.chapter.manager;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.chapter.entity.ChapterInfoModel;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.ui.helper.BDBookHelper;

public class ChapterManager {

	private ChapterHelper mChapterHelper;
	
	private static ChapterManager mInstance;
	
	private ChapterManager(){
		
	}
	
	public static ChapterManager getInstance(){
		if(mInstance==null){
			mInstance = new ChapterManager();
		}
		return mInstance;
	}
	
	/**
	 * Each call discards the previous helper. It returns false when parsing failed, and the failed
	 * helper stays in place.
	 */
	public boolean open(String paraOfPage, String catalog){
		mChapterHelper = new ChapterHelper(paraOfPage, catalog);
		return !mChapterHelper.hasError();
	}
	
	public ChapterInfoModel getChapterInfoModel(int screenIndex){
		if (mChapterHelper == null || mChapterHelper.hasError()) {
			return null;
		}
		
		
		WKBookmark startBk = getScreenStart(screenIndex, true);
		WKBookmark endBk = getScreenEnd(screenIndex, true);

		if (startBk == null || endBk == null) {
			return null;
		}
		// For file type 2, both paragraph indexes are set to 0 before the lookup. Paragraphs are
		// passed here without the +1 that the other lookups add.
		if(LCAPI.$().core().isValidateLayoutManager()){
			if (LCAPI.$().core().mLayoutManager.getFileType() == 2) {
				startBk.mParagraphIndex = 0;
				endBk.mParagraphIndex = 0;
			}
		}

		return mChapterHelper.getChapterInPosition(startBk.getFileIndex(),
				startBk.getParagraphIndex(), endBk.getFileIndex(),
				endBk.getParagraphIndex());
	}
	
	public float getChapterPercent(int pageIndex){
		if (mChapterHelper == null || mChapterHelper.hasError()) {
			return 0;
		}

		WKBookmark startBk = getScreenStart(pageIndex, true);
		WKBookmark endBk = getScreenEnd(pageIndex, true);

		if (startBk == null || endBk == null) {
			return 0;
		}

		ChapterInfoModel chapterInfoModel = mChapterHelper
				.getChapterInPosition(startBk.getFileIndex(),
						startBk.getParagraphIndex() + 1, endBk.getFileIndex(),
						endBk.getParagraphIndex() + 1);
		if (chapterInfoModel == null) {
			// When nothing matches, a page at or past getChapterMaxFileID counts as finished and
			// any other page as not started.
			if (startBk.getFileIndex() >= getChapterMaxFileID()) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// Catalog position over the total entry count: id 3 of 12 gives 0.25, and the last
			// entry gives 1.
			return (float) chapterInfoModel.id /(mChapterHelper.getChapterListSize());
		}
	}
	
	/**
	 * Returns the id, meaning the catalog position, of the last level-1 entry. Returns 0 when
	 * there is no helper or no level-1 entry.
	 */
	public int getChapterMaxFileID(){
		if(mChapterHelper==null){
			return 0;
		}
		ChapterInfoModel lasChapter = mChapterHelper.getLastChapterLv1InfoModel();
		if(lasChapter != null){
			return lasChapter.id;
		}
		return 0;
	}
	
	public ChapterInfoModel getChapterInfo(int pos){
		return mChapterHelper == null ? null : mChapterHelper.getChapterInfo(pos);
	}
	
	public int getTotalChapterCount(){
		return mChapterHelper != null ? mChapterHelper.getChapterListSize() : 0;
	}
	
	/**
	 * Looks up a one-point window at the bookmark, with the paragraph shifted by 1 as in
	 * getChapterPercent.
	 */
	public ChapterInfoModel getChapterInfoModel(WKBookmark wkBookmark) {
		if (mChapterHelper == null || mChapterHelper.hasError()
				|| wkBookmark == null) {
			return null;
		}
		return mChapterHelper.getChapterInPosition(wkBookmark.getFileIndex(),
				wkBookmark.getParagraphIndex() + 1, wkBookmark.getFileIndex(),
				wkBookmark.getParagraphIndex() + 1);
	}
	
	/**
	 * 获取到指定页面（起始位置）中的文字信息，数据类为WKBookmark
	 * 
	 * @param screenIndex
	 *            页面index值
	 */
	private WKBookmark getScreenStart(int screenIndex,boolean catalogJump) {
		if(LCAPI.$().core().isValidateLayoutManager()){
			WKBookmark startBookmark = LCAPI.$().core().mLayoutManager
					.startBookmarkFrom(screenIndex);
			// The layout manager's bookmark is overwritten in place with the converted file,
			// paragraph and word indexes. If conversion returns null, the bookmark is returned
			// unconverted.
			if (startBookmark != null) {
				WKBookmark wkRealBookmark = BDBookHelper.convertDictBK2RealBK(
						startBookmark, catalogJump);
				if (wkRealBookmark != null) {
					startBookmark.mFileIndex = wkRealBookmark.mFileIndex;
					startBookmark.mParagraphIndex = wkRealBookmark.mParagraphIndex;
					startBookmark.mWordIndex = wkRealBookmark.mWordIndex;
				}
			}
			return startBookmark;
		}else{
			return null;
		}

	}
	
	/**
	 * 获取到指定页面（结束位置）中的文字信息，数据类为WKBookmark
	 * 
	 * @param screenIndex
	 *            页面index值
	 */
	private WKBookmark getScreenEnd(int screenIndex,boolean catalogJump) {
		if(LCAPI.$().core().isValidateLayoutManager()){
			WKBookmark startBookmark = LCAPI.$().core().mLayoutManager
					.endBookmarkFrom(screenIndex);
			// Same in-place conversion as getScreenStart, applied to the screen's end bookmark.
			if (startBookmark != null) {
				WKBookmark wkRealBookmark = BDBookHelper.convertDictBK2RealBK(
						startBookmark, catalogJump);
				if (wkRealBookmark != null) {
					startBookmark.mFileIndex = wkRealBookmark.mFileIndex;
					startBookmark.mParagraphIndex = wkRealBookmark.mParagraphIndex;
					startBookmark.mWordIndex = wkRealBookmark.mWordIndex;
				}
			}
			return startBookmark;
		}else{
			return null;
		}

	}
	
	public ChapterInfoModel getChapterInfoModelLv1(WKBookmark wkBookmark) {
		if (mChapterHelper == null || mChapterHelper.hasError()
				|| wkBookmark == null) {
			return null;
		}
		// Passes the file index as both ends, so the lookup returns the first level-1 chapter
		// whose file range contains that file.
		return mChapterHelper.getChapterLv1Info(wkBookmark.getFileIndex(),
				wkBookmark.getFileIndex());
	}
	
	
	/**
	 * 获取所有页面的章节信息
	 * @param fileCount	总页数
	 * @param haveCoverPage 是否有封面页
	 * @return	与fileCount相同长度的boolean数组，索引为对应页面位置
	 */
	public boolean[] getChapterLevel1Info(int fileCount,boolean haveCoverPage) {
		// Needs open to have been called first. With no helper, this dereference throws a
		// NullPointerException.
		return mChapterHelper.getChapterLevel1Info(fileCount,haveCoverPage);
	}
}
