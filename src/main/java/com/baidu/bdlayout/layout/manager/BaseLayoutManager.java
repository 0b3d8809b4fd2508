/*
 * Holds the shared state and query logic for a book layout manager. The layout, drawing,
 * selection, note and bookmark operations are left abstract for subclasses. Subclasses fill the
 * protected fields while opening and paging a book: file names, file type, screen counts and
 * offset, and paging flags. The concrete methods here only read those fields. Screen indices from
 * callers are ldf-side indices, which are shifted by mScreenOffset before being compared with page
 * counts. File presence is checked through the core input listener reached via LCAPI, and a
 * missing file is reported by dispatching a lackOfFile event.
 */
package com.baidu.bdlayout.layout.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.event.EventBaseObject;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;
import com.baidu.bdlayout.sdf.entity.WKSdfPage;

/**
 * Extends EventBaseObject so that dispatchEvent can report missing files to listeners.
 */
public abstract class BaseLayoutManager extends EventBaseObject {

	protected int mDownloadBeginFileIndex = 0;
	protected int mDownloadEndFileIndex = 0;
	
	// Application context
	protected Context mApplicationContext = null;
	protected int mLayoutType = 0; 
	protected String mBookUri = null;
	protected String mBookLocalPath = null; 
	protected LayoutEngineInterface mDrawEngineInterface = null;
	// 当前文件中每个文件的名字
    protected String[] mBookFiles = null;
    protected int mBookFilesCount = 0;
    // 排版时需要的风格
    protected WKLayoutStyle mLayoutStyle = null;
    // 全屏总页数
    protected int mFullScreenCount = 0;
    /**
     * Counted relative to mScreenOffset, unlike mFullScreenCount, which already includes the
     * offset; getDrawReadyState and lastPageScreen both rely on this difference.
     */
    protected int mPartialScreenCount = 0;
    /**
     * Subtracted from an ldf screen index to get the local screen index, so ldf index
     * mScreenOffset maps to local 0.
     */
    protected int mScreenOffset = 0;

	protected int mCurrentScreenIndex = -1;
	/**
	 * The value -1 means no previous screen has been recorded, which makes gotoPageState report a
	 * first jump.
	 */
	protected int mPreScreenIndex = -1;
	protected WKBookmark mCurrentBookmark = null;
	protected int mLayoutState = 0;
	protected boolean mPageDrawing = false;
	protected boolean mAssignLdfText = false;
	protected int mFileType = 0;
	/**
	 * Selects which count bounds the pages: mFullScreenCount once full paging is done, otherwise
	 * mPartialScreenCount.
	 */
	protected boolean mFullPagingCompleted = false;
	protected boolean mNeedReinitDrawEngineInterface = false;
	protected boolean mNeedNextLdfState = false;
	protected int mNeedNextLdfScreenIndex = 0;
	protected int mLayoutProcessType = 0;
	protected String mHyphenFilePath = "";
	
	public static final String FILE_NAME_PAY = "pay.json";
	public static final String FILE_NAME_COVER = "cover.json";
    protected boolean mProbation = false;
    protected int mEndFileIndex = 0;
    protected int mEndParaIndex = 0;
    
    protected boolean mEngineInitializeResult = false;
	
	public BaseLayoutManager() {
		
	}
	
	public abstract void open(String bookUri, String localPath,
                              WKLayoutStyle layoutStyle, String hyphenPath,
                              String unzipPath, String[] bookFiles,
                              int fileCount, boolean[] pdfFiles, int fileType,
                              String orginFileName, boolean probation, int offsetScrennIndex,
                              int preScreenIndex);
	
	public abstract int requestToBookmark(WKBookmark bookmark);
	
	public abstract int requestToScreen(int ldfScreenIndex);
	
	public abstract void triggerDraw(int receivedIndex);
	
	public abstract boolean draw(int ldfScreenIndex, Canvas canvas, Point ptOffset);
	
	public abstract int[] getPageRectInfo(int pageNum);
	
	public abstract void filePrepared(String line, String localPath,
                                      int sf, int index);
	
	public abstract void filePreparedFail(String line, String localPath,
                                          int sf, int index);
	
	public abstract void filePreparedError();
	
	public abstract void cancel();
	
	public abstract void remove(String bookUri);
	
	public abstract boolean InLDFSwap(int ldfScreenIndex);
	
	public abstract boolean requestToLayoutWithRealScreenIndex(int preScreenIndex, boolean isForward);

	public abstract boolean ldfReady(int ldfScreenIndex);

	/**
	 * 判断LDF页是否已可绘制
	 * @param ldfScreenIndex ldf端页编号
	 * @return true: 可绘制
	 */
	public boolean getDrawReadyState(int ldfScreenIndex) {

		boolean drawReady = false;
		// Nothing is drawable until ldf text has been assigned. Example with offset 3 and 5
		// partial screens: indices 3 to 7 pass, while 2 and 8 fail. After full paging with 20 full
		// screens, indices 3 to 19 pass.
		if (mAssignLdfText) {
			int drawScreenIndex = ldfScreenIndex - mScreenOffset;
			if (drawScreenIndex >= 0 && (mFullPagingCompleted ? ldfScreenIndex < mFullScreenCount
					: ldfScreenIndex < mPartialScreenCount + mScreenOffset)) {
				drawReady = true;
			}
		}
		return drawReady;
	}
	
	public abstract boolean lastPageScreenOfFullBook(int ldfScreenIndex);
	
	
	/**
	 * 判断是否为最后一页
	 * @param ldfScreenIndex
	 */
	public boolean lastPageScreen(int ldfScreenIndex){
		
		boolean lastPageTag = false;
		// Indices below the offset are never the last page.
		int realIndex = ldfScreenIndex - mScreenOffset;
		if(realIndex <0 ){
			return lastPageTag;
		}
		
		int pageCount = 0;
		// Example: offset 3 and a full count of 20 give 17 local pages, so ldf index 19 is the
		// last. During partial paging with 5 screens, ldf index 7 is the last.
		if (mFullPagingCompleted) {
			pageCount = mFullScreenCount - mScreenOffset;
		} else {
			pageCount = mPartialScreenCount;
		}
		if(realIndex == (pageCount -1)){
			
			lastPageTag = true;
		}
		
		return lastPageTag;
	}
	
	public abstract String getSelectionContent();
	
	public abstract boolean startSelectWithPoint(int ldfScreenIndex, int x, int y);
	
	public abstract boolean changeSelectHead(int ldfScreenIndex, int xOff, int yOff);
	
	public abstract boolean changeSelectTail(int ldfScreenIndex, int xOff, int yOff);
	
	public abstract boolean endSelect(int ldfScreenIndex);
	
	public abstract boolean startNoteWithPoint(int ldfScreenIndex, int x, int y, int noteType);
	/**
	 * 改变note范围
	 * @param ldfScreenIndex  屏幕编号
	 */
	public abstract boolean changeNoteTail(int ldfScreenIndex, int x, int y);
	
	/**
	 * 结束 笔记范围改变
	 * @param isCancel
	 * @param ldfScreenIndex
	 */
	public abstract boolean endNoteTail(boolean isCancel, int ldfScreenIndex);
	
	public abstract boolean deleteNote(int ldfScreenIndex, int noteIndex);
	
	/**
	 * 确认选词状态下的笔记
	 * @param ldfScreenIndex
	 * @param sharable
	 */
	public abstract boolean createNoteFromSelect(int ldfScreenIndex, boolean sharable);
	
	public abstract int getPageLayoutHeight(int pageNum);
	
	public abstract int getPageHeight(int pageNum);
	
	public int getLayoutState() {
		return mLayoutState;
	}
	
	public abstract boolean changeHasCustomStr(boolean hasCustomStr,int ldfScreenIndex, int noteIndex);

	public abstract WKSdfPage getSdfPageInfoByPageNum(int file, boolean hasContent);

	public WKBookmark getCurrentBookmark() {
		return mCurrentBookmark;
	}
	
	public abstract WKBookmark startBookmarkFrom(int screenIndex);
	
	public abstract WKBookmark endBookmarkFrom(int screenIndex);
	
	public abstract WKBookmark bookmarkFrom(int screenIndex, boolean isStart);
	
	public int getScreenOffset() {
		return mScreenOffset;
	}

	public abstract boolean payPageScreen(int ldfScreenIndex);
	
	public abstract void resetRetry();
	
	public abstract boolean canRetry();
	
	public abstract void startFullPagingThreadFromUI();
	
	public abstract void setFullPagingCompletedState(boolean flag);
	
	protected int getLdfPageTypes(int index){
		
		int layoutPageType = 0;
		// Classification is by file-name suffix only, and index must be a valid position in
		// mBookFiles.
		if(mBookFiles[index].endsWith(CHAPTER_BUY_FILE)){
			layoutPageType = 5;
		}else if(mBookFiles[index].endsWith(FILE_NAME_RECOMMAND)){
			layoutPageType = 4;
		}else{
			layoutPageType = 0;
		}
		return layoutPageType;
	}
	
	public abstract boolean setCurrentScreen(int pageNum, boolean InforManager);
	
	public String getBookUri() {
		return mBookUri;
	}

	public String getBookLocalPath() {
		return mBookLocalPath;
	}
	
	public boolean isSpecialFileExists(int keyIndex) {

		// Any exception, including one from a negative keyIndex on the array, makes the result
		// false.
		try {

			if ( mBookFiles == null ) {
				return false;
			}

			if (LCAPI.$()._core().mCoreInputListener == null) {
				return false;
			}
			
			if(keyIndex >= mBookFiles.length){
				return false;
			}

			boolean specialFile = false;
			// For these file types each key has its own file, so the listener is asked by name.
			// For any other type it gets only the index and an empty name.
			if (mFileType == 0 || mFileType == 3 || mFileType == 5 || mFileType == 4) {
				String name = mBookFiles[keyIndex];
				if(LCAPI.$()._core().mCoreInputListener.onReadExists(keyIndex, name)){
					specialFile = true;
				}

			} else {

				specialFile = LCAPI.$()._core().mCoreInputListener.onReadExists(keyIndex, "");
			}

			return specialFile;
		} catch (Exception e) {
			return false;
		}
	}
	
	//判断文件是否都存在
	public boolean allExists() {
		
		if ( mBookFiles == null ) {
			return false;
		}
		
		if (LCAPI.$()._core().mCoreInputListener == null) {
			return false;
		}

		boolean allExist = false;
		// Walks the files in order and stops at the first one the listener does not report. That
		// index is sent as both fileIndex and fileOffset in the lackOfFile event, and false is
		// returned. An empty file list counts as all present.
		if (mFileType == 0 || mFileType == 3 || mFileType == 5 || mFileType == 4) {
			
			for (int i = 0; i < mBookFiles.length; i++) {
				String name = mBookFiles[i];

				if (LCAPI.$()._core().mCoreInputListener == null
						|| !LCAPI.$()._core().mCoreInputListener
						.onReadExists(i, name)) {

					dispatchEvent(WKEvents.lackOfFile,
							WKEvents.paramBuilder().add(Integer.valueOf(LayoutFields.bookUri), mBookUri)
							.add(Integer.valueOf(LayoutFields.fileIndex), Integer.valueOf(i))
							.add(Integer.valueOf(LayoutFields.fileOffset), Integer.valueOf(i))
							.add(Integer.valueOf(LayoutFields.pageInLdf), Integer.valueOf(ReaderConsts.FULL_PAGE_IN_SDF))
							.add(Integer.valueOf(LayoutFields.pagestate), Integer.valueOf(1)).build());
					return allExist;
				}
			}
			allExist = true;
		} else {
			// Other file types are checked with a single query for index 0.
			allExist = LCAPI.$()._core().mCoreInputListener.onReadExists(0, "");
		}

		return allExist;
	}

	public abstract void waitLayoutThreadCanRuning();

	public boolean isAssignLdfText() {
		return mAssignLdfText;
	}

	public int getFileType() {
		return mFileType;
	}

	public boolean isFullPagingCompleted() {
		return mFullPagingCompleted;
	}
	
	public abstract boolean isReadyToInitializePage(int index);
	
	public abstract boolean orginFileIsPPTType();
	
	public boolean isEngineInitializeSuccess() {
		return mEngineInitializeResult;
	}
	
	public static final String CHAPTER_BUY_FILE = "chapterbuypage.json";
	public static final String FILE_NAME_RECOMMAND = "recommendpage.json";
	
	/**
	 * 获取页将要跳转的类型
	 * @param gotoPageCode
	 * @return 0:首次 1:向后 -1:向前
	 */
	public int gotoPageState(int gotoPageCode) {
		// With no previous screen recorded, the jump counts as the first one.
		if (mPreScreenIndex == -1) {

			return 0;
		}

		// The previous screen index is local, so the offset is added before comparing. Example:
		// with previous 4 and offset 3, target 8 gives 1, while 7 (the same screen) or lower gives
		// -1.
		if (gotoPageCode > mPreScreenIndex + mScreenOffset) {

			return 1;
		} else {

			return -1;
		}
	}
}
