/*
 * Holds reader-wide state in static fields shared by all callers, plus per-instance weak
 * references to the reading activity and its page-flipping view. Document parameters live in a
 * concurrent string map. putJsonToKeyInMap stores a JSON object as the string value under a target
 * key and rewrites it on each insertion. Instance methods forward to the activity or view only
 * while the weak reference still resolves, and they do nothing after destroy. convertDictBK2RealBK
 * reads mWkBook and mBookStatusEntity without checks, so both must be set before it is called.
 */
package com.baidu.bdlayout.ui.helper;

import android.text.TextUtils;

import com.baidu.bdlayout.layout.entity.BookStatusEntity;
import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * @hide
 * 阅读器的一些属性管理
 */
public class BDBookHelper{

	public static int mScreenOffset = 0;
	public static int mScreenIndex = 0;
	public static int mScreenCount = 0;
	public static int mFullScreenCount = 0;
	public static boolean reopen = false;
	public static boolean mFullBookCompleted = false;
	public static boolean mChangetToFullBookComplete = false;
	public static int defaultXPos = 0;
	public static int defaultYPos = 0;
	public static float defaultFactor;
	public static float scaleFactor;
	public static float maxScaleFactor;
	public static float typeScaleFactor;
	public static boolean mBXreader = false;
	public static boolean mInitScale = false;
	public static String mRtcsMd5;
	public static String mRtcsSign;
	public static String mRtcsFlag;
	public static String mRtcsL;
	public static int mRtcsBucketNum = 0;
	
	public static WKBook mWkBook = null;
	
	public static BookStatusEntity mBookStatusEntity = null;
	
	/**
	 * ConcurrentHashMap rejects null keys and values; putParamsTBookMap skips null or empty input
	 * before putting.
	 */
	public static ConcurrentHashMap<String, String> mBookMaps = new ConcurrentHashMap<String, String>();
	
	/**
	 * 插入文档参数
	 * @param key
	 * @param value
	 */
	public static void putParamsTBookMap(String key , String value){
		if(mBookMaps != null &&!TextUtils.isEmpty(key)&& !TextUtils.isEmpty(value)){
			mBookMaps.put(key, value);
		}
	}
	
	public static boolean mOnlyFlow = false;
	
	/**
	 * json格式插入文档参数
	 * @param targetkey
	 * @param key
	 * @param value
	 * @param needCreate 需要根据target key 自动创建
	 */
	public static void putJsonToKeyInMap(String targetkey , String key ,String value, boolean needCreate){
		ConcurrentHashMap<String, String> maps =  BDBookHelper.mBookMaps;
		try {
			if(maps != null ){
				JSONObject obj = null;
				// An absent or empty value means there is no object yet: with needCreate false the
				// call returns without change, otherwise it starts from an empty object. For
				// example, a stored object holding key a, plus key b with value 2, is stored back
				// as one object holding both a and b.
				if(TextUtils.isEmpty(BDBookHelper.mBookMaps.get(targetkey))){	
					if(needCreate){
						obj = new JSONObject();
					}else{
						return ;
					}
				}else{
					obj = new JSONObject (BDBookHelper.mBookMaps.get(targetkey));  
				}
				obj.put(key, value);
				BDBookHelper.mBookMaps.put(targetkey, obj.toString());
			}
			
		} catch (Exception e) {
			// A stored value that is not valid JSON, a null targetkey or a null key ends here and
			// leaves the map unchanged.
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 获取文档参数
	 * @param key
	 * @return
	 */
	public static String getParamsWithBookMap(String key){
		if(mBookMaps != null){
			// Returns null for a key that was never put, and a null key throws from
			// ConcurrentHashMap; the empty string comes back only when the map itself is null.
			return mBookMaps.get(key);
		}
		return "";
	}
	
	/**
	 * 清除文档参数
	 */
	public static void clearBookMaps(){
		if(mBookMaps != null){
			mBookMaps.clear();
		}
	}
	
	/**
	 * Weak references let the activity and view be collected while this helper still exists; every
	 * use re-checks get() for null.
	 */
	private WeakReference<Object> mBookViewPager = null;
	private WeakReference<BDBookActivity> mBookActivity = null;
	
	@SuppressWarnings("unused")
	private BDBookHelper(){};
	
	public BDBookHelper(BDBookActivity activity  ){
		mBookActivity = new WeakReference<BDBookActivity>(activity);
	}
	
	public BDBookHelper(BDBookActivity activity  , Object viewpage){
		initData(activity, viewpage);
	}
	
	/**
	 * Clears any previous references before replacing them, so one helper can be rebound to a new
	 * activity and view.
	 */
	public void initData(BDBookActivity activity , Object viewpage){
		if(mBookActivity != null){
			mBookActivity.clear();
		}
		mBookActivity = new WeakReference<BDBookActivity>(activity);
		if(mBookViewPager != null){
			mBookViewPager.clear();
		}
		mBookViewPager = new WeakReference<Object>(viewpage);

	}
	
	/**
	 * 释放引用
	 */
	public void destroy(){
		if(mBookActivity != null){
			mBookActivity.clear();
		}
		if(mBookViewPager != null){
			mBookViewPager.clear();
		}
	}
	
	/**
	 * 重新打开文档
	 * @param fix_ldf_error
	 */
	public void toReopen( boolean fix_ldf_error ){
		if(mBookActivity != null && mBookActivity.get() != null){
			mBookActivity.get().reopen(fix_ldf_error);
		}
	}
	
	/**
	 * 设置当前的阅读进度
	 * @param progress
	 * @param needInput
	 */
	public void setReadingProgressCurrent(int progress , boolean needInput){
		if(mBookActivity != null && mBookActivity.get() != null){
			mBookActivity.get().setReadingProgressCurrent(progress, needInput);
		}
	}
	
	/**
	 * 结束主阅读画面
	 */
	public void toFinisBDBookActivity(){
		if(mBookActivity != null && mBookActivity.get() != null){
			mBookActivity.get().finish();
		}
	}
	
	
	/**
	 * 查看是否视图存在
	 * @return
	 */
	public boolean isActivityExist(){
		return (mBookActivity != null && mBookActivity.get() != null && !mBookActivity.get().isFinishing());
	}
	
	/**
	 * 获取翻页控件的动作接口
	 * @return
	 */
	public ViewPagerActionListener getViewPagerAction(){
		// The stored object is cast, so it must implement ViewPagerActionListener; returns null
		// after destroy or once the view is collected.
		return mBookViewPager != null ? (ViewPagerActionListener) mBookViewPager.get() : null;
	}

	/**
	 * Maps a bookmark to its position in the original file. Cover, pay and empty file paths, and
	 * file indexes past mFiles, return the input unchanged; a catalog jump moves one word forward
	 * and, except in chapter-buy pages, one paragraph forward.
	 */
	public static WKBookmark convertDictBK2RealBK(WKBookmark bookMark, boolean catalogjump){
		WKBookmark real = null;
		if (bookMark!=null){
			real = bookMark; 
			ArrayList<DictFileInfoModel> fileInfos = BDBookHelper.mBookStatusEntity.mDictFileInfos;
			if (real.mFileIndex < BDBookHelper.mWkBook.mFiles.length){
				String filepath = BDBookHelper.mWkBook.mFiles[real.mFileIndex];
				if (!(TextUtils.isEmpty(filepath) || filepath.endsWith("cover.json") || filepath.endsWith("pay.json"))){
					// With dictionary file info for this index, a new bookmark is built against
					// that entry's originFileID; otherwise the input object itself is modified and
					// returned.
					if (fileInfos != null && fileInfos.size() > 0 && real.mFileIndex < fileInfos.size()){
						int wordIndex = real.mWordIndex;
						int paragrapyIndex;
						// True only for a non-empty path ending in chapterbuypage.json; the
						// paragraph then comes from the dictionary entry's paraID. Example: paraID
						// 5 gives paragraph 5 for a catalog jump and 4 for a bookmark jump, and
						// paraID 0 gives 0 for a bookmark jump after -1 is clamped.
						if (!(TextUtils.isEmpty(filepath)||!filepath.endsWith("chapterbuypage.json"))){
							////////////////convert real bookmark from 解锁页bookmark//////////////	
							if(catalogjump) { //catalog jump
								paragrapyIndex = fileInfos.get(real.mFileIndex).paraID;		
								wordIndex += 1;
							}else { //bookmark jump
								paragrapyIndex =  fileInfos.get(real.mFileIndex).paraID - 1;
								paragrapyIndex = paragrapyIndex < 0 ? 0 : paragrapyIndex;	
							}							
						}else{
							////////////////convert real bookmark//////////////
							if(catalogjump) { //catalog jump
								paragrapyIndex = real.mParagraphIndex + 1;	
								wordIndex += 1;
							}else { //bookmark jump
								paragrapyIndex =  real.mParagraphIndex;								
							}
						}
	
						real =  new WKBookmark(BDBookHelper.mWkBook.mUri, fileInfos.get(real.mFileIndex).originFileID, paragrapyIndex, wordIndex);
					}else{
						if(catalogjump) {
							real.mParagraphIndex = real.mParagraphIndex + 1;
							real.mWordIndex = real.mWordIndex + 1;
						}
					}
				}
			}
		}
		return real;
	}
	
	
}
