/*
 * Keeps paging data for one book: page boundaries parsed from JSON "pages" chunks and keyed by
 * absolute page number, per-file page counts from a "data" index, and, for cache types 3 and 4,
 * the raw JSON chunks of the current chapter. appendNewSdfPages fills the page table and sets the
 * cached page range and its first and last bookmarks. getSdfPage, screenIndexOfBookmark and the
 * range checks then read that state. appendIndexsPages (type 0) or changeIndexsPages (other types)
 * build the index table and total page count that sdfFileIndexOfPage and sdfFileIndexOfBookmark
 * walk. setChapterFileIndexInfo must be called before pages are appended for chapter-start flags
 * to be set, and cleanCache resets tables and ranges but keeps the cache type, chapter flags and
 * chapter bookmarks.
 */
package com.baidu.bdlayout.sdf.manager;

import android.text.TextUtils;

import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.sdf.entity.WKIndexPages;
import com.baidu.bdlayout.sdf.entity.WKSdfPage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdfCacheManager {

	/**
	 * Bookmarks whose book uri differs from this value are rejected by the lookup methods.
	 */
	private String mBookUri = null;
	private Hashtable<Integer, WKSdfPage> mSdfPageCache = null;//sdf缓存表，每页的sdf关联到一个key:page number
	/**
	 * Both bounds start at 0, so before any append the range is [0, 0] and page 0 passes the range
	 * checks.
	 */
	private int mMinPageNum = 0; // 缓存数据中的主key（key:pagenum）中最小的pagenum
	private int mMaxPageNum = 0; // 缓存数据中的主key（key:pagenum）中最大的pagenum
	
	/**
	 * Set by appendNewSdfPages and used by isValidateBookmarkInCache as the inclusive bounds of
	 * cached text.
	 */
	WKBookmark mBeginBookmark = null; //缓存中的第一页bookmark
	WKBookmark mEndBookmark = null; //缓存中的最后一页bookmark
	
	//全局索引
	private Hashtable<Integer, WKIndexPages> mIndexCaches = null; // 缓存每个索引管理的页
	private int mAllPageCount = 0; //总页数
	//章节索引
	private int mCurrentCharpterSdfPageCount = 0; //当前章节总页数 
	WKBookmark mCurrentCharpterStartBookmark = null; //当前章节起始bookmark
	WKBookmark mCurrentCharpterEndBookmark = null; //当前章节最后一页bookmark
	
	//索引对应页数缓存
	private Hashtable<Integer, Integer> mIndexPageNumCaches = null; // 缓存每个索引对应的页数
	
	//缓存当前章节的页面内容用于保存到本地
	private ArrayList<String> mOneCharpterSdfPageList = null; //每页的sdf内容
	private int mCurrentSdfFileIndex = -1; //当前章节index
	
	/**
	 * Type 0 enables the global index methods; types 3 and 4 enable the per-chapter JSON list; any
	 * other non-zero type only enables changeIndexsPages.
	 */
	private int mSdfCacheType = 0; //缓存类型
	
	private Hashtable<Integer, Boolean> mChapterBeginPageCache = null; //是否是章首页的缓存，通过hashtable加快查找	
	/**
	 * Indexed by file index; appendNewSdfPages skips the lookup when a file index is past its
	 * length.
	 */
	private boolean []mChapterFileIndexInfo = null; //标注指定索引是否是章节

	public int getAllPageCount() {
		return mAllPageCount;
	}

	public int getCurrentCharpterSdfPageCount() {
		return mCurrentCharpterSdfPageCount;
	}

	public WKBookmark getCurrentCharpterStartBookmark() {
		return mCurrentCharpterStartBookmark;
	}

	public WKBookmark getCurrentCharpterEndBookmark() {
		return mCurrentCharpterEndBookmark;
	}

	public int getCurrentSdfFileIndex() {
		return mCurrentSdfFileIndex;
	}

	public void setBookUri(String uri) {
		mBookUri = uri;
	}

	public void setCurrentSdfFileIndex(int currentSdfFileIndex) {
		mCurrentSdfFileIndex = currentSdfFileIndex;
	}

	public SdfCacheManager(String sUri, int type) {
		mSdfPageCache = new Hashtable<Integer, WKSdfPage>();
		mIndexCaches = new Hashtable<Integer, WKIndexPages>();
		mIndexPageNumCaches = new Hashtable<Integer, Integer>();
		mChapterBeginPageCache = new Hashtable<Integer, Boolean>();
		mBookUri = sUri;
		mSdfCacheType = type;		
		// The chapter list exists only for types 3 and 4, and the chapter methods return early for
		// other types.
		if(mSdfCacheType == 4 || mSdfCacheType == 3)
		{
			//缓存当前每章sdf数据用于保存本地
			mOneCharpterSdfPageList = new ArrayList<String>();
		}
	}

	public void setChapterFileIndexInfo(boolean[] sdfFiles) {
		this.mChapterFileIndexInfo = sdfFiles;
	}
	
	/**
	 * 清空sdf缓存中的所有数据
	 */
	public void cleanSdfPageCache() {
		if (mSdfPageCache != null) {
			mSdfPageCache.clear();
		}
	}

	/**
	 * 清空索引缓存表中的所有数据
	 */
	public void cleanIndexCache() {
		if (mIndexCaches != null) {
			mIndexCaches.clear();
		}
	}

	/**
	 * 清空索引页数缓存表中的所有数据
	 */
	public void cleanIndexPageNumCache() {
		if (mIndexPageNumCaches != null) {
			mIndexPageNumCaches.clear();
		}
	}
	
	/**
	 * 清空缓存的章节sdf数据表
	 */
	public void cleanOneCharpterSdfCache() {
		if (mOneCharpterSdfPageList != null) {
			mOneCharpterSdfPageList.clear();
		}
	}
	
	public void cleanChapterBeginPageCache() {
		if (mChapterBeginPageCache != null) {
			mChapterBeginPageCache.clear();
		}		
	}
	
	/**
	 * 清空所有缓存信息并重置页码范围与缓存首尾bookmark
	 */
	public void cleanCache() {
		//清sdf缓存
		cleanSdfPageCache();
		//清索引缓存
		cleanIndexCache();
		//清索引页数缓存
		cleanIndexPageNumCache();
		//清章节sdf缓存
		cleanOneCharpterSdfCache();
		//清章节页缓存
		cleanChapterBeginPageCache();
		
		// The cache type, chapter flags, chapter bookmarks and chapter page count are left as they
		// are.
		mMinPageNum = 0;
		mMaxPageNum = 0;
		mAllPageCount = 0;
		mCurrentSdfFileIndex = -1;
		mBeginBookmark = null;
		mEndBookmark = null;
	}

	/**
	 * Orders two positions by file, then paragraph, then word or char index, and returns 1 if the
	 * first is later, 0 if equal and -1 if earlier; for example (2,5,10) against (2,5,3) gives 1
	 * at the third level.
	 */
	public int compare(int bkFileIndex, int bkParagraphIndex, int bkWordIndex,
			int bigFileIndex, int bigParagraphIndex, int bigCharIndex) {
		int ret = -1;
		if (bkFileIndex == bigFileIndex) {
			if (bkParagraphIndex == bigParagraphIndex) {
				if (bkWordIndex == bigCharIndex) {
					ret = 0;
				} else if (bkWordIndex >= bigCharIndex) {
					ret = 1;
				} else {
					ret = -1;
				}
			} else if (bkParagraphIndex >= bigParagraphIndex) {
				ret = 1;
			} else {
				ret = -1;
			}
		} else if (bkFileIndex >= bigFileIndex) {
			ret = 1;
		} else {
			ret = -1;
		}

		return ret;

	}
	
	/**
	 * 增加sdf缓存
	 * @param sJson 一段sdf对应的json串
	 * @param beginPageNum 当前这段sdf对应的整本书起始page号偏移
	 * @return 添加操作是否成功。true标识成功，false标识失败
	 */
	public boolean appendNewSdfPages(String sJson, int beginPageNum) {
		// Each page's "pagenum" is shifted by beginPageNum, so chunk page 0 with beginPageNum 100
		// is stored under key 100.
		boolean bRet = false;
		if (sJson == null || sJson.length() == 0)
			return bRet;
		try {
			JSONObject jobject = new JSONObject(sJson);
			JSONArray jsonArray = jobject.getJSONArray("pages");
			int begFileIndex = -1;
			int begParagraphIndex = -1;
			int begWordIndex = -1;
			int begCharIndex = -1;

			int endFileIndex = -1;
			int endParagraphIndex = -1;
			int endWordIndex = -1;
			int endCharIndex = -1;
			int pagenum = 0;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jobj = (JSONObject) jsonArray.opt(i);
				begFileIndex = jobj.getInt("bf");
				begParagraphIndex = jobj.getInt("bp");
				begWordIndex = jobj.getInt("bw");
				begCharIndex = jobj.getInt("bc");

				endFileIndex = jobj.getInt("ef");
				endParagraphIndex = jobj.getInt("ep");
				endWordIndex = jobj.getInt("ew");
				endCharIndex = jobj.getInt("ec");

				pagenum = jobj.getInt("pagenum") + beginPageNum;
				// 记录sdf缓存的起始页号
				if (i == 0 && mSdfPageCache.size() == 0) {
					pagenum = jobj.getInt("pagenum") + beginPageNum;
					// 第一次进入,记录开始页号
					mMinPageNum = pagenum;
					mBeginBookmark = new WKBookmark(mBookUri,begFileIndex,begParagraphIndex,begCharIndex);
				}
				// The upper bound and end bookmark are overwritten by every call, so they always
				// follow the last page of the latest chunk; for example a chunk with pagenum 0..4
				// and offset 100 sets the maximum to 104.
				if (i == jsonArray.length() - 1) {
					// 记录缓存后最后一页的页号
					pagenum = jobj.getInt("pagenum") + beginPageNum;
					mMaxPageNum = pagenum;
					mEndBookmark = new WKBookmark(mBookUri,endFileIndex,endParagraphIndex,endCharIndex);
				}
				WKSdfPage sdfPage = new WKSdfPage(pagenum, begFileIndex,
						begParagraphIndex, begWordIndex, begCharIndex,
						endFileIndex, endParagraphIndex, endWordIndex,
						endCharIndex);
				// sdf缓存
				mSdfPageCache.put(pagenum, sdfPage);
				
				// A page counts as a chapter start only when it begins at paragraph 0, word 0 of a
				// file flagged true in the chapter flags.
				if(begParagraphIndex == 0 && begWordIndex == 0 
						&& mChapterFileIndexInfo != null && begFileIndex < mChapterFileIndexInfo.length
						&& mChapterFileIndexInfo[begFileIndex] == true)
				{
					//章首页
					mChapterBeginPageCache.put(pagenum, true);
				}
				else
				{
					mChapterBeginPageCache.put(pagenum, false);
				}
			}
			bRet = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 增加书籍从前向后滑动，在章节首尾最好首先缓存的索引
	 * @param sJson 包含"data"索引数组的json串
	 * @return 添加操作是否成功。true标识成功，false标识失败
	 */
	public boolean appendIndexsPages(String sJson) {
		boolean bRet = false;
		// Only the global index type (0) accepts this data.
		if (mSdfCacheType != 0) {
			return bRet;
		}
		try {
			JSONArray jobject = new JSONObject(sJson).getJSONArray("data");
			int pageCount = 0; // page的个数

			int begFileIndex = -1;
			int begParagraphIndex = -1;
			int begWordIndex = -1;

			int endFileIndex = -1;
			int endParagraphIndex = -1;
			int endWordIndex = -1;

			for (int i = 0; i < jobject.length(); i++) {
				JSONObject jobj = (JSONObject) jobject.opt(i);
				pageCount = jobj.getInt("pageCount");

				begFileIndex = jobj.getInt("fileIndex");
				begParagraphIndex = jobj.getInt("paragraphIndex");
				begWordIndex = jobj.getInt("wordIndex");

				endFileIndex = jobj.getInt("endFileIndex");
				endParagraphIndex = jobj.getInt("endParagraphIndex");
				endWordIndex = jobj.getInt("endWordIndex");

				WKIndexPages indexPages = new WKIndexPages(pageCount,
						begFileIndex, begParagraphIndex, begWordIndex,
						endFileIndex, endParagraphIndex, endWordIndex);
				// Entries are keyed 0, 1, 2 … in array order, the contiguous keys that
				// sdfFileIndexOfPage and sdfFileIndexOfBookmark walk.
				mIndexCaches.put(i, indexPages);
				mIndexPageNumCaches.put(i, pageCount);
				// Adds to the running total, so calling twice without cleanCache doubles the count
				// while the keys are overwritten.
				mAllPageCount += pageCount;
			}
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 增加书籍从首尾向章节中间的滑动sdf内容增加缓存
	 * @param sJson 包含"pages"数组的sdf json串
	 * @return 添加操作是否成功。true标识成功，false标识失败
	 */
	public boolean changeIndexsPages(String sJson) {
		boolean bRet = false;
		// This path is for non-zero cache types, the counterpart of appendIndexsPages.
		if (mSdfCacheType == 0 ||  sJson == null || sJson.length() == 0) {
			return bRet;
		}
		try {
			JSONArray jsonArray = new JSONObject(sJson).getJSONArray("pages");
			int arraySize = jsonArray.length();
			if(arraySize > 0)
			{
				JSONObject subObject = (JSONObject) jsonArray.opt(0);
				// The new range runs from the first page's begin fields to the last page's end
				// fields, built from "bc" and "ec", and the array length is taken as the page
				// count.
				WKBookmark bookmarkStart = new  WKBookmark(mBookUri, subObject.getInt("bf"),subObject.getInt("bp"), subObject.getInt("bc"));
				subObject = (JSONObject) jsonArray.opt(arraySize - 1);
				WKBookmark bookmarkEnd = new  WKBookmark(mBookUri, subObject.getInt("ef"),subObject.getInt("ep"), subObject.getInt("ec"));
				// Passes false, so an existing last index has its end moved forward rather than
				// its start.
				changeIndexsPages(bookmarkStart, bookmarkEnd, arraySize, false);
				bRet = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * 增加书籍从首尾向章节中间的滑动sdf内容增加缓存
	 * @param startBookmark 新增内容的起始bookmark
	 * @param endBookmark 新增内容的结束bookmark
	 * @param pageCount 新增的页数
	 * @param bNeedUpdateStart true更新起始位置，false更新结束位置
	 * @return 是否修改了已有的索引。缓存表为空时新建索引并返回false
	 */
	public boolean changeIndexsPages(WKBookmark startBookmark, WKBookmark endBookmark, int pageCount, boolean bNeedUpdateStart) {
		boolean bRet = false;

		// Keys are assumed to be 0..size-1, so size - 1 is the key of the last index.
		int lastIndexOfCache = mIndexCaches.size() - 1;
		if (lastIndexOfCache < 0) {
				//缓存表为空
				WKIndexPages indexPages = new WKIndexPages(pageCount,
						startBookmark.mFileIndex, startBookmark.mParagraphIndex, startBookmark.mWordIndex,
						endBookmark.mFileIndex, endBookmark.mParagraphIndex, endBookmark.mWordIndex);
				mIndexCaches.put(0, indexPages);
				mIndexPageNumCaches.put(0, indexPages.pageCount);
				// With an empty table the total is set rather than added to, since this is the
				// first index.
				mAllPageCount = pageCount;
		} else {
				//缓存表不空，说明最后一个index就是章节，修改这个章节的值
				WKIndexPages lastIndexPages = mIndexCaches.get(lastIndexOfCache);
				
				// For example a last index of 30 pages extended by 10 becomes 40, and the total
				// grows by the same 10.
				lastIndexPages.pageCount += pageCount;
				if(bNeedUpdateStart)
				{
					lastIndexPages.startFileIndex = startBookmark.mFileIndex;
					lastIndexPages.startParagraphIndex = startBookmark.mParagraphIndex;
					lastIndexPages.startWordIndex = startBookmark.mWordIndex;
				}
				else
				{
					lastIndexPages.endFileIndex = endBookmark.mFileIndex;
					lastIndexPages.endParagraphIndex = endBookmark.mParagraphIndex;
					lastIndexPages.endWordIndex = endBookmark.mWordIndex;
				}
				mAllPageCount += pageCount;

				// The per-index page-count table is refreshed below so that sdfFileIndexOfPage
				// sees the new count.
				mIndexCaches.remove(lastIndexOfCache);
				mIndexCaches.put(lastIndexOfCache, lastIndexPages);
				
				mIndexPageNumCaches.remove(lastIndexOfCache);
				mIndexPageNumCaches.put(lastIndexOfCache, lastIndexPages.pageCount);
				bRet = true;
		}

		return bRet;
	}	
	
	/**
	 * 判断给定的页号在当前缓存中是否存在页号的范围内
	 * @param pageNum  需要判断的页号
	 * @return 给定的页号是否处于当前已经缓存的页号范围中 true在；false不在
	 */
	public boolean isValidatePageNumInSdfFile(int pageNum) {
		// Both bounds are inclusive; a page inside the range may still have no entry if chunks
		// left gaps.
		if ((pageNum < mMinPageNum) || (pageNum > mMaxPageNum)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 获取给定页码的sdf对象
	 * @param absPageNumber
	 * @return sdf对象，找不到则为null
	 */
	public WKSdfPage getSdfPage(int absPageNumber) {
		if (mSdfPageCache == null || mSdfPageCache.size() == 0) {
			return null;
		}
		// Returns null outside the range without a table lookup; inside it the lookup can still be
		// null for a missing key.
		if (absPageNumber < mMinPageNum || absPageNumber > mMaxPageNum) {
			return null;
		}
		return mSdfPageCache.get(absPageNumber);
	}
	
	/**
	 * 获取给定页码的是否章首页状态
	 * @param absPageNumber
	 * @return true是章首页，false不是章首页
	 */	
	public boolean getChapterBeginPageState(int absPageNumber) {
		if (mChapterBeginPageCache == null || mChapterBeginPageCache.size() == 0) {
			return false;
		}
		if (absPageNumber < mMinPageNum || absPageNumber > mMaxPageNum) {
			return false;
		}
		// Pages with no entry read as not a chapter start.
		return Boolean.TRUE.equals(mChapterBeginPageCache.get(absPageNumber));
	}

	/**
	 * 获取给定页码向前或向后的第一个是否章首页状态
	 * @param pageNum 起始页码，包括该页码
	 * @param turnToNext 结果是往前还是往后找true往后
	 * @return 找到下一个的章首页页码，没找到返回-1
	 */	
	public int getNextChapterBeginPageState(int pageNum, boolean turnToNext) {
		if (mChapterBeginPageCache == null || mChapterBeginPageCache.size() == 0) {
			return -1;
		}
		if (pageNum < mMinPageNum || pageNum > mMaxPageNum) {
			return -1;
		}
		if(turnToNext == true)
		{
			// Scans upward from pageNum itself and stops before reaching mMaxPageNum; returns the
			// first page flagged true, else -1.
			for(int i = pageNum; i < mMaxPageNum; i++) 
			{
				if(Boolean.TRUE.equals(mChapterBeginPageCache.get(i)))
				{
					return i;
				}
			}
		}
		else
		{
			// Scans downward from pageNum itself and stops before reaching mMinPageNum.
			for(int i = pageNum; i > mMinPageNum; i--) 
			{
				if(Boolean.TRUE.equals(mChapterBeginPageCache.get(i)))
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 获取指定页的起始bookmark
	 * @param pageNumber 页码
	 * @return 页码的起始位置的bookmark 如果不存在缓存中则为空
	 */
	public WKBookmark bookMarkOfPage(int pageNumber) {
		// Built from the page's start file, paragraph and char indexes, the same values
		// startBookMarkOfPage uses.
		WKSdfPage sdfPage = getSdfPage(pageNumber);
		if (sdfPage == null) {
			return null;
		}
		WKBookmark book = new WKBookmark(this.mBookUri, sdfPage.startFileIndex,
				sdfPage.startParagraphIndex, sdfPage.startCharIndex);
		return book;
	}

	/**
	 * 获取页号对应的结束字符bookmark
	 * @param pageNumber 页码
	 * @return 页码的结束位置的bookmark 如果不存在缓存中则为空
	 */
	public WKBookmark endBookMarkOfPage(int pageNumber) {
		WKSdfPage sdfPage = getSdfPage(pageNumber);
		if (sdfPage == null) {
			return null;
		}
		// Uses the page's end fields, the inclusive last position of that page.
		WKBookmark book = new WKBookmark(this.mBookUri, sdfPage.endFileIndex,
				sdfPage.endParagraphIndex, sdfPage.endCharIndex);
		return book;
	}

	/**
	 * 获取页号对应的起始字符bookmark
	 * @param pageNumber 页码
	 * @return 页码的起始位置的bookmark 如果不存在缓存中则为空
	 */
	public WKBookmark startBookMarkOfPage(int pageNumber) {
		WKSdfPage sdfPage = getSdfPage(pageNumber);
		if (sdfPage == null) 
			return null;
		WKBookmark book = new WKBookmark(this.mBookUri, sdfPage.startFileIndex,
				sdfPage.startParagraphIndex, sdfPage.startCharIndex);
		return book;
	}

	/**
	 * 在缓存中二分查找给定bookmark所在的sdf页
	 * 
	 * @param bk
	 *            需要定位的bookmark
	 * @return 所在页的页码，找不到返回-1
	 */
	public int screenIndexOfBookmark(WKBookmark bk) {
		// Works only on page numbers between mMinPageNum and mMaxPageNum and returns -1 as soon as
		// a needed page is missing.
		if (bk == null || mSdfPageCache == null || mSdfPageCache.size() == 0) {
			return -1;
		}

		if (TextUtils.isEmpty(bk.getBookUri())) {
			return -1;
		}
		if (!bk.getBookUri().equals(this.mBookUri)) {
			return -1;
		}
		
		int bkFileIndex = bk.mFileIndex;
		int bkParagraphIndex =  bk.mParagraphIndex;
		int bkWordIndex = bk.mWordIndex;

	
		int beginPage = this.mMinPageNum;
		WKSdfPage beginSdfPage = null;
		int endPage = this.mMaxPageNum;
		
		// 异常情况
		if (endPage < beginPage)
			endPage = beginPage;

		// begin page
		beginSdfPage = mSdfPageCache.get(beginPage);
		if (beginSdfPage == null) 
			return -1;

		// 比第一页还小
		int bigFileIndex = beginSdfPage.startFileIndex;
		int bigParagraphIndex = beginSdfPage.startParagraphIndex;
		int bigCharIndex = beginSdfPage.startCharIndex;
		
		// A bookmark before the first cached page's start is outside the cache.
		if (compare(bkFileIndex, bkParagraphIndex, bkWordIndex, bigFileIndex, bigParagraphIndex, bigCharIndex) == -1) 
			return -1;

		// 看看是否比缓存中的最后页面儿还大
		beginSdfPage = mSdfPageCache.get(endPage);
		if (beginSdfPage == null) 
			return -1;

		bigFileIndex = beginSdfPage.endFileIndex;
		bigParagraphIndex = beginSdfPage.endParagraphIndex;
		bigCharIndex = beginSdfPage.endCharIndex;
		
		// 比最后一页还大
		if (compare(bkFileIndex, bkParagraphIndex, bkWordIndex, bigFileIndex, bigParagraphIndex, bigCharIndex) == 1) 
			return -1;

		// 在中间，开始二分缩小范围
		while (beginPage <= endPage) {
			// 如果beginPage与endPage相差1
			if (endPage == (beginPage + 1)) {
				beginSdfPage = mSdfPageCache.get(endPage);
				if (beginSdfPage == null) 
					return -1;

				bigFileIndex = beginSdfPage.startFileIndex;
				bigParagraphIndex = beginSdfPage.startParagraphIndex;
				bigCharIndex = beginSdfPage.startCharIndex;
				if (compare(bkFileIndex, bkParagraphIndex, bkWordIndex, bigFileIndex, bigParagraphIndex, bigCharIndex) >= 0) {
					return endPage;
				} else {
					return beginPage;
				}
			} else if (endPage == beginPage) {
				return beginPage;
			} else {
				// Integer halving; for example pages 10..20 probe page 15.
				int middlePage = (beginPage + endPage) / 2;

				beginSdfPage = mSdfPageCache.get(middlePage);
				if (beginSdfPage == null) 
					return -1;

				bigFileIndex = beginSdfPage.startFileIndex;
				bigParagraphIndex = beginSdfPage.startParagraphIndex;
				bigCharIndex = beginSdfPage.startCharIndex;
				
				// A bookmark after the middle page's start may still be on that page, so the
				// middle is kept as the new lower bound instead of being skipped.
				if (compare(bkFileIndex, bkParagraphIndex, bkWordIndex, bigFileIndex, bigParagraphIndex, bigCharIndex) == 1) {
					beginPage = middlePage;
				} else if (compare(bkFileIndex, bkParagraphIndex,  bkWordIndex, bigFileIndex, bigParagraphIndex, bigCharIndex) == -1) {
					// Before the middle page's start, so the middle page is excluded.
					endPage = middlePage - 1;
				} else {
					return middlePage;
				}
			}
		}
		return -1;
	}

	/**
	 * 获取指定书签在哪个sdf文件中
	 * @param bk
	 * @return sdf文件索引号
	 */
	public int sdfFileIndexOfBookmark(WKBookmark bk) {
		// Uses the index table built by appendIndexsPages for type 0.
		if (mSdfCacheType != 0) // 仅用于全局索引的说明
		{
			return -1;
		}
		if (bk == null || mIndexCaches == null || mIndexCaches.size() == 0) {
			return -1;
		}
		if (TextUtils.isEmpty(bk.getBookUri())) {
			return -1;
		}
		if (!bk.getBookUri().equals(this.mBookUri)) {
			return -1;
		}
		int bkFileIndex = bk.mFileIndex;
		int bkParagraphIndex = bk.mParagraphIndex;
		int bkWordIndex = bk.mWordIndex;
		boolean bIsbook1BigSmall1 = false;
		boolean bIsbook1BigSmall2 = false;
		int mIndexCacheSize = mIndexCaches.size();

		// Returns the first index whose start is at or before the bookmark and whose end is at or
		// after it, with both ends inclusive.
		for (int i = 0; i < mIndexCacheSize; i++) {
			WKIndexPages indexPage = mIndexCaches.get(i);
			if (indexPage != null) {
				int bigFileIndex1 = indexPage.startFileIndex;
				int bigParagraphIndex1 = indexPage.startParagraphIndex;
				int bigCharIndex1 = indexPage.startWordIndex;
				int bigFileIndex2 = indexPage.endFileIndex;
				int bigParagraphIndex2 = indexPage.endParagraphIndex;
				int bigCharIndex2 = indexPage.endWordIndex;
				// 索引起始位置已在书签之后，后面的索引不再查找
				if (bigFileIndex1 < bkFileIndex) {
					bIsbook1BigSmall1 = true;
				} else if (bigFileIndex1 == bkFileIndex) {
					if (bigParagraphIndex1 < bkParagraphIndex) {
						bIsbook1BigSmall1 = true;
					} else if (bigParagraphIndex1 == bkParagraphIndex) {
						if (bigCharIndex1 < bkWordIndex) {
							bIsbook1BigSmall1 = true;
						} else if (bigCharIndex1 == bkWordIndex) {
							bIsbook1BigSmall1 = true;
						} else {
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}
				// The end comparison is made only when the start check passed; if the end is
				// before the bookmark, both flags are cleared and the loop moves on.
				if (bigFileIndex2 > bkFileIndex) {
					bIsbook1BigSmall2 = true;
				} else if (bigFileIndex2 == bkFileIndex) {
					if (bigParagraphIndex2 > bkParagraphIndex) {
						bIsbook1BigSmall2 = true;
					} else if (bigParagraphIndex2 == bkParagraphIndex) {
						if (bigCharIndex2 > bkWordIndex) {
							bIsbook1BigSmall2 = true;
						} else if (bigCharIndex2 == bkWordIndex) {
							bIsbook1BigSmall2 = true;
						}
					}
				}

				if (bIsbook1BigSmall1 == true && bIsbook1BigSmall2 == true) {
					return i;
				}
				bIsbook1BigSmall1 = false;
				bIsbook1BigSmall2 = false;
			}
		}
		return -1;
	}

	/**
	 * 获取指定页码在哪个sdf文件中
	 * @param pageNum 页码
	 * @return sdf文件索引号
	 */
	public int sdfFileIndexOfPage(int pageNum) {
		if (mSdfCacheType != 0)// 仅用于全局索引的说明
		{
			return -1;
		}
		// Needs the per-index page counts from appendIndexsPages or changeIndexsPages.
		if(mIndexPageNumCaches == null || mIndexPageNumCaches.size() == 0)
		{
			return -1;
		}
		if(pageNum < 0)
		{
			return -1;
		}
		// Page numbers are zero-based against the total, so pageNum equal to the total is out of
		// range.
		if(pageNum >= mAllPageCount)
		{
			return -1;
		}
		// Finds the index by running total; for example counts 10, 20 and 5 give totals 10, 30 and
		// 35, so page 25 falls in index 1.
		int allNum = 0;
		for(int i = 0; i < mIndexPageNumCaches.size(); i++)
		{
			allNum += mIndexPageNumCaches.get(i);
			if(pageNum < allNum)
			{
				return i;
			}
		}
		return -1;
	}
	
	//////////////////////////////////////////////
	////////保存sdf相关接口 ,缓存当前章节内容//////
	//////////////////////////////////////////////
	/**
	 * 缓存当前章节的sdf数据用于后续写入本地文件
	 * @param sJson
	 */
	public boolean storageOneCharpterSdfPages(String sJson) {
		boolean bRet = false;
		// Only types 3 and 4 keep chapter chunks, and the JSON is added unparsed.
		if (mSdfCacheType != 4 && mSdfCacheType != 3) {
			return bRet;
		}
		
		if (mOneCharpterSdfPageList == null) {
			return bRet;
		}
		mOneCharpterSdfPageList.add(sJson);
		// bRet is never set to true here, so the result is false even when the chunk was stored.
		return bRet;
	}
	
	/**
	 * 把当前章节缓存的json内容合并成一个json数组，页号改为相对于章节第一页的页号
	 * @return 合并后的json串，没有内容或类型不符时为null
	 */
	public String getOneCharpterSdfJson() {
		String sRet = null;
		JSONObject jChapterObject = new JSONObject();
		JSONArray jChapterArray= new JSONArray();
		// The count is reset before the type check, so it reads 0 for other types.
		mCurrentCharpterSdfPageCount = 0;
		if (mSdfCacheType != 4 && mSdfCacheType != 3) {
			return sRet;
		}
		
		String sSdf = null;
		int sdfPageIndex;
		int pagePreIndex = 0; //sdf内容对应的pageindex
		try
		{
			if (mOneCharpterSdfPageList != null && mOneCharpterSdfPageList.size() > 0) 
			{
				// Chunks are read in the order they were stored.
				for(int k = 0; k < mOneCharpterSdfPageList.size(); k++)
				{
					sSdf = mOneCharpterSdfPageList.get(k);
					try {
						JSONArray jsonArray = new JSONObject(sSdf).getJSONArray("pages");
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							JSONObject jobj = (JSONObject) jsonArray.get(i);
							sdfPageIndex = jobj.getInt("pagenum");
							// The first page of the first chunk sets the base, so pages 120, 121
							// and 122 become 0, 1 and 2.
							if(k == 0 && i == 0)
							{
								pagePreIndex = sdfPageIndex;
							}
							jobj.put("pagenum", sdfPageIndex - pagePreIndex);
							jChapterArray.put(jobj);
							mCurrentCharpterSdfPageCount++;
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			
			// When nothing was merged, null is returned and the stored chunks are not cleared.
			if(jChapterArray.length() <= 0)
			{
				return sRet;
			}
			
			JSONObject subObject = (JSONObject) jChapterArray.get(0);
			// Existing bookmark objects are updated in place, so any caller holding them sees the
			// new chapter bounds.
			if(mCurrentCharpterStartBookmark == null)
			{
				mCurrentCharpterStartBookmark = new  WKBookmark(this.mBookUri, subObject.getInt("bf"),
																			   subObject.getInt("bp"), 
																			   subObject.getInt("bc"));
			}
			else
			{
				mCurrentCharpterStartBookmark.mFileIndex = subObject.getInt("bf");
				mCurrentCharpterStartBookmark.mParagraphIndex = subObject.getInt("bp");
				mCurrentCharpterStartBookmark.mWordIndex = subObject.getInt("bc");
			}
			subObject = (JSONObject) jChapterArray.get(jChapterArray.length() - 1);
			if(mCurrentCharpterEndBookmark == null)
			{
				mCurrentCharpterEndBookmark = new  WKBookmark(this.mBookUri, subObject.getInt("ef"),
																			 subObject.getInt("ep"), 
																			 subObject.getInt("ec"));
			}
			else
			{
				mCurrentCharpterEndBookmark.mFileIndex = subObject.getInt("ef");
				mCurrentCharpterEndBookmark.mParagraphIndex = subObject.getInt("ep");
				mCurrentCharpterEndBookmark.mWordIndex = subObject.getInt("ec");
			}
			
			jChapterObject.put("pages", jChapterArray);		
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// The stored chunks are cleared after merging, so the next chapter starts from an empty
		// list.
		sRet = jChapterObject.toString();
		cleanOneCharpterSdfCache();
		return sRet;
	}
	
	////////////////////////////////////////////////////////////////
	///////////////////断点信息验证相关断点//////////////////////////
	////////////////////////////////////////////////////////////////
	/**
	 * 查看给定的文件索引是否在缓存指定范围中
	 * @param fileIndex
	 * @return 给定的文件索引是否在缓存指定范围中
	 */
	public boolean haveCacheSpecialFile(int fileIndex) {
		// Checks only file indexes, with both ends of each index's file range inclusive.
		if(mIndexCaches == null || mIndexCaches.size() == 0)
		{
			return false;
		}
		WKIndexPages indexPage;
		int bigFileIndex1, bigFileIndex2;
		for(int i = 0; i < mIndexCaches.size(); i++)
		{
			indexPage = mIndexCaches.get(i);
			if(indexPage != null)
			{
				bigFileIndex1 = indexPage.startFileIndex;
				bigFileIndex2 = indexPage.endFileIndex;
				if(bigFileIndex1 <= fileIndex && fileIndex <= bigFileIndex2)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取缓存第一页sdf的起始索引值
	 * @return 缓存第一页sdf的起始索引值
	 */
	public int getSdfCacheBeginFileIndex()  {
		if (mSdfPageCache == null || mSdfPageCache.size() == 0) {
			return -1;
		}
		// This looks up mMinPageNum, the key of the first cached page.
		WKSdfPage sdfPage = mSdfPageCache.get(mMinPageNum);
		if(sdfPage == null)
		{
			return -1;
		}
		return sdfPage.startFileIndex;
	}	
	
	/**
	 * 获取缓存最后一页sdf的结束索引值
	 * @return 缓存最后一页sdf的结束索引值
	 */
	public int getSdfCacheEndFileIndex()  {
		if (mSdfPageCache == null || mSdfPageCache.size() == 0) {
			return -1;
		}
		// This reads mMaxPageNum, the key of the last cached page.
		WKSdfPage sdfPage = mSdfPageCache.get(mMaxPageNum);
		if(sdfPage == null)
		{
			return -1;
		}
		return sdfPage.endFileIndex;
	}

	/**
	 * 移动阅读进度时判断目标进度是否处于缓存起始页到结束页之间
	 * @param Bookmark 目标进度
	 * @return true 该bookmark是否在缓存内 false 不在
	 */
	public boolean isValidateBookmarkInCache(WKBookmark Bookmark) {
		// The bounds come from mBeginBookmark and mEndBookmark, which appendNewSdfPages sets.
		if (mSdfPageCache == null || mSdfPageCache.size() == 0) {
			return false;
		}
		if(mBeginBookmark == null || mEndBookmark == null)
		{
			return false;
		}
		// Both ends are inclusive: a bookmark equal to the begin or end bookmark counts as inside.
		if (compare(Bookmark.mFileIndex, Bookmark.mParagraphIndex, Bookmark.mWordIndex,
							mBeginBookmark.mFileIndex, mBeginBookmark.mParagraphIndex, mBeginBookmark.mWordIndex) == -1) 
		{
			return false;
		}
		if (compare(Bookmark.mFileIndex, Bookmark.mParagraphIndex, Bookmark.mWordIndex,
							mEndBookmark.mFileIndex, mEndBookmark.mParagraphIndex, mEndBookmark.mWordIndex) == 1) 
		{
			return false;
		}
		
		return true;
	}
}
