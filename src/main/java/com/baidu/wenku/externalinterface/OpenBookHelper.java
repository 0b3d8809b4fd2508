/*
 * Chooses a reader strategy for a book from its PPT flag, file extension and layout flags, then
 * opens the book through that strategy. The chosen strategy is kept in a static field, so the
 * instance methods filePrepared and setHeaderMenuCollectStatus forward to the strategy picked by
 * the latest openBook call, and do nothing before one exists. The two static converters map
 * bookmarks between dictionary-layer file indexes and original file IDs.
 */
package com.baidu.wenku.externalinterface;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.wenku.base.CollectStatus;
import com.baidu.wenku.base.model.BookChapterList;
import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.wenku.bdreader.reader.open.strategy.ThemeStyle;
import com.baidu.wenku.bdreader.reader.open.strategy.FlowReaderStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.PagedReaderStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.EpubStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.HtmlStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.PptStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.TxtStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.XPagedStrategy;
import com.baidu.wenku.bdreader.reader.open.strategy.XFlowStrategy;

import java.util.ArrayList;

public class OpenBookHelper{

	/**
	 * Shared by every instance and replaced whenever openBook picks a strategy, even if opening
	 * then fails.
	 */
	private static ThemeStyle mStrategy;
	/**
	 * Passes null for onlineBodyUrl, which only the PPT path reads.
	 */
	public static boolean openBook(Context context, WenkuBook book, BookChapterList chapterList, BDReaderInterface bDReaderInterface){
		 return openBook(context, book, chapterList, null, bDReaderInterface);
	 }
	
	/** 
	 * 打开文档 
	 * @param context
	 * @param book
	 * @param chapterList
	 * @param onlineBodyUrl 打开PPT时使用
	 * @param bDReaderInterface
	 * @return
	 */
	public static boolean openBook(Context context, WenkuBook book, BookChapterList chapterList, ArrayList<String> onlineBodyUrl, BDReaderInterface bDReaderInterface){
		boolean openBookSucceed = false;
		
		// A null book or context returns false before any strategy is chosen, so mStrategy keeps
		// its previous value.
		if(book == null || context == null){
			return openBookSucceed;
		}
		
		// Stores the application context rather than the caller's context in CollectStatus.
		CollectStatus.appContext = context.getApplicationContext(); 
		String bookExtension = book.getExtension();
		// The PPT flag is checked before the extension, and PPT books open through openPPT instead
		// of the shared openBook call below.
		if (book.isPPT()) {
			mStrategy = new PptStrategy();
			openBookSucceed = ((PptStrategy) mStrategy).openPPT(context, book, onlineBodyUrl, bDReaderInterface);
		} else {
			// Extension matching is case-sensitive, so "TXT" is not matched here and falls through
			// to the page-count branch.
			if (bookExtension.equals("txt")) {
				mStrategy = new TxtStrategy();
				// An import type of 0 becomes 6 for txt, epub and html books; any other value is
				// left unchanged.
				if(book.mImportType == 0){
					book.mImportType = 6;
				}
			} else if (bookExtension.equals("epub")) {
				mStrategy = new EpubStrategy();
				if(book.mImportType == 0){
					book.mImportType = 6;
				}
			} else if (bookExtension.equals("html")
					|| bookExtension.equals("htm")) {
				mStrategy = new HtmlStrategy();
				if(book.mImportType == 0){
					book.mImportType = 6;
				}
			} else{
				// Other formats need at least one page; with mPageNum 0 this returns false without
				// replacing mStrategy.
				if (book.mPageNum < 1) {
					return openBookSucceed;
				}
				// mType 0 picks a flow strategy and mType 1 a paged one. For any other mType, an
				// empty mPath picks paged and a non-empty mPath picks flow. mbXReader switches
				// both choices to the X variants.
				if (!book.mbXReader) { // 原来的流程
					if (book.mType == 0) {

						if (book.mFlowType == 1) {
							mStrategy = new FlowReaderStrategy();
						} else {
							mStrategy = new FlowReaderStrategy();
						}
					} else if (book.mType == 1) {
						if (book.mFlowType == 1) {
							mStrategy = new PagedReaderStrategy();
						} else {
							mStrategy = new PagedReaderStrategy();
						}
					} else {
						if (TextUtils.isEmpty(book.mPath)) {
							mStrategy = new PagedReaderStrategy();
						} else {
							mStrategy = new FlowReaderStrategy();
						}
					}
				} else { // XReader流程
					if (book.mType == 0) {
						mStrategy = new XFlowStrategy();
					} else if (book.mType == 1) {
						mStrategy = new XPagedStrategy();
					} else {
						if (TextUtils.isEmpty(book.mPath)) {
							mStrategy = new XPagedStrategy();
						} else {
							mStrategy = new XFlowStrategy();
						}
					}
				}
			}

			openBookSucceed = mStrategy.openBook(context, book, chapterList,
					bDReaderInterface);
		}

		return openBookSucceed;
	}
	
	/**
	 * 告诉阅读SDK，文件准备好，准备打开
	 */
	public void filePrepared(String startFileUri, String mark, int type, int position){
		if(null != mStrategy){
			mStrategy.filePrepared(startFileUri, mark, type, position);
		}
	}
	
	/**
	 * 告诉阅读SDK改变收藏按钮的状态
	 * @param isCollect
	 * @param isShowCollect
	 */
	public void  setHeaderMenuCollectStatus(boolean isCollect,boolean isShowCollect) {
		if(null != mStrategy){
			mStrategy.setHeaderMenuCollectStatus(isCollect, isShowCollect);
		}
	}
	
	/**
	 * 字典层相关
	 */
	public static WKBookmark
    convertDictBK2RealBK(WKBookmark dictBookmark, WKBook book,
                           ArrayList<DictFileInfoModel> dictInfos) {
        if (dictBookmark == null) {
            dictBookmark = null;
        } else {
            // Conversion needs the index to be valid for both book.mFiles and dictInfos; otherwise
            // the same object comes back unchanged. Example: mFileIndex 2 with three dictInfos
            // yields a new bookmark built from book.mUri, dictInfos.get(2).originFileID and the
            // same paragraph and word indexes.
            if (dictBookmark.mFileIndex < book.mFiles.length && dictInfos != null && dictInfos.size() > 0) {
	            if(dictBookmark.mFileIndex < dictInfos.size()){
	            	dictBookmark = new WKBookmark(book.mUri,
	        				dictInfos.get(dictBookmark.mFileIndex).originFileID,
	        				dictBookmark.mParagraphIndex,
	        				dictBookmark.mWordIndex);
	            }
            }
        }
        return dictBookmark;
    }

    public static WKBookmark
        convertRealBK2DictBK(WKBookmark realBookmark, WKBook book,
                          ArrayList<DictFileInfoModel> dictInfos) {
        if (realBookmark == null) {
            realBookmark = null;
        } else {
            // Scans in list order and edits the passed bookmark in place. The first entry with
            // freePage 1 and a matching originFileID sets mFileIndex to that entry's id. The scan
            // stops at the first entry whose originFileID exceeds the index. Example: with index 5
            // and originFileIDs 3, 5 (freePage 0), 7, the entry for 5 fails the freePage test, and
            // 7 ends the scan with the bookmark unchanged.
            if (dictInfos != null && dictInfos.size() > 0) {
                for (int i = 0; i < dictInfos.size(); i++) {
                    if (dictInfos.get(i).freePage == 1
                            && dictInfos.get(i).originFileID == realBookmark.mFileIndex) {
                        realBookmark.mFileIndex = dictInfos.get(i).id;
                        realBookmark.mParagraphIndex = realBookmark.mParagraphIndex;
                        realBookmark.mWordIndex = realBookmark.mWordIndex;
                        return realBookmark;
                    } else if (dictInfos.get(i).originFileID > realBookmark.mFileIndex){
                        return realBookmark;
                    }
                }
            }
        }
        return realBookmark;
    }
}
