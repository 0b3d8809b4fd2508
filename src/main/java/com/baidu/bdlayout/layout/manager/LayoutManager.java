/*
 * Coordinates pagination, text layout and page drawing for one opened book, sitting between the
 * caller, background worker threads and the native drawing engine. open() resets every position
 * field, reads the style text on a new thread, loads any saved full-book page index and then
 * creates the engines. After that, requestToBookmark, requestToScreen and setCurrentScreen turn a
 * position into a page index and post work to one shared handler thread. Full pagination stores
 * its results through LayoutStorage and mirrors them in mSdfCacheManager. Partial pagination
 * starts at mFileOffset and fills mPartialSdfCacheManager, whose page 0 is reported as screen
 * mScreenOffset. Layout results that arrive while a page is drawing are parked in the mPreAssign
 * fields and assigned after the draw call returns.
 */
package com.baidu.bdlayout.layout.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.event.EventHandler;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.base.thread.ICallback;
import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKLayoutCoreSwap;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;
import com.baidu.bdlayout.sdf.entity.WKSdfPage;
import com.baidu.bdlayout.sdf.manager.SdfCacheManager;
import com.baidu.bdlayout.statics.manager.BDReaderTimerManager;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutManager extends BaseLayoutManager {
    /**
     * Upper bound checked by canRetry; with retryTag starting at 0, five calls return true and the
     * sixth returns false until resetRetry runs again.
     */
    private static final int MAX_ALLOW_RETRY = 5;
    private int retryTag = 0;
    private final static String LOG_TAG = "LayoutManager";
    private static final String ORGINPPTTYPE = "ppt";
    private static final String ORGINPPTXTYPE = "pptx";
    /**
     * Static, so all LayoutManager instances share one handler. The constructor sets it back to
     * null, so the first getPrivateHandler call after constructing any instance starts a new
     * HandlerThread instead of reusing the previous looper.
     */
    private static volatile Handler mHandler = null;
    /**
     * Set before a full-pagination start is posted. startFullPagingThreadFromUI and fileAllReady
     * test it so they do not queue a second start. startFullPagingThreadAsync clears it only when
     * some book file is still missing, which lets a later fileAllReady try again.
     */
    private boolean mFullPaginging;

    // 分页子线程
    private PagingThread mFullPagingThread = null; // 全书分页子线程
    /**
     * Partial pager that paginates from mFileOffset onward. While it runs it is redirected through
     * reInitPaging or continuePaging rather than rebuilt; startPartialPagingThreadAsync replaces
     * it only when no pager object exists.
     */
    private PagingThread mPartialPagingThread = null; // 局部分页子线程
    // 排版子线程
    private LayoutThread mLayoutThread = null;
    // code模式的排版应用类
    private LayoutEngineInterface mCodeDrawLayoutEngineInterface = null;
    // 排版存储接口类
    private LayoutStorage mLayoutStorage = null;
    // 全局排版sdf数据管理类
    private SdfCacheManager mSdfCacheManager = null;
    // 局部排版sdf数据管理类
    private SdfCacheManager mPartialSdfCacheManager = null;
    // file chapter info
    private boolean[] mChapterFileIndexInfo = null;

    // css文件路径
    private String mCssFile = null;
    // css内容
    private String mCssText = null;
    // general 文件路径
    private String mGeneralStyleFile = null;
    // general文件内容
    private String mGeneralStyleText = null;
    // 局部绘制的状态变量,（true:当前为局部绘制）
    private boolean mPartialDraw = false;
    // 当前正在排版的页码
    private int mCurrentLayoutingScreenIndex = -1;
    // 正在切换sdf cache的标记
    private boolean mChangeSdfPageCache = false;
    // 局部分页结束标记
    private boolean mPartialPagingCompleted = false;
    // 局部排续分页标志
    private boolean mPartialPagingNextFile = false;
    // 局部排版排续分页对应的file index
    private int mPartialNextFileIndex = 0;
    // 局部排版排续分页本次是否已经启动标志
    private boolean mDonePartialPagingNextFile = false;
    // 局部排版项目采用相对页码的基础文件索引
    private int mFileOffset = 0;
    // 原始文档类型
    private String mOriginDocType = "json";
    // 用于标记绘制引擎预加载的，可以快速切换的页面范围
    private int mSwapEndScreenIndex = -1;
    /**
     * Page range, counted from the partial window or full book and not in screen numbering,
     * returned by the last successful engine assign. Both stay -1 until that first assign.
     * isReadyToInitializePage and ldfReady compare requested pages against this range.
     */
    private int mSwapBeginScreenIndex = -1;
    // 用于标记已经分配的文本对应的文件，防止重复分配
    private int mAssignLdfFileIndex = -1;
    // 局部式排版赋文本是否为当前章节分页文本
    private boolean mPreAssignPartialLdfText = false;

    /**
     * This group holds one layout result that arrived while mPageDrawing was true. draw,
     * triggerDraw and drawBdefOther replay it through handleLdfAssign once drawing ends. A
     * successful assign resets the file index, content and screen index to -1 or null, so the same
     * result is not replayed twice.
     */
    private int mPreAssignLdfFileIndex = -1;
    private int mPreAssignLdfParaIndex = -1;
    private int mPreAssignLdfWordIndex = -1;
    private int mPreAssignLdfEndFileIndex = -1;
    private int mPreAssignLdfEndParaIndex = -1;
    private int mPreAssignLdfEndWordIndex = -1;
    private String mPreAssignLdfContent = null;
    /**
     * Layout start page stored with the parked result, so the deferred assign targets the page
     * being laid out when the text arrived, not whatever mCurrentLayoutingScreenIndex holds by the
     * time drawing finishes.
     */
    private int mPreLayoutingScreenIndex = -1;
    private boolean mPreLdfNeedRefresh = false;

    /**
     * Set inside handleLdfAssign when full pagination has finished while partial text is still
     * assigned, and cleared at the end of that same call. While it is true, both partial-paging
     * event handlers return at once and the current page is relocated in the full cache.
     */
    private boolean mPartialChangeToFull = false;

    // layoutEventHandler
    private EventHandler mlayoutEventHandler = null;

    /**
     * True after a partial-paging start found the file at mFileOffset missing and dispatched
     * lackOfFile. filePrepared and filePreparedFail then restart partial paging. A start that
     * finds the file present clears it.
     */
    private boolean mpartialPagingLackOfFile = false;

    // 局部分页当前已经分页的页数
    private int mPartialPagingPrePageNum = 0;
    // 局部分页为了加载上一个page数据，而进行的分页标记
    private boolean mTurnToPrePageInPartialContinue = false;
    // 设定的ldf页数
    private int mLdfPageNum = ReaderConsts.PAGE_IN_LDF_WENKU;
    // 局部续分页标记
    private boolean mNeedLdfPagingState = false;

    /**
     * Zero-length array used only as the monitor around getPrivateHandler's check-and-create of
     * mHandler.
     */
    private final byte[] mLock = new byte[0];

    @Override
    public String getBookUri()
    {
        return this.mBookUri;
    }

    @Override
    public String getBookLocalPath()
    {
        return this.mBookLocalPath;
    }


    /**
     * File index where the partial window begins. requestToBookmark sets it to the clamped
     * bookmark file, and paging callbacks and page turns move it forward or back.
     */
    public int getFileOffset()
    {
        return this.mFileOffset;
    }
    /**
     * Constructor
     *
     * @param context
     * @param ldfCacheDirPath ldf缓存目录
     * @param fileType        文件类型
     * @param layoutType      排版方式
     * @param layoutState     排版状态
     * @param originDocType   原始文档类型
     */
    public LayoutManager(Context context, String ldfCacheDirPath, int fileType, int layoutType, int layoutState, String originDocType) {
        // If a core event listener is registered, it is notified before any state is set up.
        if (LCAPI.$()._core().mCoreEventListener != null) {
            LCAPI.$()._core().mCoreEventListener.onInit();
        }
        // 初始化操作
        mHandler = null;

        // Stored first because the default cache directory below is resolved through this context.
        this.mApplicationContext = context;
        // 初始化排版缓存管理类
        if (TextUtils.isEmpty(ldfCacheDirPath) == true) {
            // 默认路径
            File pathFile = FileUtil.getCacheDirectory(this.mApplicationContext,
                    true);
            // With no directory given, layout data lives in an "ldf" folder under FileUtil's cache
            // directory. A non-empty path is used as given.
            this.mLayoutStorage = new LayoutStorage(pathFile.getPath() + File.separatorChar + "ldf");
        } else {
            this.mLayoutStorage = new LayoutStorage(ldfCacheDirPath);
        }
        // Only the library-wide init result is kept here. The engine instances are created later
        // in initEngines, because they need the style text that open() reads.
        this.mEngineInitializeResult = LayoutEngineInterface.init(this.mApplicationContext);

        // 文件类型
        this.mFileType = fileType;
        // 排版方式
        this.mLayoutType = layoutType;
        // 排版状态
        this.mLayoutState = layoutState;
        // Checked only by orginFileIsPPTType; a null value there is caught and treated as not PPT.
        mOriginDocType = originDocType;
    }

    /**
     * 重置retry
     */
    @Override
    public void resetRetry() {
        // Gives canRetry its full allowance of MAX_ALLOW_RETRY attempts again.
        retryTag = 0;
    }

    /**
     * 判断能否retry
     *
     * @return
     */
    @Override
    public boolean canRetry() {
        // Each true result uses up one attempt. After resetRetry, calls 1 to 5 return true and
        // leave retryTag at 1 to 5; call 6 returns false without incrementing.
        if (retryTag < MAX_ALLOW_RETRY) {
            retryTag++;
            return true;
        } else {
            return false;
        }
    }


    // 如果有就用，没有就创建一个
    private Handler getPrivateHandler() {

        // The check and the creation happen under one lock, so two threads of this instance cannot
        // both see null and start two looper threads.
        synchronized (mLock) {
            if (mHandler == null) {
                // Every layoutBook, startPartialPagingThread and startFullPagingThread job runs on
                // this looper in post order, so those jobs never overlap with each other.
                HandlerThread hThread = new HandlerThread("LayoutManager");
                hThread.start();
                mHandler = new Handler(hThread.getLooper());
            } else {
                // A handler whose looper thread has died is dropped, and the method calls itself
                // once to build a new one. Java monitors are reentrant, so the nested call does
                // not block on mLock.
                boolean isAlive = mHandler.getLooper().getThread().isAlive();
                if (isAlive == false) {
                    mHandler = null;
                    return getPrivateHandler();
                }
            }
            return mHandler;
        }
    }

    /**
     * 排版文件描述负责初始化相关资源
     *
     * @param
     * @param layoutStyle
     * @param cssFile
     * @param sGeneralStyleFile
     */
    @Override
    public void open(final String bookUri, final String localPath, WKLayoutStyle layoutStyle, final String cssFile,
                     final String sGeneralStyleFile, String[] bookFiles, int aBookFilesCount, boolean[] chapterFileIndexInfo,
                     int layoutProcessType, String hyphenFilePath, boolean probation, int endfileindex, int endparaindex) {
        // If a core event listener is registered, it is told a book is opening before old state is
        // torn down.
        if (LCAPI.$()._core().mCoreEventListener != null) {
            LCAPI.$()._core().mCoreEventListener.onOpen();
        }
        // 取消排版
        this.cancel();
        // cancel() has already run against the previous book uri and threads, so its storage
        // cleanup targets the old book. Only after that are the fields switched to the new book.
        this.mLayoutStyle = layoutStyle;
        this.mBookUri = bookUri; // 书籍资源id
        this.mBookLocalPath = localPath;
        this.mBookFiles = bookFiles;
        this.mChapterFileIndexInfo = chapterFileIndexInfo;
        this.mCssFile = cssFile;
        this.mGeneralStyleFile = sGeneralStyleFile;
        this.mBookFilesCount = aBookFilesCount;

        // 之前排版的当前节点
        this.mCurrentScreenIndex = -1;
        // 前一次的页面索引
        this.mPreScreenIndex = -1;
        // 分配合法文本对应的页码范围初始化
        this.mSwapEndScreenIndex = -1;
        this.mSwapBeginScreenIndex = -1;
        // 用于标记已经分配的文本对应的文件，防止重复分配
        this.mAssignLdfFileIndex = -1;
        // The parked-result fields are cleared so the first draw of the new book cannot replay
        // layout text left from the previous one.
        this.mPreAssignLdfFileIndex = -1;
        this.mPreAssignLdfParaIndex = -1;
        this.mPreAssignLdfWordIndex = -1;
        this.mPreAssignLdfEndFileIndex = -1;
        this.mPreAssignLdfEndParaIndex = -1;
        this.mPreAssignLdfEndWordIndex = -1;
        this.mPreAssignLdfContent = null;
        this.mPreLdfNeedRefresh = false;
        // -1 means no layout result is parked; the draw methods test for this before replaying.
        this.mPreLayoutingScreenIndex = -1;// -1表示没有排版中的排版
        // 绘制引擎标记
        this.mNeedReinitDrawEngineInterface = false;
        // 页面正在绘制标记
        this.mPageDrawing = false;
        // A full-pagination request from before this open must not block
        // startFullPagingThreadFromUI for the new book.
        this.mFullPaginging = false;
        // 当前排版的文件页数
        this.mFileOffset = 0;
        // With both offsets at 0, screen indexes equal cache page indexes until a jump into the
        // middle of the book sets a partial window.
        this.mScreenOffset = 0;
        this.mPartialPagingNextFile = false;
        this.mPartialNextFileIndex = 0;
        this.mDonePartialPagingNextFile = false;
        // 排版中标记
        this.mFullPagingCompleted = false;
        // 排版文本分配的合法状态
        this.mAssignLdfText = false;
        this.mPreAssignPartialLdfText = false;
        this.mPartialChangeToFull = false;
        this.mNeedLdfPagingState = false;
        // Together with mNeedLdfPagingState, this clears any needLdf request that was waiting for
        // continued pagination.
        this.mNeedNextLdfScreenIndex = 0;
        this.mTurnToPrePageInPartialContinue = false;
        this.mLayoutProcessType = layoutProcessType;
        this.mHyphenFilePath = hyphenFilePath;
        this.mProbation = probation;
        // End position passed unchanged into every pager and layout thread created later for this
        // book.
        mEndFileIndex = endfileindex;
        mEndParaIndex = endparaindex;
        // Only layout types 0 and 3 keep a whole-book sdf cache. It is reused across opens by
        // clearing it and switching its book uri, rather than reallocated.
        if (this.mLayoutType == 0
                || this.mLayoutType == 3) {
            // The first text assigned to the engine counts as partial. This lets handleLdfAssign
            // notice the later switch to full-book text and reinitialize the engine.
            this.mPreAssignPartialLdfText = true;
            if (this.mSdfCacheManager == null) {
                this.mSdfCacheManager = new SdfCacheManager(this.mBookUri, 0);
            } else {
                this.mSdfCacheManager.cleanCache();
                this.mSdfCacheManager.setBookUri(this.mBookUri);
            }
            // The cache gets the same chapter flags array passed to open, not a copy.
            this.mSdfCacheManager
                    .setChapterFileIndexInfo(this.mChapterFileIndexInfo);
        } else {
            // 其它排版方式不使用全书sdf缓存
            this.mSdfCacheManager = null;
        }

        // new Thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The style files are read off the caller's thread because textFromFile may touch
                // disk or assets. initEngines passes these strings to the engine, so it has to run
                // after both reads.
                mCssText = LayoutManager.textFromFile(LayoutManager.this.mApplicationContext, mCssFile);
                mGeneralStyleText = LayoutManager.textFromFile(
                        mApplicationContext, mGeneralStyleFile);
                // 书籍分页的页数
                if (mLayoutType == 0
                        || mLayoutType == 3) {
                    // 检查排版是否已经完成
                    String sdfIndex = mLayoutStorage.loadSdfIndexFile(mBookUri,
                            mLayoutStyle, ReaderConsts.FULL_PAGE_IN_SDF);
                    // A non-empty saved index means full pagination for this style finished
                    // earlier. Its pages go straight into the full cache, and the book opens in
                    // full mode without repaginating.
                    if (sdfIndex != null && sdfIndex.length() > 0) {
                        mSdfCacheManager.appendIndexsPages(sdfIndex);
                        // A negative page count is clamped to 0. A count of 0 leaves
                        // mFullPagingCompleted false, so an index that yields no pages behaves
                        // like having no index at all.
                        mFullScreenCount = Math.max(
                                mSdfCacheManager.getAllPageCount(), 0);
                    } else {
                        mFullScreenCount = 0;
                    }
                    mFullPagingCompleted = mFullScreenCount > 0;
                } else {
                    // Layout types other than 0 and 3 always start in partial mode.
                    mFullPagingCompleted = false;
                }

                // Type 3 never builds a partial cache here. requestToBookmark sends type 3 to the
                // full pager even when full pagination is not yet done.
                if (mFullPagingCompleted == false
                        && mLayoutType != 3) {
                    // 数据统计
                    BDReaderTimerManager.instance()
                            .startFullLayoutTimer();

                    // The mode argument passed to the partial cache depends on layout type: 0
                    // gives 2, 1 gives 3, and 4 or any other value gives 4.
                    if (mPartialSdfCacheManager == null) {
                        if (mLayoutType == 0) {
                            mPartialSdfCacheManager = new SdfCacheManager(mBookUri, 2);
                        } else if (mLayoutType == 1) {
                            mPartialSdfCacheManager = new SdfCacheManager(mBookUri, 3);
                        } else if (mLayoutType == 4) {
                            mPartialSdfCacheManager = new SdfCacheManager(mBookUri, 4);
                        } else {
                            mPartialSdfCacheManager = new SdfCacheManager(mBookUri, 4);
                        }
                    } else {
                        // A reused cache has its pages and the prePageNum counter reset together,
                        // because appendNewSdfPages numbers new pages starting from that counter.
                        mPartialSdfCacheManager.cleanCache();
                        mPartialPagingPrePageNum = 0;
                        mPartialSdfCacheManager.setBookUri(mBookUri);
                    }
                    mPartialSdfCacheManager.setChapterFileIndexInfo(mChapterFileIndexInfo);
                } else {
                    // In full mode there is no partial window, so both offsets are 0 and screen
                    // indexes map one to one onto full-book pages.
                    mFileOffset = 0;
                    mScreenOffset = 0;
                }

                try {
                    // The engines are created before the ready event, so a listener reacting to
                    // ready finds mDrawEngineInterface set. screenCount is 0 when no full
                    // pagination exists yet.
                    initEngines();
                    dispatchEvent(
                            WKEvents.ready,
                            WKEvents
                                    .paramBuilder()
                                    .add(LayoutFields.screenCount,
                                            mFullScreenCount).build(), true);
                } catch (Exception e) {
                    // An exception is only printed, and in that case the ready event is not
                    // dispatched.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Makes the pages of one saved sdf file available in the full or partial cache. Returns true
     * when they were already cached or loaded successfully, false otherwise.
     */
    private boolean loadSdfToCache(int loadBookMarkFileIndex, boolean fullBookCompleted) {
        boolean bLoadSdf = false;
        // Negative file indexes are rejected before the busy flag is touched.
        if (loadBookMarkFileIndex < 0) {
            return false;
        }
        // mChangeSdfPageCache acts as a re-entry guard. A request made while a swap is under way
        // returns false immediately instead of waiting, and every exit below clears the flag
        // again.
        if (this.mChangeSdfPageCache == true) {
            return bLoadSdf;
        }
        mChangeSdfPageCache = true;
        if (fullBookCompleted == true) {
            if (this.mSdfCacheManager == null) {
                this.mChangeSdfPageCache = false;
                return bLoadSdf;
            }
            // The full cache holds one sdf file's pages at a time. If the requested file is
            // already current, nothing is reloaded and true is returned.
            int currentSdfFileIndex = this.mSdfCacheManager.getCurrentSdfFileIndex();
            if (loadBookMarkFileIndex == currentSdfFileIndex) {
                this.mChangeSdfPageCache = false;
                return true;
            }
            // 重新加载
            this.mSdfCacheManager.cleanSdfPageCache();
            this.mSdfCacheManager.cleanChapterBeginPageCache();
            String sdf = mLayoutStorage.loadSdf(mBookUri, mLayoutStyle,
                    loadBookMarkFileIndex, 0, ReaderConsts.FULL_PAGE_IN_SDF);
            if (sdf == null || sdf.length() <= 0) {
                this.mChangeSdfPageCache = false;
                return false;
            }
            // Pages are numbered from 0. The current file index is updated only on success, so
            // after a failed append the next request for the same file tries to load it again.
            bLoadSdf = this.mSdfCacheManager.appendNewSdfPages(sdf, 0);
            if (bLoadSdf == true) {
                this.mSdfCacheManager
                        .setCurrentSdfFileIndex(loadBookMarkFileIndex);
            }
        } else {
            // No partial cache exists for layout type 3, so the request fails here.
            if (this.mPartialSdfCacheManager == null) {
                this.mChangeSdfPageCache = false;
                return bLoadSdf;
            }
            // A file inside the cached begin-to-end range counts as loaded. For example, with
            // files 4 to 6 cached, a request for 5 returns true at once.
            int startFileIndex = this.mPartialSdfCacheManager.getSdfCacheBeginFileIndex();
            int endFileIndex = this.mPartialSdfCacheManager.getSdfCacheEndFileIndex();
            if (loadBookMarkFileIndex >= startFileIndex && loadBookMarkFileIndex <= endFileIndex) {
                this.mChangeSdfPageCache = false;
                return true;
            }
            // Type 1 always replaces the whole partial cache with the requested file.
            if (this.mLayoutType == 1) {
                bLoadSdf = resetAndLoadSdfToCache(loadBookMarkFileIndex);
                this.mPartialPagingCompleted = bLoadSdf;
            } else if (this.mLayoutType == 2) {
                // 添加文件
                if (endFileIndex + 1 == loadBookMarkFileIndex) {
                    // Type 2 appends when the request is the file right after the cached range
                    // (files 4 to 6 cached, request 7) and otherwise resets. Other layout types
                    // leave bLoadSdf false.
                    bLoadSdf = addSdfToCache(loadBookMarkFileIndex);
                } else {
                    bLoadSdf = resetAndLoadSdfToCache(loadBookMarkFileIndex);
                }
                // Partial paging is marked complete exactly when the saved pages were loaded.
                this.mPartialPagingCompleted = bLoadSdf;
            }
        }
        this.mChangeSdfPageCache = false;
        return bLoadSdf;
    }

    /**
     * @param bookmarkFileIndex
     * @return
     */
    private boolean resetAndLoadSdfToCache(int bookmarkFileIndex) {
        // Replaces the partial cache with one saved file's pages and relocates the current
        // bookmark within them. The caller must ensure mPartialSdfCacheManager is non-null.
        boolean bLoadSucc = false;
        // A running pager is pointed back at mFileOffset first, so its later output matches the
        // cache being rebuilt.
        if (this.mPartialPagingThread != null
                && this.mPartialPagingThread.getRunning() == true) {
            this.mPartialPagingThread.reInitPaging(this.mFileOffset);
        }
        // The cache and the page counter are reset together, so the loaded file's pages start at
        // page 0.
        this.mPartialSdfCacheManager.cleanCache();
        this.mPartialPagingPrePageNum = 0;
        String sdf = mLayoutStorage.loadSdf(mBookUri, mLayoutStyle,
                bookmarkFileIndex, 0, ReaderConsts.FULL_PAGE_IN_SDF);
        // If there is no saved sdf text or the append fails, the cache stays empty and false is
        // returned.
        if (sdf != null && sdf.length() > 0) {
            bLoadSucc = this.mPartialSdfCacheManager.appendNewSdfPages(sdf, 0);
            if (bLoadSucc) {
                this.mPartialSdfCacheManager.setCurrentSdfFileIndex(bookmarkFileIndex);
                this.mPartialSdfCacheManager.changeIndexsPages(sdf);
                // The loaded file's page count becomes both the window size and the starting
                // number for the next append.
                int partialPageNum = this.mPartialSdfCacheManager.getAllPageCount();
                this.mPartialScreenCount = partialPageNum;
                this.mPartialPagingPrePageNum = partialPageNum;
                // 当前页索引
                this.mCurrentScreenIndex = this.mPartialSdfCacheManager
                        .screenIndexOfBookmark(this.mCurrentBookmark);
                // A bookmark not found in the loaded pages falls back to page 0 of the window.
                if (this.mCurrentScreenIndex < 0) {
                    this.mCurrentScreenIndex = 0;
                }
                this.mPreScreenIndex = this.mCurrentScreenIndex;
                // The screen offset is 1 whenever the window does not start at file 0, and 0
                // otherwise. For example, mFileOffset 5 gives 1, so partial page 0 is reported as
                // screen 1; the offset never exceeds 1.
                this.mScreenOffset = Math.min(1, this.mFileOffset);
                // The event carries screen numbering: index is current plus offset, count is
                // offset plus pages. For example, page 3 of 20 with offset 1 is reported as index
                // 4 and count 21.
                dispatchEvent(
                        WKEvents.screenCountChange,
                        WKEvents
                                .paramBuilder()
                                .add(LayoutFields.target, "parital")
                                .add(LayoutFields.bookUri, mBookUri)
                                .add(LayoutFields.screenIndex,
                                        this.mCurrentScreenIndex
                                                + this.mScreenOffset)
                                .add(LayoutFields.screenCount,
                                        this.mScreenOffset + partialPageNum)
                                .build(), true);
            }
        }
        // False also covers the case where saved sdf text exists but could not be appended.
        return bLoadSucc;
    }

    /**
     * Appends one saved file's pages after those already in the partial cache, then relocates the
     * current bookmark.
     */
    private boolean addSdfToCache(int bookmarkFileIndex) {
        boolean bLoadSucc = false;
        String sdf = mLayoutStorage.loadSdf(mBookUri, mLayoutStyle,
                bookmarkFileIndex, 0,
                ReaderConsts.FULL_PAGE_IN_SDF);
        if (sdf != null && sdf.length() > 0) {
            // Unlike resetAndLoadSdfToCache, the pager is redirected without checking whether it
            // is still running.
            if (this.mPartialPagingThread != null) {
                this.mPartialPagingThread.reInitPaging(this.mFileOffset);
            }
            // New pages are numbered after the existing ones. For example, with 30 pages cached,
            // the appended file's first page becomes page 30.
            int beginePageNum = this.mPartialSdfCacheManager.getAllPageCount();
            bLoadSucc = mPartialSdfCacheManager.appendNewSdfPages(sdf,
                    beginePageNum);
            if (bLoadSucc) {
                this.mPartialSdfCacheManager.setCurrentSdfFileIndex(bookmarkFileIndex);
                this.mPartialSdfCacheManager.changeIndexsPages(sdf);
                int partialPageNum = this.mPartialSdfCacheManager.getAllPageCount();
                this.mPartialScreenCount = partialPageNum;
                this.mPartialPagingPrePageNum = partialPageNum;
                // mScreenOffset is left unchanged here, because the window still starts at the
                // same file.
                this.mCurrentScreenIndex = this.mPartialSdfCacheManager.screenIndexOfBookmark(this.mCurrentBookmark);
                if (this.mCurrentScreenIndex < 0) {
                    this.mCurrentScreenIndex = 0;
                }
                this.mPreScreenIndex = this.mCurrentScreenIndex;
                // Same screen-numbered count event as resetAndLoadSdfToCache, sent only when the
                // append succeeded.
                dispatchEvent(WKEvents.screenCountChange,
                        WKEvents.paramBuilder().add(LayoutFields.target, "parital").add(LayoutFields.bookUri, mBookUri).add(LayoutFields.screenIndex, this.mCurrentScreenIndex + this.mScreenOffset)
                                .add(LayoutFields.screenCount, this.mScreenOffset + partialPageNum).build(), true);
            }
        }
        return bLoadSucc;
    }

    /**
     * Builds the main draw engine and a secondary single-page engine from the style text that
     * open() read. Called once per open, on open's worker thread.
     */
    private void initEngines() {
        // 引擎

        int pageInLdf;
        int preLoadPageInLdf;

        // File types 3, 5 and 0 use one set of page-window constants and every other type uses the
        // second set. The same split recurs in every thread setup and page-range calculation in
        // this class.
        if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
            pageInLdf = ReaderConsts.PAGE_IN_LDF_WENKU;
            preLoadPageInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_WENKU;
        } else {
            pageInLdf = ReaderConsts.PAGE_IN_LDF_BAIDU;
            preLoadPageInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_BAIDU;
        }

        // The main engine's in-memory window is pageInLdf pages, with preLoadPageInLdf pages
        // loaded ahead, over all mBookFilesCount files.
        this.mDrawEngineInterface = LayoutEngineInterface.create(
                this.mLayoutStyle, // 排版样式
                this.mCssText, // css文本
                this.mGeneralStyleText, // general style文本
                "",
                true,
                pageInLdf, // 待排版ldf中的页面数量
                preLoadPageInLdf, // 预加载ldf中页面数量
                this.mFileType, // 当前文件类型
                this.mBookFilesCount,
                false,
                3,
                mLayoutProcessType, mHyphenFilePath, false, 0, 0);
        // 排版应用类的初始化
        if (this.mDrawEngineInterface != null) {
            // Only the main engine gets event handlers. drawResource, needLdf and blankPageRender
            // all go to mDrawEventHandler, which converts page numbers and starts layout or
            // pagination.
            this.mDrawEngineInterface.addEventHandler(
                    WKEvents.drawResource, mDrawEventHandler);
            this.mDrawEngineInterface.addEventHandler(
                    WKEvents.needLdf, mDrawEventHandler);
            this.mDrawEngineInterface.addEventHandler(
                    WKEvents.blankPageRender,
                    mDrawEventHandler);
            // The secondary engine uses one-page windows and a file count of 1, and is reachable
            // through getCodeEngineInterface. It is created only when the main engine was created.
            this.mCodeDrawLayoutEngineInterface = LayoutEngineInterface
                    .create(this.mLayoutStyle, // 排版样式
                            this.mCssText, // css文本
                            this.mGeneralStyleText, // general style文本
                            "",
                            true,
                            1, // 待排版ldf中的页面数量
                            1, // 预加载ldf中页面数量
                            this.mFileType, // 当前文件类型
                            1,
                            false,
                            3,
                            mLayoutProcessType, mHyphenFilePath,
                            false, 0, 0);

        }
    }

    /**
     * 清除排版相关的数据
     */
    @Override
    public void cancel() {
        // 如果是全书排版且分页未完成，移除该书的ldf sdf记录
        if (this.mLayoutThread != null
                && (this.mLayoutType == 0
                || this.mLayoutType == 3)
                && this.mFullPagingCompleted == false) {
            // For layout types 0 and 3 with a layout thread present and full pagination
            // unfinished, all stored layout data for the current book uri is removed.
            this.mLayoutStorage.remove(this.mBookUri);
        }
        // 回收缓存
        this.mLayoutStorage.recycleCache();
        // 取消排版子线程
        this.cancelLayoutThread();
        // 取消分页子线程
        this.stopFullPagingThread();
        // The worker threads are detached and cancelled before the engines they feed are destroyed
        // below.
        this.stopPartialPagingThread();

        if (this.mDrawEngineInterface != null) {
            // Each engine field is set to null inside that engine's monitor before cancel, free
            // and destroy run. Later callers see null and return early instead of using a
            // destroyed engine.
            synchronized (this.mDrawEngineInterface) {
                LayoutEngineInterface engineInterface = this.mDrawEngineInterface;
                this.mDrawEngineInterface = null;
                engineInterface.cancel();
                engineInterface.free();
                engineInterface.destroy();
            }
        }
        // The secondary engine is torn down the same way; getCodeEngineInterface returns null
        // afterwards.
        if (this.mCodeDrawLayoutEngineInterface != null) {
            synchronized (this.mCodeDrawLayoutEngineInterface) {
                LayoutEngineInterface engineInterface = this.mCodeDrawLayoutEngineInterface;
                this.mCodeDrawLayoutEngineInterface = null;
                engineInterface.cancel();
                engineInterface.free();
                engineInterface.destroy();
            }
        }
    }

    /*
     * 取消全书分页子线程
     */
    private void stopFullPagingThread() {
        // The field is cleared before cancel, so code running during the cancellation sees no
        // pager and may start a new one.
        if (this.mFullPagingThread != null) {
            PagingThread pagingThread = this.mFullPagingThread;
            this.mFullPagingThread = null;
            if (pagingThread != null) {
                pagingThread.cancel();
            }
        }
    }

    /**
     * Same detach-then-cancel order as stopFullPagingThread, for the partial pager.
     */
    private void stopPartialPagingThread() {
        if (this.mPartialPagingThread != null) {
            PagingThread pagingThread = this.mPartialPagingThread;
            this.mPartialPagingThread = null;
            if (pagingThread != null) {
                pagingThread.cancel();
            }
        }
    }

    /**
     * 取消排版子线程
     */
    private void cancelLayoutThread() {
        // Detach-then-cancel. waitLayoutThreadCanRuning and startLayoutThreadAsync call this
        // before building a replacement thread.
        if (this.mLayoutThread != null) {
            LayoutThread tempThread = this.mLayoutThread;
            this.mLayoutThread = null;
            if (tempThread != null) {
                tempThread.cancel();
            }
        }
    }

    /**
     * 定位指定的位置
     *
     * @param bookmark
     */
    @Override
    public int requestToBookmark(WKBookmark bookmark) {
        // If a core event listener is registered, it is told about the jump request before any
        // position state changes.
        if (LCAPI.$()._core().mCoreEventListener != null) {
            LCAPI.$()._core().mCoreEventListener.onRequestToBookmark(bookmark);
        }
        // A null bookmark means the start of the book: file 0, paragraph 0, word 0.
        if (bookmark == null) {
            bookmark = new WKBookmark(mBookUri, 0, 0, 0);
        }
        // 确保当前的文件合法
        int fileIndex = bookmark.mFileIndex;
        // Only the local copy is clamped into 0 to files-1, for example 12 with 10 files becomes
        // 9. The bookmark object itself keeps its original file index.
        if (fileIndex < 0) {
            fileIndex = 0;
        }
        if (fileIndex >= this.mBookFiles.length) {
            fileIndex = this.mBookFiles.length - 1;
        }
        // A running layout thread has its screen count reset before the window and offsets change
        // underneath it.
        if (this.mLayoutThread != null && this.mLayoutThread.getRunning() == true) {
            this.mLayoutThread.resetScreenCount();
        }
        // mFileOffset becomes the new window's starting file. mCurrentBookmark is what later
        // paging callbacks search for when they first display a page.
        this.mFileOffset = fileIndex;
        this.mCurrentBookmark = bookmark;
        this.mTurnToPrePageInPartialContinue = false;
        // 获得已经排好的当前的screen
        int screenIndex = -1;
        // Set only for types other than 0, 3 and 4, when the partial cache already holds or can
        // load the bookmark's file.
        boolean sdfOneCharpterCached = false;
        // Full mode: the sdf file containing the bookmark is swapped in, layout is reset, and the
        // page is looked up in the full cache.
        if (this.mFullPagingCompleted) {
            swapSdfCacheByBookmark(bookmark, this.mFullPagingCompleted);

            reInitLayout();
            if (this.mSdfCacheManager != null) {
                screenIndex = this.mSdfCacheManager.screenIndexOfBookmark(bookmark);
            }
        } else if (this.mLayoutType == 4) {
            // Type 4 always restarts partial paging from the bookmark's file. screenIndex stays
            // -1, so pagination is started further down.
            reInitPartialPagingAndLayout();
        } else if (this.mLayoutType != 0
                && this.mLayoutType != 3) {
            // For the remaining partial types, a bookmark already in the cache only resets layout.
            // Otherwise partial paging is reset and the file's saved pages are tried.
            if (this.mPartialSdfCacheManager != null) {
                sdfOneCharpterCached = this.mPartialSdfCacheManager
                        .isValidateBookmarkInCache(bookmark);
            }
            // A fresh reset clears the partial cache, so the cache's page total is reread after
            // the swap attempt.
            if (sdfOneCharpterCached == false) {
                reInitPartialPagingAndLayout();
                sdfOneCharpterCached = swapSdfCacheByBookmark(bookmark, mFullPagingCompleted);
                if (this.mPartialSdfCacheManager != null) {
                    this.mPartialScreenCount = this.mPartialSdfCacheManager.getAllPageCount();
                }
            } else {
                reInitLayout();
            }
            // When the file is cached, its pages are complete, so the page lookup uses that cache
            // and paging is marked done.
            if (sdfOneCharpterCached == true) {
                screenIndex = this.mPartialSdfCacheManager
                        .screenIndexOfBookmark(bookmark);
                this.mPartialPagingCompleted = true;
            } else {
                this.mPartialPagingCompleted = false;
            }
        } else {
            // Types 0 and 3 without finished full pagination restart partial paging; screenIndex
            // stays -1.
            reInitPartialPagingAndLayout();
        }

        // A negative index means the bookmark did not resolve to a page that is available now.
        if (screenIndex < 0) {
            // 书签不在已分页的范围内
            if (this.mFullPagingCompleted) {
                // In full mode, an unresolved bookmark with a non-negative file goes to the last
                // page (count minus 1), and one with a negative file goes to page 0.
                if (bookmark.getFileIndex() >= 0) {
                    this.mCurrentScreenIndex = mFullScreenCount - 1;
                } else {
                    this.mCurrentScreenIndex = 0;
                }
                // Clamping covers a full count of 0, which would otherwise give page -1.
                this.mCurrentScreenIndex = Math.max(this.mCurrentScreenIndex, 0);
                requestToLayoutWithRealScreenIndex(this.mCurrentScreenIndex, false);
                this.mPreScreenIndex = this.mCurrentScreenIndex;
                // 全书排版
                screenIndex = this.mCurrentScreenIndex;
            } else {
                // 局部排版，未定位到页面时启动分页任务
                if (sdfOneCharpterCached == true) {
                    // The file is cached but the bookmark's page is not found, so the first page
                    // of the window is shown.
                    this.mCurrentScreenIndex = 0;
                    this.mPreScreenIndex = 0;
                    requestToLayoutWithRealScreenIndex(this.mCurrentScreenIndex, false);
                    screenIndex = this.mCurrentScreenIndex;
                } else {
                    // Nothing usable is cached. The window count is reset, the offset is
                    // recomputed with the min(1, fileOffset) rule, and pagination is started.
                    this.mPartialScreenCount = 0;
                    this.mScreenOffset = Math.min(1, this.mFileOffset);
                    // Type 3 uses the full pager here, even though it was reached through the
                    // partial-mode branch.
                    if (this.mLayoutType == 3) {
                        startFullPagingThread();
                    } else {
                        startPartialPagingThread();
                    }
                    // -1 tells the caller the page is not ready yet. It arrives later through
                    // sdfAvailableFroCurrentRequest once pagination finds the bookmark.
                    return -1;
                }
            }
        } else {
            // Found directly: layout starts around the page without changing paging state.
            requestToLayoutWithRealScreenIndex(screenIndex, false);
        }

        // The result is in cache numbering. Unlike screenIndexFrom, mScreenOffset is not added in
        // partial mode.
        return screenIndex;
    }

    /**
     * 排版显示指定的页
     *
     * @param screenIndex
     */
    @Override
    public int requestToScreen(int screenIndex) {
        // In partial mode callers pass screen indexes. They are made cache-relative by subtracting
        // mScreenOffset and clamping at 0, so screen 0 with offset 1 becomes page 0. The method
        // always returns 0.
        if (this.mFullPagingCompleted == false) {
            screenIndex -= this.mScreenOffset;
            if (screenIndex < 0) {
                screenIndex = 0;
            }
        }
        // Layout is only posted here; the page appears once the layout thread's output is
        // assigned.
        this.requestToLayoutWithRealScreenIndex(screenIndex, false);
        return 0;
    }

    /**
     * 请求排版
     *
     * @param screenIndex 排版的节点
     * @return true 表示成功，false表示失败
     */
    @Override
    public boolean requestToLayoutWithRealScreenIndex(int screenIndex, boolean forceRefreshOneWord) {
        // screenIndex is already cache-relative here. The current page is updated before layout is
        // posted, so event handlers see the new target.
        this.mCurrentScreenIndex = screenIndex;

        // The window constant for this file type decides how far back layout starts.
        int preIndex;
        if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
            preIndex = ReaderConsts.PAGE_IN_LDF_WENKU;
        } else {
            preIndex = ReaderConsts.PAGE_IN_LDF_BAIDU;
        }
        // Layout starts half a window before the target so neighbouring pages are laid out too.
        // With a window of 10, target 7 starts at 2, and target 3 starts at -2 clamped to 0.
        preIndex = this.mCurrentScreenIndex - preIndex / 2;
        if (preIndex < 0) {
            preIndex = 0;
        }

        this.layoutBook(preIndex, forceRefreshOneWord);
        // Always returns true; the actual work runs later on the handler thread.
        return true;
    }

    /**
     * 读入文本，支持assets://默认目录等
     *
     * @param context
     * @param filename
     * @return
     */
    public static String textFromFile(Context context, String filename) {
        if (filename.indexOf("data://") == 0) {
            return filename.substring(7);
        } else if (filename.indexOf("assets://") == 0) {
            return FileUtil.textFromFile(context, filename.substring(9));
        } else if (filename.indexOf("file://") == 0) {
            return FileUtil.textFromFile(filename.substring(7));
        } else {
            return FileUtil.textFromFile(filename);
        }
    }

    /**
     * 开始局部排版分页子线程
     */
    public void startPartialPagingThread() {
        // Does nothing once full pagination has finished, since full-mode pages make the partial
        // window redundant.
        if (this.mFullPagingCompleted) {
            return;
        }

        // Posting to the shared handler serializes this with layoutBook jobs, so the partial
        // fields below are not changed mid-layout by this path.
        this.getPrivateHandler().post(new Runnable() {
            @Override
            public void run() {
                // The next sdfOutput or bookCompleted event is made to take the first-display path
                // and dispatch sdfAvailableFroCurrentRequest.
                mPartialDraw = false;
                mPartialPagingCompleted = false;
                // An existing pager object is told to continue rather than replaced.
                if (mPartialPagingThread != null) {
                    continuePartialPagingThread();
                } else {
                    startPartialPagingThreadAsync();
                }
            }
        });
    }

    /**
     * Requests downloads if mFileOffset's file is missing; otherwise replaces any pager with a new
     * one starting at mFileOffset.
     */
    private void startPartialPagingThreadAsync() {
        // 判断本地文件是否已经准备好，如果准备好了，开启分页线程
        this.calcDownloadFileRange(this.mFileOffset);
        // The download range begin is moved to the first missing file, so a download request
        // starts at the gap. If every file in the range exists, begin stays where
        // calcDownloadFileRange put it.
        for (int index = this.mDownloadBeginFileIndex; index < this.mDownloadEndFileIndex; index++) {
            if (this.isSpecialFileExists(index) == false) {
                this.mDownloadBeginFileIndex = index;
                break;
            }
        }
        // 判断该文件是否准备好
        if (this.isSpecialFileExists(this.mFileOffset) == false) {
            // 回调通知，启动下载
            this.mpartialPagingLackOfFile = true;
            // lackOfFile asks the host for files begin to end-1; the end is exclusive here and
            // inclusive in the event. Pagination waits until filePrepared or filePreparedFail
            // calls startPartialPagingThread again.
            dispatchEvent(
                    WKEvents.lackOfFile,
                    WKEvents
                            .paramBuilder()
                            .add(LayoutFields.bookUri, this.mBookUri)
                            .add(LayoutFields.fileIndex, this.mFileOffset)
                            .add(LayoutFields.fileOffset, this.mFileOffset)
                            .add(LayoutFields.beginFileIndex,
                                    this.mDownloadBeginFileIndex)
                            .add(LayoutFields.endFileIndex,
                                    this.mDownloadEndFileIndex - 1).add(LayoutFields.pagestate, 1)
                            .build());
            return;
        } else {
            // Cleared so filePrepared's later calls do not restart paging needlessly.
            this.mpartialPagingLackOfFile = false;
        }
        // The old pager is stopped before the new one is built, so events from both cannot
        // interleave.
        this.stopPartialPagingThread();
        // Routes the pager's five event types to the partial handlers. errorFile and errorSdf are
        // forwarded unchanged.
        EventHandler layoutEventHandler = new EventHandler() {
            @Override
            public void onEvent(int eventType, Object params) {
                // Once full pagination has finished, partial events are dropped, so late partial
                // output cannot overwrite full-mode state.
                if (params == null || mFullPagingCompleted == true) {
                    return;
                }
                Hashtable<Object, Object> paramsTable = (Hashtable<Object, Object>) params;
                if (WKEvents.sdfOutput == eventType) {
                    handlePartialPagingSdfoutputEvent(
                            eventType, paramsTable);
                } else if (WKEvents.bookCompleted == eventType) {
                    handlePartialPagingBookCompeleted(
                            eventType, paramsTable);
                } else if (WKEvents.errorFile == eventType) {
                    dispatchEvent(eventType, params, true);
                } else if (WKEvents.needNextBookFilePaging == eventType) {
                    handlePartialPagingNextFile(eventType, paramsTable);
                } else if (WKEvents.errorSdf == eventType) {
                    dispatchEvent(eventType, params, true);
                }

            }
        };

        // If any required input is missing, the method returns silently without a pager. Unlike
        // the full pager, a general style file is required here.
        if (this.mApplicationContext == null || this.mBookUri == null
                || this.mLayoutStyle == null || this.mCssFile == null
                || this.mGeneralStyleFile == null || this.mBookFiles == null) {
            return;
        }

        // Any exception while building or starting the pager is swallowed, leaving
        // mPartialPagingThread as set at that point.
        try {
            // 初始化线程
            int pageInLdf;
            int preLoadPageInLdf;
            // Type 4 on file types 3, 5 and 0 paginates one page per output; other cases use that
            // file type's constants.
            if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
                if (mLayoutType == 4) {
                    pageInLdf = 1;
                    preLoadPageInLdf = 1;
                } else {
                    pageInLdf = ReaderConsts.PAGE_IN_LDF_WENKU;
                    preLoadPageInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_WENKU;
                }
            } else {
                pageInLdf = ReaderConsts.PAGE_IN_LDF_BAIDU;
                preLoadPageInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_BAIDU;
            }

            // The pager begins at mFileOffset, so the window starts at the file of the requested
            // bookmark.
            this.mPartialPagingThread = new PagingThread(
                    this.mApplicationContext, this.mBookUri, this.mLayoutStyle,
                    this.mCssFile, this.mGeneralStyleFile, this.mBookFiles,
                    this.mFileOffset, pageInLdf, preLoadPageInLdf, true,
                    mFileType, mBookFilesCount, mLayoutProcessType,
                    mHyphenFilePath, mProbation, mEndFileIndex, mEndParaIndex);

            // The layout type is copied onto the pager before start, so the thread sees it from
            // its first step.
            this.mPartialPagingThread.mLayoutType = this.mLayoutType;
            this.mPartialPagingThread.addEventHandler(WKEvents.sdfOutput,
                    layoutEventHandler);
            this.mPartialPagingThread.addEventHandler(WKEvents.bookCompleted,
                    layoutEventHandler);
            this.mPartialPagingThread.addEventHandler(WKEvents.errorFile,
                    layoutEventHandler);
            this.mPartialPagingThread.addEventHandler(WKEvents.needNextBookFilePaging,
                    layoutEventHandler);
            this.mPartialPagingThread.addEventHandler(WKEvents.errorSdf,
                    layoutEventHandler);

            // 分页
            this.mPartialPagingThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same range and missing-file check as startPartialPagingThreadAsync, but the
     * lackOfFile event here also carries pageInLdf.
     */
    private void continuePartialPagingThread() {
        this.calcDownloadFileRange(this.mFileOffset);
        for (int index = this.mDownloadBeginFileIndex; index < this.mDownloadEndFileIndex; index++) {
            if (this.isSpecialFileExists(index) == false) {
                this.mDownloadBeginFileIndex = index;
                break;
            }
        }
        // A missing file leaves mpartialPagingLackOfFile true, so the next filePrepared restarts
        // paging.
        if (this.isSpecialFileExists(this.mFileOffset) == false) {
            // 回调通知，启动下载
            this.mpartialPagingLackOfFile = true;
            dispatchEvent(
                    WKEvents.lackOfFile,
                    WKEvents
                            .paramBuilder()
                            .add(LayoutFields.bookUri, this.mBookUri)
                            .add(LayoutFields.fileIndex, this.mFileOffset)
                            .add(LayoutFields.fileOffset, this.mFileOffset)
                            .add(LayoutFields.pageInLdf,
                                    ReaderConsts.FULL_PAGE_IN_SDF)
                            .add(LayoutFields.beginFileIndex,
                                    this.mDownloadBeginFileIndex)
                            .add(LayoutFields.endFileIndex,
                                    this.mDownloadEndFileIndex - 1).add(LayoutFields.pagestate, 1)
                            .build());
        } else {
            // Only a running pager is told to continue. A pager that has already stopped is left
            // alone, and nothing restarts it from here.
            if (this.mPartialPagingThread != null && this.mPartialPagingThread.getRunning() == true) {
                this.mpartialPagingLackOfFile = false;
                this.mPartialPagingThread.continuePaging(this.mFileOffset);
            }
        }
    }

    /**
     * 开始全书分页子线程
     */
    private void startFullPagingThread() {
        // Full pagination starts at most once: not after it has completed and not while a pager
        // object exists.
        if (this.mFullPagingCompleted) {
            return;
        }
        if (this.mFullPagingThread != null) {
            return;
        }

        // Set before posting, so repeated fileAllReady or UI calls made before the job runs do not
        // post a second start.
        this.mFullPaginging = true;

        // Runs on the shared handler thread, after any layout or partial jobs already queued.
        this.getPrivateHandler().post(new Runnable() {
            @Override
            public void run() {
                startFullPagingThreadAsync();
            }
        });
    }

    /**
     * 开始全书分页子线程
     */
    private void startFullPagingThreadAsync() {
        // Every book file must be present locally. Otherwise the flag is cleared so a later
        // fileAllReady can retry.
        if (this.allExists() == false) {
            this.mFullPaginging = false;
            return;
        }

        // 先停掉之前的分页线程
        this.stopFullPagingThread();
        // The full pager's events: sdfOutput chunks are saved, bookCompleted switches modes, and
        // errorFile is forwarded.
        EventHandler layoutEventHandler = new EventHandler() {
            @Override
            public void onEvent(int eventType, Object params) {
                if (params == null) {
                    return;
                }
                Hashtable<Object, Object> paramsTable = (Hashtable<Object, Object>) params;
                if (WKEvents.sdfOutput == eventType) {
                    handleFullPagingSdfoutputEvent(
                            eventType, paramsTable);
                } else if (WKEvents.bookCompleted == eventType) {
                    handleFullPagingBookCompeleted(
                            eventType, paramsTable);
                } else if (WKEvents.errorFile == eventType) {
                    dispatchEvent(eventType, params, true);
                }
            }
        };

        // Returns without a pager when inputs are missing, and mFullPaginging stays true in that
        // case.
        if (this.mApplicationContext == null || this.mBookUri == null
                || this.mLayoutStyle == null || this.mCssFile == null
                || this.mBookFiles == null) {
            return;
        }
        // 初始化线程，先删除已有的全书sdf记录
        this.mLayoutStorage.remove(this.mBookUri, this.mLayoutStyle, 0,
                ReaderConsts.FULL_PAGE_IN_SDF);
        // The stored full-book sdf for this style is removed just above, before repaginating, so
        // old and new chunks are not mixed. The preload count follows the file-type split.
        int pageInldf;
        if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
            pageInldf = ReaderConsts.PAGE_PreLoad_LDF_Single_WENKU;
        } else {
            pageInldf = ReaderConsts.PAGE_PreLoad_LDF_Single_BAIDU;
        }
        // The full pager always starts at file 0 and emits FULL_PAGE_IN_SDF pages per chunk.
        this.mFullPagingThread = new PagingThread(
                this.mApplicationContext, this.mBookUri, this.mLayoutStyle,
                this.mCssFile, this.mGeneralStyleFile, this.mBookFiles, 0,
                ReaderConsts.FULL_PAGE_IN_SDF, pageInldf, false,
                mFileType, mBookFilesCount, mLayoutProcessType,
                mHyphenFilePath, mProbation, mEndFileIndex, mEndParaIndex);

        // The layout type is set before start, as with the partial pager.
        this.mFullPagingThread.mLayoutType = this.mLayoutType;
        this.mFullPagingThread.addEventHandler(WKEvents.sdfOutput,
                layoutEventHandler);
        this.mFullPagingThread.addEventHandler(WKEvents.bookCompleted,
                layoutEventHandler);
        this.mFullPagingThread.addEventHandler(WKEvents.errorFile,
                layoutEventHandler);

        // 分页
        this.mFullPagingThread.start();
    }

    /**
     * Called when the partial pager reaches the end of its current range. Decides whether to show
     * a page, report a new count or page further files.
     */
    protected void handlePartialPagingBookCompeleted(int eventType,
                                                     Hashtable<Object, Object> params) {
        // Returns while a switch to full-book text is in progress in handleLdfAssign.
        if (this.mPartialChangeToFull == true) {
            return;
        }
        // Without a partial cache there are no pages to report.
        if (this.mPartialSdfCacheManager == null) {
            return;
        }

        // Type 4 paginates file by file, so completion may mean "this file is done" rather than
        // "the page is found".
        if (this.mLayoutType == 4) {
            this.mPartialPagingCompleted = true;
            int pageNum = this.mPartialSdfCacheManager.getAllPageCount();
            // A file that produced no pages is skipped: mFileOffset moves to the next file and
            // paging continues there.
            if (pageNum == 0) {
                this.mDonePartialPagingNextFile = true;
                this.mFileOffset = this.mFileOffset + 1;
                continuePartialPagingThread();
            } else {
                // 之前没有加载过
                if (this.mPartialDraw == false) {
                    // 初始化当前的页面
                    if (mCurrentScreenIndex == -1) {
                        // On first display after a jump, the page is located only after a turn
                        // back or once the window reaches the last file. Otherwise the next file
                        // is paged first.
                        if (mTurnToPrePageInPartialContinue || this.mFileOffset >= this.mBookFiles.length - 1) {
                            /**
                             * 加载完成，开始定位到指定的位置
                             * 查找书签所在的页调整当前页码
                             */
                            int screenIndex = this.mPartialSdfCacheManager
                                    .screenIndexOfBookmark(this.mCurrentBookmark);
                            int showAllPageNum = this.mPartialScreenCount;
                            // For an unresolved bookmark, PPT documents go to the last page. Other
                            // documents go to the last page too, unless they turned back; then the
                            // index is one past the last page and the announced count grows by
                            // one. For example, 8 pages gives index 8 and count 9.
                            if (screenIndex < 0) {
                                if (orginFileIsPPTType()) {
                                    screenIndex = pageNum - 1;
                                } else {
                                    if (mTurnToPrePageInPartialContinue == false) {
                                        screenIndex = pageNum - 1;
                                    } else {
                                        screenIndex = pageNum;
                                        showAllPageNum++;
                                    }
                                }
                                if (screenIndex < 0) {
                                    screenIndex = 0;
                                }
                            }
                            mCurrentScreenIndex = screenIndex;
                            this.mPreScreenIndex = this.mCurrentScreenIndex;
                            this.mTurnToPrePageInPartialContinue = false;
                            /**
                             * 展示页面并加载排版任务
                             */
                            dispatchEvent(
                                    WKEvents.sdfAvailableFroCurrentRequest,
                                    WKEvents
                                            .paramBuilder()
                                            .add(LayoutFields.screenIndex,
                                                    this.mCurrentScreenIndex
                                                            + this.mScreenOffset)
                                            .add(LayoutFields.screenCount,
                                                    this.mScreenOffset
                                                            + showAllPageNum)
                                            .build(), true);

                            // Later completions take the screenCountChange path instead of showing
                            // a page again.
                            this.mPartialDraw = true;

                            // A layout thread waiting on the next file gets that file paginated
                            // now. mFileOffset moves to it first, so the pager starts there.
                            if (this.mPartialPagingNextFile == true
                                    && this.mDonePartialPagingNextFile == false) {
                                this.mDonePartialPagingNextFile = true;
                                this.mFileOffset = this.mPartialNextFileIndex;
                                continueNextFilePaging();
                            }

                        } else {
                            // Not yet at a stopping point: the next file is paginated, and the
                            // bookmark is searched again on that completion.
                            this.mDonePartialPagingNextFile = true;
                            this.mFileOffset = this.mFileOffset + 1;
                            startPartialPagingThread();
                        }
                    } else {
                        // 当前章节第二次分页
                        if (mPartialPagingNextFile == true && mDonePartialPagingNextFile == true && this.mLayoutThread != null) {
                            // This handles the second completion for the same chapter. If a layout
                            // thread was waiting and that next file's paging has been started,
                            // layout resumes at it and the pending flags are cleared.
                            this.mPartialPagingNextFile = false;
                            this.mDonePartialPagingNextFile = false;
                            this.mPartialDraw = true;
                            this.mLayoutThread
                                    .continueLayout(this.mPartialNextFileIndex, false);
                        }
                        // Starts paging the file a waiting layout thread needs, or the next file
                        // when a needLdf request is waiting.
                        if (this.mPartialPagingNextFile == true
                                && this.mDonePartialPagingNextFile == false) {
                            this.mDonePartialPagingNextFile = true;
                            this.mFileOffset = this.mPartialNextFileIndex;
                            continueNextFilePaging();
                        } else if (this.mNeedLdfPagingState == true) {
                            this.mDonePartialPagingNextFile = true;
                            this.mFileOffset = this.mFileOffset + 1;
                            continueNextFilePaging();
                        }
                    }
                } else {
                    // Already shown: only the new page count is reported, with the current page
                    // unchanged.
                    dispatchEvent(
                            WKEvents.screenCountChange,
                            WKEvents
                                    .paramBuilder()
                                    .add(LayoutFields.target, "parital")
                                    .add(LayoutFields.bookUri, this.mBookUri)
                                    .add(LayoutFields.screenIndex,
                                            this.mCurrentScreenIndex
                                                    + this.mScreenOffset)
                                    .add(LayoutFields.screenCount,
                                            this.mScreenOffset + pageNum)
                                    .build(), true);
                    if (this.mPartialPagingNextFile == true
                            && this.mDonePartialPagingNextFile == false) {
                        this.mDonePartialPagingNextFile = true;
                        this.mFileOffset = this.mPartialNextFileIndex;
                        continueNextFilePaging();
                    }
                }
            }
        } else {
            // For other layout types, an empty cache means nothing is reported.
            int pageCount = this.mPartialSdfCacheManager.getAllPageCount();
            if (pageCount == 0) {
                return;
            }
            // First completion after a jump: the bookmark's page is found, or the last page if it
            // is absent, and the UI is told it can draw.
            if (!mPartialDraw) {
                // 初始化当前的页面
                if (mCurrentScreenIndex == -1) {
                    /**
                     * 加载完成，开始定位到指定的位置
                     * 查找书签所在的页调整当前页码
                     */
                    int screenIndex = this.mPartialSdfCacheManager
                            .screenIndexOfBookmark(this.mCurrentBookmark);
                    // For example, 25 cached pages and an unresolved bookmark give page 24.
                    if (screenIndex < 0) {
                        // 书签定位不到页面时，定位到最后一页
                        screenIndex = this.mPartialSdfCacheManager.getAllPageCount() - 1;
                    }
                    mCurrentScreenIndex = screenIndex;
                    this.mPreScreenIndex = this.mCurrentScreenIndex;
                }
                /**
                 * 展示页面并加载排版任务
                 */
                dispatchEvent(
                        WKEvents.sdfAvailableFroCurrentRequest,
                        WKEvents
                                .paramBuilder()
                                .add(LayoutFields.screenIndex,
                                        this.mCurrentScreenIndex
                                                + this.mScreenOffset)
                                .add(LayoutFields.screenCount,
                                        this.mScreenOffset + pageCount).build(), true);
                this.mPartialDraw = true;
            } else {
                dispatchEvent(
                        WKEvents.screenCountChange,
                        WKEvents
                                .paramBuilder()
                                .add(LayoutFields.target, "parital")
                                .add(LayoutFields.bookUri, this.mBookUri)
                                .add(LayoutFields.screenIndex,
                                        this.mCurrentScreenIndex
                                                + this.mScreenOffset)
                                .add(LayoutFields.screenCount,
                                        this.mScreenOffset + pageCount).build(), true);
            }

            // Marked complete before the next-file check, so a needNextBookFileLayout arriving
            // later starts paging at once.
            this.mPartialPagingCompleted = true;
            if (this.mPartialPagingNextFile == true
                    && this.mDonePartialPagingNextFile == false) {
                this.mDonePartialPagingNextFile = true;
                this.mFileOffset = this.mPartialNextFileIndex;
                this.continueNextFilePaging();
            }

            // For layout types other than 0 and 3, the completed chapter is saved by reusing the
            // full-paging save path. The event's own params table is overwritten with the
            // chapter's start and end bookmarks, page count and sdf text.
            if (this.mLayoutType != 0
                    && this.mLayoutType != 3) {
                // 取完整的一章，保存sdf数据
                String pageSdf = this.mPartialSdfCacheManager
                        .getOneCharpterSdfJson();
                int allPageNum = this.mPartialSdfCacheManager
                        .getCurrentCharpterSdfPageCount();
                WKBookmark startPageBookMark = this.mPartialSdfCacheManager
                        .getCurrentCharpterStartBookmark();
                WKBookmark endPageBookMark = this.mPartialSdfCacheManager
                        .getCurrentCharpterEndBookmark();
                // Saved only when the chapter has pages, both bookmarks and non-empty sdf. For a
                // chapter starting in file 7, sdfIndex and fileOffset are both 7.
                if (allPageNum != 0 && startPageBookMark != null && endPageBookMark != null
                        && pageSdf != null && pageSdf.length() != 0) {
                    params.put(LayoutFields.fileIndex,
                            startPageBookMark.mFileIndex);
                    params.put(LayoutFields.paragraphIndex,
                            startPageBookMark.mParagraphIndex);
                    params.put(LayoutFields.charIndex,
                            startPageBookMark.mWordIndex);
                    params.put(LayoutFields.endFileIndex,
                            endPageBookMark.mFileIndex);
                    params.put(LayoutFields.endParagraphIndex,
                            endPageBookMark.mParagraphIndex);
                    params.put(LayoutFields.endCharIndex,
                            endPageBookMark.mWordIndex);
                    params.put(LayoutFields.sdfIndex,
                            startPageBookMark.mFileIndex);
                    params.put(LayoutFields.pageCount, allPageNum);
                    params.put(LayoutFields.sdfText, pageSdf);
                    params.put(LayoutFields.fileOffset, startPageBookMark.mFileIndex);
                    params.put(LayoutFields.pageInSdf, ReaderConsts.FULL_PAGE_IN_SDF);
                    this.handleFullPagingSdfoutputEvent(
                            WKEvents.sdfOutput, params);
                }
            }
        }
    }

    /*
     * 全书分页排版结束，回调事件
     */
    protected void handleFullPagingBookCompeleted(int eventType,
                                                  Hashtable<Object, Object> params) {
        // stop thread
        this.stopFullPagingThread();
        // The ready marker is written asynchronously. Only its success callback switches this
        // manager to full-book data and relocates the page.
        if (this.mLayoutStorage != null) {
            this.mLayoutStorage.saveSdfReady(this.mBookUri, this.mLayoutStyle, 0,
                    ReaderConsts.FULL_PAGE_IN_SDF, new ICallback() {
                        @Override
                        public void onFail(int code, Object attachment) {
                            dispatchEvent(WKEvents.error,
                                    WKEvents.paramBuilder()
                                            .add(LayoutFields.handler, -1)
                                            .add(LayoutFields.error, -1)
                                            .add(LayoutFields.message, -1)
                                            .build());
                        }

                        @Override
                        public void onSuccess(int code, Object attachment) {
                            // The partial pager is stopped because the full result replaces it.
                            stopPartialPagingThread();
                            // 更新分页数量
                            mFullScreenCount = (Integer) params
                                    .get(LayoutFields.screenCount);
                            // 全书分页生成的索引补充到现在的缓存中
                            mSdfCacheManager
                                    .appendIndexsPages(mLayoutStorage
                                            .loadSdfIndexFile(mBookUri, mLayoutStyle,
                                                    ReaderConsts.FULL_PAGE_IN_SDF));
                            // 重新定位到指定的位置
                            int screenindex;
                            // The current bookmark is relocated in the full data, swapping in its
                            // sdf file first. An unresolved bookmark falls back to page 0.
                            WKBookmark bookmark = mCurrentBookmark;
                            screenindex = -1;
                            if (bookmark != null) {
                                swapSdfCacheByBookmark(bookmark, true);
                                screenindex = mSdfCacheManager
                                        .screenIndexOfBookmark(bookmark);
                            }
                            // 没有找到对应的页码，则定位到第一页
                            if (screenindex < 0) {
                                // Page 0 is also used when mCurrentBookmark is null.
                                screenindex = 0;
                            }

                            // 从缓存中加载对应的sdf
                            int findex;
                            // The sdf file holding the layout start page is preloaded, using the
                            // same half-window rule as requestToLayoutWithRealScreenIndex; the
                            // bookCompleted event then reports the full page count.
                            if (mFileType == 3 || mFileType == 5 || mFileType == 0) {
                                findex = screenindex - ReaderConsts.PAGE_IN_LDF_WENKU / 2;
                            } else {
                                findex = screenindex - ReaderConsts.PAGE_IN_LDF_BAIDU / 2;
                            }

                            // Clamping keeps pages near the book start at 0. With a window of 10,
                            // page 3 gives -2, so sdf loading uses page 0.
                            if (findex < 0) {
                                findex = 0;
                            }
                            // swap接口
                            loadSdfCacheByPage(findex, true);

                            // 更新页码数量
                            dispatchEvent(
                                    WKEvents.bookCompleted,
                                    WKEvents.paramBuilder()
                                            .add(LayoutFields.screenIndex, screenindex)
                                            .add(LayoutFields.screenCount,
                                                    mFullScreenCount).build(), true);

                        }
                    }, false);
        }
    }

    /*
     * 局部分页的sdfoutput事件
     */
    private void handlePartialPagingSdfoutputEvent(int eventType,
                                                   Hashtable<Object, Object> params) {
        // Ignored when no book is open, during a switch to full text, or when there is no partial
        // cache.
        if (this.mBookUri == null || this.mPartialChangeToFull == true
                || this.mPartialSdfCacheManager == null) {
            return;
        }

        int pageCount = (Integer) params
                .get(LayoutFields.pageCount);
        // Empty chunks change nothing.
        if (pageCount == 0) {
            return;
        }

        // Cap on pages kept in the partial cache. When the running count reaches it, the cache is
        // wiped and numbering restarts at 0. For example, with a cap of 50 and 50 pages held, the
        // next chunk becomes pages 0 onward.
        int maxPage = ReaderConsts.PARTIAL_SAVE_PAGE_IN_SDF_BAIDU;
        if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
            maxPage = ReaderConsts.PARTIAL_SAVE_PAGE_IN_SDF_WENKU;
        }

        if (this.mPartialScreenCount >= maxPage) {
            this.mPartialScreenCount = 0;
            // 清理sdf缓存
            // 清理章节起始页面缓存
            this.mPartialSdfCacheManager.cleanSdfPageCache();
            this.mPartialSdfCacheManager.cleanChapterBeginPageCache();
            this.mPartialPagingPrePageNum = 0;
        }
        // 保留最近一个完整的章节的SDF数据
        if (this.mLayoutType != 0
                && this.mLayoutType != 3
                && this.mLayoutType != 4) {
            // Types other than 0, 3 and 4 also keep a copy of the current chapter's pages, which
            // handlePartialPagingBookCompeleted later saves.
            this.mPartialSdfCacheManager
                    .storageOneCharpterSdfPages((String) params
                            .get(LayoutFields.sdfText));
        }
        // The index is updated before the pages are appended starting at mPartialPagingPrePageNum.
        this.mPartialSdfCacheManager.changeIndexsPages((String) params
                .get(LayoutFields.sdfText));
        // 移动数据到正式的位置中
        this.mPartialSdfCacheManager.appendNewSdfPages(
                (String) params.get(LayoutFields.sdfText),
                this.mPartialPagingPrePageNum);
        int allPageNum = this.mPartialScreenCount;

        int allPageNumTemp = (Integer) params.get(LayoutFields.pageCount);
        // The window count grows by the chunk size, for example 12 plus 8 gives 20.
        this.mPartialScreenCount = allPageNum + allPageNumTemp;
        // 初始化当前的页面
        if (this.mCurrentScreenIndex == -1) {
            // The first chunk containing the bookmark sets the current page. Until then the method
            // returns before any display event, waiting for later chunks.
            int screenIndex = this.mPartialSdfCacheManager
                    .screenIndexOfBookmark(this.mCurrentBookmark);
            if (screenIndex < 0) {
                return;
            }
            // After a turn back, the page before the bookmark page is shown, for example 5 becomes
            // 4. Page 0 stays 0.
            if (mTurnToPrePageInPartialContinue && screenIndex > 0) {
                screenIndex--;
            }
            this.mCurrentScreenIndex = screenIndex;
            this.mPreScreenIndex = this.mCurrentScreenIndex;
        }

        // 局部分页中标记使用完成
        this.mTurnToPrePageInPartialContinue = false;

        // A layout thread waiting for the next file resumes at it, and the pending next-file flags
        // are cleared.
        if (this.mPartialPagingNextFile == true && this.mDonePartialPagingNextFile == true) {
            // 当前section的文件分配完成
            if (this.mLayoutThread != null) {
                this.mLayoutThread.continueLayout(this.mPartialNextFileIndex, false);
            }
            this.mPartialPagingNextFile = false;
            this.mDonePartialPagingNextFile = false;
            this.mPartialDraw = true;
        } else if (this.mNeedLdfPagingState == true) {
            // 排版等待续分页的页面
            this.layoutBook(this.mNeedNextLdfScreenIndex, false);
            // A needLdf page that was waiting for continued paging is laid out now.
            this.mNeedLdfPagingState = false;
            this.mPartialDraw = true;
        }

        // The first chunk after a start that resolves a page tells the UI it can draw, in screen
        // numbering.
        if (this.mPartialDraw == false) {
            dispatchEvent(
                    WKEvents.sdfAvailableFroCurrentRequest,
                    WKEvents.paramBuilder()
                            .add(LayoutFields.screenIndex,
                                    this.mCurrentScreenIndex + this.mScreenOffset)
                            .add(LayoutFields.screenCount,
                                    this.mPartialScreenCount + this.mScreenOffset)
                            .build(), true);
            this.mPartialDraw = true;
        }
    }

    /*
     * 全书分页排版的sdf数据回调
     */
    private void handleFullPagingSdfoutputEvent(int eventType,
                                                Hashtable<Object, Object> params) {
        // Needs a book and storage. Every listed param must be present as an Integer or String,
        // since they are unboxed or cast directly.
        if (this.mBookUri == null || this.mLayoutStorage == null) {
            return;
        }

        // 起始页面书签，结束页面书签
        WKBookmark startpagebookmark = new WKBookmark(this.mBookUri,
                (Integer) params.get(LayoutFields.fileIndex),
                (Integer) params.get(LayoutFields.paragraphIndex),
                (Integer) params.get(LayoutFields.charIndex));
        // The start and end bookmarks bound the chunk's text, and storage files it under them.
        WKBookmark endpagebookmark = new WKBookmark(this.mBookUri,
                (Integer) params.get(LayoutFields.endFileIndex),
                (Integer) params.get(LayoutFields.endParagraphIndex),
                (Integer) params.get(LayoutFields.endCharIndex));

        // Failure is reported either through the callback's onFail or the false return, using the
        // same error event with -1 fields.
        boolean syncResult = this.mLayoutStorage.saveSdf(
                startpagebookmark,
                endpagebookmark,
                this.mLayoutStyle,
                (Integer) params.get(LayoutFields.sdfIndex),
                (Integer) params.get(LayoutFields.pageCount),
                (String) params.get(LayoutFields.sdfText),
                (Integer) params.get(LayoutFields.fileOffset),
                (Integer) params.get(LayoutFields.pageInSdf), false, true,
                new ICallback() {
                    @Override
                    public void onFail(int code, Object attachment) {
                        dispatchEvent(
                                WKEvents.error,
                                WKEvents.paramBuilder()
                                        .add(LayoutFields.handler,
                                                -1)
                                        .add(LayoutFields.error, -1)
                                        .add(LayoutFields.message, -1).build());
                    }

                    @Override
                    public void onSuccess(int code, Object attachment) {
                    }
                }, false);
        if (!syncResult) {
            dispatchEvent(
                    WKEvents.error,
                    WKEvents.paramBuilder()
                            .add(LayoutFields.handler,
                                    -1)
                            .add(LayoutFields.error, -1)
                            .add(LayoutFields.message, -1).build());
        }
    }

    /**
     * 排版指定的位置
     *
     * @param findex
     * @param forceRefreshOneWord
     */
    public void layoutBook(final int findex, final boolean forceRefreshOneWord) {
        // Posting keeps layout requests in order with paging starts on the one handler thread.
        this.getPrivateHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The start page is recorded on the handler thread. needLdf and
                    // blankPageRender compare against it to avoid requesting the same layout
                    // twice.
                    mCurrentLayoutingScreenIndex = findex;
                    // 如果排版线程已经存在，则切换当前的页面即可
                    if ((mLayoutThread != null)
                            && mLayoutThread.getRunning() == true) {
                        // 获取指定ScreenIndex对应的sdf
                        WKSdfPage sdfPage = getSdfPageInfoByPageNum(findex,
                                mFullPagingCompleted);
                        // A running layout thread only switches to the new start page. If the page
                        // is not in the relevant cache, the request is ignored.
                        if (sdfPage != null) {
                            mLayoutThread.requestLayoutWithSdfPage(sdfPage, forceRefreshOneWord);
                        }
                    } else {
                        // 启动排版线程
                        startLayoutThreadAsync(findex);
                    }
                } catch (Exception e) {
                    // Exceptions are printed and the handler thread keeps serving later posts.
                    e.printStackTrace();
                }

            }
        });
    }

    // LayoutThread:将sdfpage交给排版引擎生成ldf数据，通过事件回调异步返回
    private void startLayoutThreadAsync(int findex) {
        // 如果存在，先取消
        this.cancelLayoutThread();

        // create
        this.mlayoutEventHandler = new EventHandler() {
            // The handler is kept in a field, so waitLayoutThreadCanRuning can attach the same
            // routing to layout threads it creates.
            @Override
            public void onEvent(int eventType, Object params) {
                if (params == null) {
                    return;
                }
                Hashtable<Object, Object> paramsTable = (Hashtable<Object, Object>) params;
                if (WKEvents.ldfOutput == eventType) {
                    handleLdfOutput(eventType, paramsTable);
                } else if (WKEvents.lackOfFile == eventType) {
                    // lackOfFile is forwarded with false as the last argument, whereas errorFile
                    // below passes true.
                    dispatchEvent(eventType, params, false);
                } else if (WKEvents.errorFile == eventType) {
                    dispatchEvent(eventType, params, true);
                } else if (WKEvents.needNextBookFileLayout == eventType) {
                    // The layout thread reached the end of its data and asks to continue into
                    // fileOffset. Requests past the last file are ignored.
                    int nextFile = (Integer) paramsTable.get(LayoutFields.fileOffset);
                    if (nextFile >= mBookFiles.length) {
                        return;
                    }
                    // The next file may be laid out when full paging is done, when the partial
                    // cache holds it, or when type 4 on file types 3, 5 and 0 is currently paging
                    // that very file.
                    boolean bFileOK = false;
                    if (mFullPagingCompleted == true) {
                        bFileOK = true;
                    } else if (mPartialSdfCacheManager != null
                            && mPartialSdfCacheManager.haveCacheSpecialFile(nextFile)) {
                        bFileOK = true;
                    } else if ((mFileType == 3
                            || mFileType == 5 || mFileType == 0)
                            && mLayoutType == 4
                            && mFileOffset == nextFile) {
                        bFileOK = true;
                    }
                    if (bFileOK) {
                        // 续排下一个文件
                        calcDownloadFileRange(nextFile);
                        // The download range begin is moved to the first missing file, as in the
                        // paging starts.
                        for (int index = mDownloadBeginFileIndex; index < mDownloadEndFileIndex; index++) {
                            if (isSpecialFileExists(index) == false) {
                                mDownloadBeginFileIndex = index;
                                break;
                            }
                        }

                        // A missing file triggers a download request instead of layout.
                        // filePrepared later resumes layout in full mode or restarts paging.
                        if (isSpecialFileExists(nextFile) == false) {
                            // 回调通知，启动下载
                            dispatchEvent(
                                    WKEvents.lackOfFile,
                                    WKEvents.paramBuilder()
                                            .add(LayoutFields.bookUri, mBookUri)
                                            .add(LayoutFields.fileIndex, nextFile)
                                            .add(LayoutFields.fileOffset, nextFile)
                                            .add(LayoutFields.pageInLdf,
                                                    ReaderConsts.FULL_PAGE_IN_SDF)
                                            .add(LayoutFields.beginFileIndex,
                                                    mDownloadBeginFileIndex)
                                            .add(LayoutFields.endFileIndex,
                                                    mDownloadEndFileIndex - 1).add(LayoutFields.pagestate, 1)
                                            .build());
                            return;
                        }

                        // The layout thread resumes into the next file with its text now
                        // available.
                        if (mLayoutThread != null) {
                            mLayoutThread
                                    .continueLayout(nextFile, false);
                        }
                    } else {
                        // 局部排版需要等待分页线程完成下一个文件的分页后才能排版
                        mPartialPagingNextFile = true;
                        // Otherwise layout waits for pagination. The requested file is recorded,
                        // and if paging already finished, the pager is sent to that file now.
                        mPartialNextFileIndex = (Integer) paramsTable
                                .get(LayoutFields.fileOffset);
                        if (mPartialPagingCompleted) {
                            mDonePartialPagingNextFile = true;
                            mFileOffset = mPartialNextFileIndex;
                            continueNextFilePaging();
                        } else {
                            // Paging is still running; its completion handlers see the pending
                            // request and start the next file.
                            mDonePartialPagingNextFile = false;
                        }
                    }
                }
            }
        };

        // Returns before building a thread when inputs are missing, leaving no layout thread.
        if (this.mApplicationContext == null || this.mBookUri == null
                || this.mLayoutStyle == null || this.mCssFile == null
                || this.mGeneralStyleFile == null || this.mBookFiles == null) {
            return;
        }

        // Only types 1 and 2 (and unlisted values) are laid out in partial mode.
        boolean isPartialLayout = true;
        if ((this.mLayoutType == 0
                || this.mLayoutType == 4
                || this.mLayoutType == 3)) {
            isPartialLayout = false;
        }

        try {
            // 初始化排版子线程
            int textInLdf;
            int textPreLoadInLdf;
            // Text window sizes follow the same file-type split as the engines.
            if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
                textInLdf = ReaderConsts.PAGE_IN_LDF_WENKU;
                textPreLoadInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_WENKU;
            } else {
                textInLdf = ReaderConsts.PAGE_IN_LDF_BAIDU;
                textPreLoadInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_BAIDU;
            }

            // Both start positions are 0 here; the start page comes from setCurrentSdfPage below.
            this.mLayoutThread = new LayoutThread(
                    this.mApplicationContext, // 上下文
                    this.mBookUri, // 书籍资源id
                    this.mLayoutStyle, // 排版样式
                    this.mCssFile, // css文件路径
                    this.mGeneralStyleFile, // general文件路径
                    this.mBookFiles, // bookFiles
                    0,
                    0,
                    textInLdf, // 待排版ldf中的页面数量
                    textPreLoadInLdf, // 预加载ldf中页面数量
                    true,
                    this.mFileType, // 当前文件类型
                    this.mBookFilesCount,
                    isPartialLayout, // 是否是部分排版
                    this.mLayoutType, // 排版类型
                    mLayoutProcessType, mHyphenFilePath, mProbation, mEndFileIndex, mEndParaIndex);
            // Handlers are attached before start, so no early event is lost.
            if (this.mlayoutEventHandler != null
                    && this.mLayoutThread != null) {
                this.mLayoutThread.addEventHandler(WKEvents.ldfOutput,
                        this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.cancel, this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.lackOfFile,
                                this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.errorFile,
                                this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.needNextBookFileLayout,
                                this.mlayoutEventHandler);
                // 获取指定ScreenIndex对应的sdf
                WKSdfPage sdfPage = getSdfPageInfoByPageNum(findex, this.mFullPagingCompleted);
                // The thread is started only when the start page has sdf data. Otherwise it stays
                // unstarted, and the next layoutBook sees it not running and replaces it.
                if (sdfPage != null) {
                    this.mLayoutThread.setCurrentSdfPage(sdfPage);
                    this.mLayoutThread.start(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres a window of mLdfPageNum files on offset, clamped to the book, with an exclusive end.
     * With a window of 10 over 30 files, offset 3 gives 0 to 10, and offset 27 gives 22 to 30;
     * begin is not moved back when end is clamped.
     */
    private void calcDownloadFileRange(int offset) {
        this.mDownloadBeginFileIndex = offset - this.mLdfPageNum / 2;
        if (this.mDownloadBeginFileIndex < 0) {
            this.mDownloadBeginFileIndex = 0;
        }
        // The clamp on end keeps later isSpecialFileExists loops within mBookFiles.
        if (this.mDownloadBeginFileIndex + this.mLdfPageNum > this.mBookFiles.length) {
            this.mDownloadEndFileIndex = this.mBookFiles.length;
        } else {
            this.mDownloadEndFileIndex = this.mDownloadBeginFileIndex + this.mLdfPageNum;
        }
    }

    /*
     * 排版子线程输出ldf数据回调方法
     */
    protected void handleLdfOutput(int eventType, Hashtable<Object, Object> params) {
        // Output is used only while the engine, style and layout thread all exist. After cancel it
        // is dropped.
        if (this.mDrawEngineInterface != null && this.mLayoutStyle != null
                && this.mLayoutThread != null) {
            int ldfFileIndex = (Integer) params.get(LayoutFields.fileIndex);
            String ldf = (String) params.get(LayoutFields.ldfText);
            // 是否刷新内容标记
            boolean bNeedFresh = (Boolean) params
                    .get(LayoutFields.refresh);
            // On a failed layout the parked result is discarded and mAssignLdfText is set true, so
            // setCurrentScreen does not keep refusing page changes.
            if (ldfFileIndex < 0 || ldf == null) {
                // 失败赋值，ldf错误处理
                this.mPreAssignLdfFileIndex = -1;
                this.mPreAssignLdfContent = null;
                this.mPreLayoutingScreenIndex = -1;// -1表示没有排版中的排版
                this.mAssignLdfText = true;
                return;
            }
            // The layout's own end file can run past the ldf text's end file.
            int assignEndFileIndex = (Integer) params
                    .get(LayoutFields.layoutEndFileIndex);
            int ldfEndFileIndex = (Integer) params
                    .get(LayoutFields.endFileIndex);
            // When no page is drawing, the text is assigned at once. The assign end file is raised
            // to at least the ldf end file, so layout end 5 and ldf end 6 give 6.
            if (this.mPageDrawing == false) {
                if (assignEndFileIndex < ldfEndFileIndex) {
                    assignEndFileIndex = ldfEndFileIndex;
                }
                // The layout start page, not the event's file, decides where the engine places the
                // text.
                handleLdfAssign(ldfFileIndex,
                        this.mCurrentLayoutingScreenIndex, ldf, bNeedFresh,
                        (Integer) params.get(LayoutFields.paragraphIndex),
                        (Integer) params.get(LayoutFields.wordIndex),
                        (Integer) params.get(LayoutFields.endFileIndex),
                        (Integer) params.get(LayoutFields.endParagraphIndex),
                        (Integer) params.get(LayoutFields.endWordIndex),
                        assignEndFileIndex);
            } else {
                // During a draw the result is parked. The draw methods replay it after the engine
                // call returns.
                this.mPreAssignLdfFileIndex = ldfFileIndex;
                this.mPreAssignLdfParaIndex = (Integer) params
                        .get(LayoutFields.paragraphIndex);
                this.mPreAssignLdfWordIndex = (Integer) params
                        .get(LayoutFields.wordIndex);
                // When the two end files differ, the parked end becomes the start of the layout
                // end file, with paragraph 0 and word 0.
                if (ldfEndFileIndex != assignEndFileIndex) {
                    this.mPreAssignLdfEndFileIndex = assignEndFileIndex;
                    this.mPreAssignLdfEndParaIndex = 0;
                    this.mPreAssignLdfEndWordIndex = 0;
                } else {
                    this.mPreAssignLdfEndFileIndex = ldfEndFileIndex;
                    this.mPreAssignLdfEndParaIndex = (Integer) params
                            .get(LayoutFields.endParagraphIndex);
                    this.mPreAssignLdfEndWordIndex = (Integer) params
                            .get(LayoutFields.endWordIndex);
                }
                this.mPreAssignLdfContent = ldf;
                this.mPreLayoutingScreenIndex = this.mCurrentLayoutingScreenIndex;
                this.mPreLdfNeedRefresh = bNeedFresh;
                // A false value marks a parked result waiting to be assigned, and setCurrentScreen
                // refuses page changes meanwhile.
                this.mAssignLdfText = false;
            }
        }
    }

    /**
     * 绘制整页文字
     *
     * @param canvasText 画布
     * @return
     */
    @Override
    public synchronized boolean draw(int findex, Canvas canvasText,
                                     Point drawOffset) {
        // Draws the text layer of a screen. Returns false without an engine, a canvas, or a page
        // marked ready by getDrawReadyState.
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        if (canvasText == null) {
            return false;
        }
        // The base class's ready check uses the screen index before conversion.
        boolean bDraw = getDrawReadyState(findex);
        if (!bDraw)
            return bDraw;

        // Screen numbering is converted to the engine's cache-relative numbering.
        findex = findex - this.mScreenOffset;
        // The flag is true only during the engine call. handleLdfOutput parks any result that
        // arrives then, instead of reassigning the engine mid-draw.
        this.mPageDrawing = true;
        bDraw = this.mDrawEngineInterface.drawText(findex, canvasText, drawOffset);
        this.mPageDrawing = false;

        // 判断是否已经分配过了
        if (this.mAssignLdfText == false && this.mPreAssignLdfContent != null
                && this.mPreAssignLdfFileIndex != -1
                && this.mPreLayoutingScreenIndex != -1) {
            // A parked result is replayed now that drawing has finished. Its end file also serves
            // as the recorded assigned end file.
            handleLdfAssign(this.mPreAssignLdfFileIndex,
                    this.mPreLayoutingScreenIndex, this.mPreAssignLdfContent,
                    this.mPreLdfNeedRefresh, this.mPreAssignLdfParaIndex,
                    this.mPreAssignLdfWordIndex, this.mPreAssignLdfEndFileIndex,
                    this.mPreAssignLdfEndParaIndex, this.mPreAssignLdfEndWordIndex,
                    this.mPreAssignLdfEndFileIndex);
        }
        return bDraw;
    }

    /**
     * 触发draw,更新到当前page
     */
    @Override
    public void triggerDraw(int findex) {
        // Same gating, conversion and replay as draw, but only triggers the engine for the page
        // without a canvas.
        if (this.mDrawEngineInterface == null) {
            return;
        }

        boolean isReady = getDrawReadyState(findex);
        if (isReady == false) {
            return;
        }

        // Screen to engine page conversion, as in draw.
        findex = findex - this.mScreenOffset;
        // The flag guards triggerText the same way it guards drawText.
        this.mPageDrawing = true;
        this.mDrawEngineInterface.triggerText(findex);
        this.mPageDrawing = false;

        if (this.mAssignLdfText == false && this.mPreAssignLdfContent != null
                && this.mPreAssignLdfFileIndex != -1
                && this.mPreLayoutingScreenIndex != -1) {
            // Replays a result that arrived during triggerText.
            handleLdfAssign(this.mPreAssignLdfFileIndex,
                    this.mPreLayoutingScreenIndex, this.mPreAssignLdfContent,
                    this.mPreLdfNeedRefresh, this.mPreAssignLdfParaIndex,
                    this.mPreAssignLdfWordIndex, this.mPreAssignLdfEndFileIndex,
                    this.mPreAssignLdfEndParaIndex, this.mPreAssignLdfEndWordIndex,
                    this.mPreAssignLdfEndFileIndex);
        }
    }

    /**
     * 绘制整页的其它内容
     *
     * @param canvasText 画布
     * @return
     */
    public synchronized boolean drawBdefOther(int findex, Canvas canvasText,
                                              Point drawOffset) {
        // Draws the non-text layer of a screen with the same gating and conversion as draw.
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        if (canvasText == null) {
            return false;
        }
        boolean bDraw = getDrawReadyState(findex);
        if (!bDraw)
            return bDraw;

        findex = findex - this.mScreenOffset;
        this.mPageDrawing = true;
        // Results arriving during drawOther are parked as in draw.
        bDraw = this.mDrawEngineInterface.drawOther(findex, canvasText,
                drawOffset);
        this.mPageDrawing = false;

        // 判断是否已经分配过了
        if (this.mAssignLdfText == false && this.mPreAssignLdfContent != null
                && this.mPreAssignLdfFileIndex != -1
                && this.mPreLayoutingScreenIndex != -1) {
            // Replays a result that arrived during drawOther.
            handleLdfAssign(this.mPreAssignLdfFileIndex,
                    this.mPreLayoutingScreenIndex, this.mPreAssignLdfContent,
                    this.mPreLdfNeedRefresh, this.mPreAssignLdfParaIndex,
                    this.mPreAssignLdfWordIndex, this.mPreAssignLdfEndFileIndex,
                    this.mPreAssignLdfEndParaIndex, this.mPreAssignLdfEndWordIndex,
                    this.mPreAssignLdfEndFileIndex);
        }
        return bDraw;
    }

    /**
     * UI开始排版
     */
    @Override
    public void startFullPagingThreadFromUI() {
        // Only layout types 0 and 3 paginate the whole book. The request is ignored while one is
        // already requested or after it has completed.
        if ((this.mLayoutType == 0
                || this.mLayoutType == 3)
                && mFullPaginging == false
                && this.mFullPagingCompleted == false) {
            this.startFullPagingThread();
        }
    }

    /**
     * 是否分配了排版文本
     *
     * @param findex 当前页索引
     * @return
     */
    @Override
    public boolean isReadyToInitializePage(int findex) {
        // Screen index is made cache-relative and clamped at 0. With a swap range of 10 to 19 and
        // offset 1, screen 15 becomes page 14 and returns true; screen 0 becomes page 0 and
        // returns false.
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            findex = 0;
        }
        // False until the first successful assign sets the range.
        if (this.mSwapBeginScreenIndex != -1 && findex >= this.mSwapBeginScreenIndex
                && findex <= this.mSwapEndScreenIndex) {
            return true;
        }
        return false;
    }

    @Override
    public void remove(String bookUri) {
        // Removes stored layout data for any given book uri, not only the open one.
        this.mLayoutStorage.remove(bookUri);
    }

    /**
     * Returns storage's result unchanged.
     */
    public boolean renameAndDelete(String bookUri) {
        return this.mLayoutStorage.renameAndDelete(bookUri);
    }

    /**
     * 获取指定页的起始位置的Bookmark
     *
     * @param findex
     * @return
     */
    @Override
    public WKBookmark bookmarkFrom(int findex, boolean isBookRead) {
        // Returns null without a book or engine, or for screens before the window.
        if (this.mBookUri == null || this.mDrawEngineInterface == null) {
            return null;
        } else if ((findex - this.mScreenOffset) < 0) {
            return null;
        } else if ((findex - this.mScreenOffset) == this.mCurrentScreenIndex && isBookRead == false
                && this.mCurrentBookmark != null) {
            // For the current page with isBookRead false, a copy of mCurrentBookmark is returned
            // instead of the engine's page start. This keeps the exact position the reader jumped
            // to.
            return new WKBookmark(this.mCurrentBookmark.mBookUri,
                    this.mCurrentBookmark.mFileIndex,
                    this.mCurrentBookmark.mParagraphIndex,
                    this.mCurrentBookmark.mWordIndex);
        } else {
            // Other pages ask the engine, in engine numbering.
            return this.mDrawEngineInterface.bookmarkFrom(this.mBookUri,
                    findex - this.mScreenOffset, isBookRead);
        }
    }

    /*------------笔记处理相关 start ------------*/

    /**
     * 开始画笔记
     *
     * @param findex
     */
    public boolean startRenderingNote(int findex) {
        // Like the other note and selection calls below, returns false without an engine and
        // otherwise converts screen numbering to engine numbering.
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Engine page equals screen minus offset.
        this.mDrawEngineInterface.startRenderingNote(findex - this.mScreenOffset);
        return true;
    }

    /**
     * 添加需要画的笔记
     *
     * @param findex
     */
    public boolean addPageNotationsFromDB(int findex, int iNum, int offsetinfoSize,
                                          int[] offsetInfos, int[] tags,
                                          boolean[] haveCustomeStrs) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // The note arrays go to the engine unchanged; only the page index is converted.
        this.mDrawEngineInterface.addPageNotationsFromDB(findex - this.mScreenOffset,
                iNum, offsetinfoSize, offsetInfos, tags, haveCustomeStrs);
        return true;
    }

    /**
     * 根据点信息，开始检测选段
     *
     * @param findex
     * @param iXPos
     * @param iYPos
     */
    @Override
    public boolean startNoteWithPoint(int findex, int iXPos, int iYPos, int iTag) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Point coordinates are passed unchanged; only the page index is converted.
        this.mDrawEngineInterface.startNoteWithPoint(findex - this.mScreenOffset,
                iXPos, iYPos, iTag);
        return true;
    }


    @Override
    public boolean changeNoteTail(int findex, int layoutXDP, int layoutYDP) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Note tail update for the converted page.
        this.mDrawEngineInterface.changeNoteTail(findex - this.mScreenOffset,
                layoutXDP, layoutYDP);
        return true;
    }

    @Override
    public boolean endNoteTail(boolean bHaveCustomerStr, int screenIndex) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // The screen index is the second argument here, but it is converted the same way.
        this.mDrawEngineInterface.endNoteTail(bHaveCustomerStr, screenIndex
                - this.mScreenOffset);
        return true;
    }

    @Override
    public boolean startSelectWithPoint(int mScreenIndex, int layoutXDP,
                                        int layoutYDP) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // The fourth argument is fixed to true for every selection start.
        this.mDrawEngineInterface.startSelectWithPoint(mScreenIndex
                        - this.mScreenOffset,
                layoutXDP,
                layoutYDP, true);
        return true;
    }

    @Override
    public boolean changeSelectTail(int mScreenIndex, int layoutXDP,int layoutYDP) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Tail point of the selection on the converted page.
        this.mDrawEngineInterface.changeSelectTail(mScreenIndex - this.mScreenOffset,
                layoutXDP, layoutYDP);
        return true;
    }


    @Override
    public boolean changeSelectHead(int mScreenIndex, int layoutXDP,int layoutYDP) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Head point of the selection on the converted page.
        this.mDrawEngineInterface.changeSelectHead(mScreenIndex - this.mScreenOffset,
                layoutXDP,layoutYDP);
        return true;
    }


    @Override
    public boolean endSelect(int screenIndex) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Ends the selection on the converted page.
        this.mDrawEngineInterface.endSelect(screenIndex - this.mScreenOffset);
        return true;
    }

    @Override
    public boolean changeHasCustomStr(boolean bHaveCustomerStr, int iTag,
                                      int screenIndex) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Custom-string flag and tag are passed unchanged.
        this.mDrawEngineInterface.changeHasCustomStr(bHaveCustomerStr, iTag,
                screenIndex - this.mScreenOffset);
        return true;
    }

    @Override
    public boolean createNoteFromSelect(int iTag, boolean bHaveCutomerStr) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // Uses no page index, so no conversion is needed.
        this.mDrawEngineInterface
                .createNoteFromSelect(iTag, bHaveCutomerStr);
        return true;
    }

    @Override
    public String getSelectionContent() {
        if (this.mDrawEngineInterface == null) {
            return null;
        }
        // Null without an engine, otherwise the engine's selected text.
        return this.mDrawEngineInterface.getSelectionContent();
    }

    @Override
    public boolean deleteNote(int mNoteLocalId, int mScreenIndex) {
        if (this.mDrawEngineInterface == null) {
            return false;
        }
        // The note id is passed unchanged; the page index is converted.
        this.mDrawEngineInterface.deleteNote(mNoteLocalId, mScreenIndex
                - this.mScreenOffset);
        return true;
    }

    /*------------笔记处理相关  end ------------*/


    public boolean getCompleted() {
        // True once full pagination finished or a saved full index was loaded in open.
        return this.mFullPagingCompleted;
    }

    @Override
    public boolean setCurrentScreen(int screenIndex, boolean isFullPageCompleted) {
        // Page changes are refused while a layout result waits to be assigned.
        if (this.mAssignLdfText == false) {
            return false;
        }
        // The previous page is kept so ldfReady can tell a forward turn from a backward turn.
        this.mPreScreenIndex = this.mCurrentScreenIndex;
        // Converts to the cache-relative page, clamped at 0.
        this.mCurrentScreenIndex = screenIndex - this.mScreenOffset;
        if (this.mCurrentScreenIndex < 0) {
            this.mCurrentScreenIndex = 0;
        }
        // In partial mode, a screen outside the window triggers more pagination instead of a
        // bookmark update.
        if (this.mPartialSdfCacheManager != null && !isFullPageCompleted) {
            // Turning before the window start repaginates from the file before the current
            // bookmark's file.
            if (screenIndex < this.mScreenOffset) {
                // 已翻到当前分页范围之前，需要从前一个章节重新分页
                this.mFileOffset = this.mCurrentBookmark.mFileIndex - 1;
                // At file 0 there is nothing earlier, so the change is accepted with true.
                if (this.mFileOffset < 0) {
                    this.mFileOffset = 0;
                    return true;
                }
                // If the previous file is past the end, it is clamped to the last file, moving
                // back one more when that last file is a pay.json page.
                if (this.mFileOffset >= this.mBookFiles.length) {
                    this.mFileOffset = this.mBookFiles.length - 1;
                    if (this.mBookFiles[this.mFileOffset]
                            .endsWith("pay.json")) {
                        this.mFileOffset--;
                    }
                }
                // Type 4 remembers the turn back, so paging shows the previous chapter's last page
                // rather than its first.
                if (this.mLayoutType == 4) {
                    this.mTurnToPrePageInPartialContinue = true;
                }
                // The window is rebuilt from the previous file before paging starts.
                this.reInitPartialPagingAndLayout();
                this.startPartialPagingThread();
                // False tells the caller the page is not available yet.
                return false;
            }
            // A screen past the window end continues into the next file. For example, with offset
            // 1 and 20 pages, screen 21 triggers this.
            if (screenIndex >= this.mPartialSdfCacheManager
                    .getAllPageCount() + this.mScreenOffset) {
                // 已翻到当前分页范围之后，续排下一个文件
                this.mFileOffset = this.mFileOffset + 1;
                if (this.mFileOffset >= this.mBookFiles.length) {
                    // 页面后续没有文件了
                    this.mFileOffset = this.mBookFiles.length - 1;
                    return true;
                }
                // Only type 1 throws the current window away. Other types extend it with the next
                // file.
                if (this.mLayoutType == 1) {
                    this.reInitPartialPagingAndLayout();
                }
                // Returns false because the next file still has to be paginated.
                this.startPartialPagingThread();
                return false;
            }
            // Within the window, the current bookmark becomes the start of the new page.
            WKSdfPage sdfPage = this.mPartialSdfCacheManager
                    .getSdfPage(screenIndex - this.mScreenOffset);
            if (sdfPage != null) {
                this.mCurrentBookmark = new WKBookmark(this.mBookUri,
                        sdfPage.getStartFileIndex(),
                        sdfPage.getStartParagraphIndex(),
                        sdfPage.getStartCharIndex());
            }
        } else if (this.mSdfCacheManager != null && isFullPageCompleted) {
            // Full mode uses the screen index directly, since the offset is 0 there.
            WKSdfPage sdfPage = this.mSdfCacheManager.getSdfPage(screenIndex);
            if (sdfPage != null) {
                this.mCurrentBookmark = new WKBookmark(this.mBookUri,
                        sdfPage.getStartFileIndex(),
                        sdfPage.getStartParagraphIndex(),
                        sdfPage.getStartCharIndex());
            }
        }
        // True means the page change was accepted as is.
        return true;
    }

    public void reInitPartialPagingAndLayout() {
        // A running pager is redirected to mFileOffset. Otherwise any stopped pager object is
        // dropped, so startPartialPagingThread builds a fresh one.
        if ((this.mPartialPagingThread != null)
                && this.mPartialPagingThread.getRunning() == true) {
            this.mPartialPagingThread.reInitPaging(this.mFileOffset);
        } else {
            this.stopPartialPagingThread();
        }
        // The cache and the page counter are reset together.
        if (this.mPartialSdfCacheManager != null) {
            this.mPartialSdfCacheManager.cleanCache();
            this.mPartialPagingPrePageNum = 0;
        }
        // The offset is 1 for a window past file 0, otherwise 0.
        this.mScreenOffset = Math.min(1, this.mFileOffset);
        this.mPartialScreenCount = 0;
        // Layout is reset last, so it restarts from the new mFileOffset.
        this.reInitLayout();
    }

    public void reInitLayout() {
        try {
            // Ensures a layout thread object exists, possibly new and unstarted, then points it at
            // mFileOffset.
            if (this.mLayoutThread != null) {
                // Creates an unstarted layout thread when none is running.
                this.waitLayoutThreadCanRuning();
                this.mLayoutThread.reInitLayout(this.mFileOffset);
            }
            // -1 makes the next paging callback take its first-display path and locate the
            // bookmark.
            this.mCurrentScreenIndex = -1;
            this.mPreScreenIndex = -1;
            // The next assign clears page caches and reinitializes the engines.
            this.mNeedReinitDrawEngineInterface = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前所有文件都准备好了
     *
     * @param bookURL
     */
    public void fileAllReady(String bookURL) {
        // Starts full pagination for layout types 0 and 3 once every file exists and no start is
        // pending.
        if (this.mBookUri != null
                && (this.mLayoutType == 0
                || this.mLayoutType == 3)
                && this.allExists() == true && mFullPaginging == false) {
            this.startFullPagingThread();
        }
    }

    /**
     * 准备文件出错
     */
    @Override
    public void filePreparedError() {
        // A stopped file preparation stops the layout thread waiting for it.
        if (this.mLayoutThread != null) {
            this.mLayoutThread.brackOff();
        }
    }

    /**
     * 当前文件准备好了
     *
     * @param bookURL
     * @param fileURL
     * @param fileIndex
     * @param fileNum
     */
    @Override
    public void filePrepared(String bookURL, String fileURL, int fileIndex,
                             int fileNum) {
        // Out-of-range indexes are ignored.
        if (mBookFiles == null || fileIndex < 0
                || fileIndex >= mBookFiles.length) {
            return;
        }
        // A chapterbuypage.json slot counts as prepared even without a file URL.
        boolean payPageFile = false;
        if (!TextUtils.isEmpty(mBookFiles[fileIndex])
                && mBookFiles[fileIndex].endsWith("chapterbuypage.json")) {
            payPageFile = true;
        }
        // In full mode, layout resumes at the file. After a lackOfFile, paging restarts. Otherwise
        // full pagination is tried if all files are ready.
        if (fileURL != null || payPageFile) {
            // Full mode only needs a running layout thread to continue.
            if (this.mFullPagingCompleted == true) {
                if ((this.mLayoutThread != null)
                        && this.mLayoutThread.getRunning() == true) {
                    this.mLayoutThread.continueLayout(fileIndex, false);
                }
            } else if (this.mpartialPagingLackOfFile == true) {
                // 启用分页线程
                startPartialPagingThread();
            } else {
                fileAllReady(bookURL);
            }
        } else if (this.mLayoutThread != null) {
            // No file and not a chapter-buy page: the layout thread is stopped.
            this.mLayoutThread.brackOff();
        }
    }

    /**
     * 当前文件准备失败
     *
     * @param bookURL
     * @param fileURL
     * @param fileIndex
     * @param fileNum
     */
    @Override
    public void filePreparedFail(String bookURL, String fileURL,
                                 int fileIndex, int fileNum) {
        // Same bounds check as filePrepared.
        if (mBookFiles == null || fileIndex < 0
                || fileIndex >= mBookFiles.length) {
            return;
        }
        // A failed file is handled like a prepared one. Layout continues, or paging restarts and
        // the missing file is skipped or reported by the threads.
        if (this.mFullPagingCompleted == true) {
            if ((this.mLayoutThread != null)
                    && this.mLayoutThread.getRunning() == true) {
                this.mLayoutThread.continueLayout(fileIndex, false);
            }
        } else if (this.mpartialPagingLackOfFile == true) {
            // 启用分页线程
            startPartialPagingThread();
        }
    }

    @Override
    public int[] getPageRectInfo(int findex) {
        // Always null here.
        return null;
    }

    /**
     * get page index by bookmark
     *
     * @param bookmark
     * @return
     */
    public int screenIndexFrom(WKBookmark bookmark) {
        // Null gives -1.
        if (bookmark == null) {
            return -1;
        }
        int index = -1;
        // Full mode returns the full-book page.
        if (this.mFullPagingCompleted == true) {
            if (this.mSdfCacheManager != null) {
                index = this.mSdfCacheManager.screenIndexOfBookmark(bookmark);
            }
        } else {
            if (this.mPartialSdfCacheManager != null) {
                index = this.mPartialSdfCacheManager.screenIndexOfBookmark(bookmark);
            }
            // The partial result is shifted into screen numbering only when found, so -1 stays -1.
            if (index >= 0) {
                index = index + this.mScreenOffset;
            }
        }
        return index;
    }

    /**
     * 获取指定的findex的起始位置的WKBookmark
     *
     * @param findex
     * @return
     */
    @Override
    public WKBookmark startBookmarkFrom(int findex) {
        WKBookmark bookmark = null;
        // Full mode takes the index as is. Partial mode subtracts mScreenOffset before the cache
        // lookup.
        if (this.mFullPagingCompleted) {
            if (this.mSdfCacheManager != null) {
                bookmark = this.mSdfCacheManager.startBookMarkOfPage(findex);
            }
        } else {
            if (this.mPartialSdfCacheManager != null) {
                bookmark = this.mPartialSdfCacheManager
                        .startBookMarkOfPage(findex - this.mScreenOffset);
            }
        }
        return bookmark;
    }

    /**
     * 获取指定的findex的结束位置的WKBookmark
     *
     * @param findex
     * @return
     */
    @Override
    public WKBookmark endBookmarkFrom(int findex) {
        WKBookmark bookmark = null;
        // Same index handling as startBookmarkFrom, for the page's end position.
        if (this.mFullPagingCompleted) {
            if (this.mSdfCacheManager != null) {
                bookmark = this.mSdfCacheManager.endBookMarkOfPage(findex);
            }
        } else {
            if (this.mPartialSdfCacheManager != null) {
                bookmark = this.mPartialSdfCacheManager
                        .endBookMarkOfPage(findex - this.mScreenOffset);
            }
        }
        return bookmark;
    }

    public boolean swapSdfCacheByBookmark(WKBookmark bookmark, boolean isCompleted) {
        boolean validate = false;
        // For types 0 and 3 this returns true whenever full pagination is done and the cache
        // exists, even if the swap failed or the bookmark's file is unknown.
        if (this.mLayoutType == 0
                || this.mLayoutType == 3) {
            if (isCompleted && this.mSdfCacheManager != null) {
                validate = this.mSdfCacheManager.isValidateBookmarkInCache(bookmark);
                // Only an uncached bookmark with a known sdf file different from the current one
                // triggers a load.
                if (validate == false) {
                    // 切换
                    int swapFileIndex = this.mSdfCacheManager.sdfFileIndexOfBookmark(bookmark);
                    if (swapFileIndex >= 0) {
                        if (swapFileIndex != this.mSdfCacheManager.getCurrentSdfFileIndex()) {
                            // swap
                            this.loadSdfToCache(swapFileIndex, isCompleted);
                        }
                    }
                }
                // Overridden to true regardless of the lookup above.
                validate = true;
            }
        } else {
            // Partial types report whether the bookmark is cached or its file could be loaded.
            if (this.mPartialSdfCacheManager != null) {
                validate = this.mPartialSdfCacheManager.isValidateBookmarkInCache(bookmark);
                // The load uses the bookmark's own file index.
                if (validate == false) {
                    // 切换
                    validate = loadSdfToCache(bookmark.mFileIndex, isCompleted);
                }
            }
        }
        return validate;
    }

    public void loadSdfCacheByPage(int findex, boolean isFullPageCompleted) {
        // Only full mode swaps files by page. mSdfCacheManager must be non-null here, since it is
        // used without a check.
        if (isFullPageCompleted) {
            // get sdffileindex by page num
            int swapFileIndex = mSdfCacheManager.sdfFileIndexOfPage(findex);
            // Unknown pages and pages in the current file leave the cache alone.
            if (swapFileIndex >= 0) {
                if (swapFileIndex != mSdfCacheManager.getCurrentSdfFileIndex()) {
                    loadSdfToCache(swapFileIndex, isFullPageCompleted);
                }
            }
        }
    }

    /**
     * 根据当前页码换入换出对应的sdf缓存
     *
     * @param findex
     */
    public void swapSdfCacheByPage(int findex, boolean isFullPageCompleted) {
        // Partial mode is ignored.
        if (!isFullPageCompleted) {
            return;
        }
        // local check
        if (mSdfCacheManager.isValidatePageNumInSdfFile(findex) == false) {
            // Loads only when the page is outside the currently loaded sdf file.
            loadSdfCacheByPage(findex, isFullPageCompleted);
        }
    }

    /**
     * 获取指定sdf页码对应的sdf page 数据
     */
    @Override
    public WKSdfPage getSdfPageInfoByPageNum(int findex, boolean isFullPageCompleted) {
        WKSdfPage sdfPage = null;
        // Full mode makes sure the page's sdf file is loaded before reading the page.
        if (isFullPageCompleted) {
            if (mSdfCacheManager.isValidatePageNumInSdfFile(findex) == false) {
                loadSdfCacheByPage(findex, isFullPageCompleted);
            }
            sdfPage = mSdfCacheManager.getSdfPage(findex);

        } else {
            // Partial mode returns only what is already cached, or null.
            if (mPartialSdfCacheManager != null) {
                sdfPage = mPartialSdfCacheManager.getSdfPage(findex);
            }
        }
        return sdfPage;

    }

    public LayoutEngineInterface getCodeEngineInterface() {
        // Null before initEngines or after cancel.
        return this.mCodeDrawLayoutEngineInterface;
    }

    private void continueNextFilePaging() {
        // Type 1 never continues into a following file, and full mode has no partial paging.
        if (this.mLayoutType == 1) {
            return;
        }
        if (this.mFullPagingCompleted) {
            return;
        }
        // 清除当前章节分页缓存
        if (this.mPartialSdfCacheManager != null) {
            // The chapter copy is cleared so the next file starts a fresh chapter.
            this.mPartialSdfCacheManager.cleanOneCharpterSdfCache();
        }
        // 分页线程继续
        this.startPartialPagingThread();

    }

    /**
     * 局部分页通知下一个文件进行排版
     *
     * @param eventType
     * @param params
     */
    private void handlePartialPagingNextFile(int eventType, Hashtable<Object, Object> params) {
        // Handles the pager's request to continue into fileOffset.
        if (this.mFullPagingCompleted) {
            return;
        }

        // The requested file index is read from the event without a null check.
        int fileIndex = (Integer) params.get(LayoutFields.fileOffset);

        // 是否是最后一个文件了，如果不是，则继续排版,index 从0开始
        if (fileIndex >= this.mBookFiles.length) {
            // Nothing to page past the last file.
            return;
        }
        // The window's file moves to the requested file before paging restarts.
        this.mFileOffset = fileIndex;
        this.startPartialPagingThread();
    }

    @Override
    public void setFullPagingCompletedState(boolean completed) {
        // Setting this flag alone does not load the full index; callers must fill mSdfCacheManager
        // themselves.
        this.mFullPagingCompleted = completed;
        // Full mode has no window, so the offsets are zeroed and partial pages dropped.
        if (this.mFullPagingCompleted) {
            this.mFileOffset = 0;
            this.mScreenOffset = 0;
            if (this.mPartialSdfCacheManager != null) {
                this.mPartialSdfCacheManager.cleanCache();
                this.mPartialPagingPrePageNum = 0;
            }
        }
    }

    private boolean bookmarkInLdfSection(WKBookmark startBookMark,
                                         WKBookmark endBookMark, int sFileIndex,
                                         int sParaIndex, int sWordIndex, int eFileIndex,
                                         int eParaIndex, int eWorkIndex) {
        // Overlap test between a page (start and end bookmarks) and a text range. Positions
        // compare as (file, paragraph, word) in order, and touching bounds count as overlapping.
        boolean inSection = false;
        int oInSFileIndex = startBookMark.mFileIndex;
        int oInSParaIndex = startBookMark.mParagraphIndex;
        int oInSWordIndex = startBookMark.mWordIndex;

        int oInEFileIndex = endBookMark.mFileIndex;
        int oInEParaIndex = endBookMark.mParagraphIndex;
        int oInEWordIndex = endBookMark.mWordIndex;
        // Disjoint means the page ends before the range starts or starts after it ends. For
        // example, a page ending at (3,10,5) and a range starting at (3,10,6) do not overlap.
        if (oInEFileIndex < sFileIndex || oInSFileIndex > eFileIndex
                || (oInEFileIndex == sFileIndex && oInEParaIndex < sParaIndex)
                || (oInSFileIndex == eFileIndex && oInSParaIndex > eParaIndex)
                || (oInEFileIndex == sFileIndex
                && oInEParaIndex == sParaIndex && oInEWordIndex < sWordIndex)
                || (oInSFileIndex == eFileIndex
                && oInSParaIndex == eParaIndex && oInSWordIndex > eWorkIndex)) {

            inSection = false;
        } else {
            inSection = true;
        }
        return inSection;
    }

    @Override
    public void waitLayoutThreadCanRuning() {
        // Does not block. If no layout thread is running, the old one is cancelled and a new,
        // unstarted one is built, which reInitLayout and blankPageRender then use.
        if ((this.mLayoutThread == null)
                || this.mLayoutThread.getRunning() == false) {
            this.cancelLayoutThread();

            // Same partial-layout rule as startLayoutThreadAsync.
            boolean isPartialLayout = true;
            if ((this.mLayoutType == 0
                    || this.mLayoutType == 4
                    || this.mLayoutType == 3)) {
                isPartialLayout = false;
            }
            // 初始化排版子线程
            int textInLdf;
            int textPreLoadInLdf;
            if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
                textInLdf = ReaderConsts.PAGE_IN_LDF_WENKU;
                textPreLoadInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_WENKU;
            } else {
                textInLdf = ReaderConsts.PAGE_IN_LDF_BAIDU;
                textPreLoadInLdf = ReaderConsts.PAGE_PreLoad_LDF_Single_BAIDU;
            }

            // Built with the same arguments as startLayoutThreadAsync's thread, but it is not
            // started here.
            this.mLayoutThread = new LayoutThread(
                    this.mApplicationContext, // 上下文
                    this.mBookUri, // 书籍资源id
                    this.mLayoutStyle, // 排版样式
                    this.mCssFile, // css文件路径
                    this.mGeneralStyleFile, // general文件路径
                    this.mBookFiles, // bookFiles
                    0,
                    0,
                    textInLdf, // 待排版ldf中的页面数量
                    textPreLoadInLdf, // 预加载ldf中页面数量
                    true,
                    this.mFileType, // 当前文件类型
                    this.mBookFilesCount,
                    isPartialLayout, // 是否是部分排版
                    this.mLayoutType, // 排版类型
                    mLayoutProcessType, mHyphenFilePath, mProbation,
                    mEndFileIndex, mEndParaIndex);
            // Handlers are attached only if startLayoutThreadAsync has already created
            // mlayoutEventHandler. Otherwise the new thread has no handlers.
            if (this.mlayoutEventHandler != null
                    && this.mLayoutThread != null) {
                this.mLayoutThread.addEventHandler(WKEvents.ldfOutput,
                        this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.cancel, this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.lackOfFile,
                                this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.errorFile,
                                this.mlayoutEventHandler);
                this.mLayoutThread
                        .addEventHandler(WKEvents.needNextBookFileLayout,
                                this.mlayoutEventHandler);
            }
        }
    }

    /**
     * 翻页时判定目标页对应的ldf是否已经分配
     *
     * @param screenIndex 目标页
     * @return
     */
    @Override
    public boolean ldfReady(int screenIndex) {
        // Decides whether an adjacent page turn can be shown right away. Non-adjacent jumps always
        // return true.
        boolean ldfReady = true;
        // 当前已分页的页数
        int cpageNum;
        // Counts the pages paginated so far in the current mode.
        if (mFullPagingCompleted) {
            cpageNum = this.mFullScreenCount;
        } else {
            cpageNum = this.mPartialScreenCount;
        }
        // A forward turn means exactly one screen after mPreScreenIndex.
        if (screenIndex == this.mPreScreenIndex
                + this.mScreenOffset + 1) {
            // 往后翻页，验证下一页是否可以使用
            if (mSwapEndScreenIndex == -1) {
                // No text has been assigned yet.
                return false;
            }
            // Only the last two pages of the assigned range need checking.
            if (mSwapEndScreenIndex - this.mCurrentScreenIndex <= 2) {
                // If more pages exist beyond the range, the next chunk must be laid out first. For
                // example, range end 19, current page 18 and 40 pages gives false.
                if (cpageNum > this.mSwapEndScreenIndex + 1) {
                    ldfReady = false;
                } else {
                    // 页面后续没有文件了
                    if (this.mFileOffset >= this.mBookFiles.length) {
                        // Past the last file, there is nothing more to wait for.
                        return true;
                    }
                    // A trailing pay.json page is attributed to the file before it.
                    int cindex = this.mFileOffset;
                    if (mBookFiles[this.mFileOffset]
                            .endsWith("pay.json")) {
                        cindex = this.mFileOffset - 1;
                    }
                    // Not ready when the current file has not been assigned yet.
                    if (cindex > this.mAssignLdfFileIndex) {
                        ldfReady = false;
                    }
                    // In full mode, the range ending at the book's last page is ready.
                    if (mFullPagingCompleted && !ldfReady && cpageNum == mSwapEndScreenIndex + 1) {
                        ldfReady = true;
                    }
                }
            }
        } else if ((screenIndex + 1) == (this.mPreScreenIndex
                + this.mScreenOffset)) {
            // 往前翻页，验证前一页是否就绪
            if (mSwapBeginScreenIndex == -1) {
                // No text has been assigned yet.
                return false;
            }
            // A backward turn is not ready within two pages of the range start, unless the current
            // page is at most FULL_PAGE_IN_SDF.
            if (this.mCurrentScreenIndex > ReaderConsts.FULL_PAGE_IN_SDF
                    && this.mCurrentScreenIndex - mSwapBeginScreenIndex <= 2) {
                ldfReady = false;
            }
        }
        // True for turns that are not adjacent.
        return ldfReady;
    }

    @Override
    public boolean InLDFSwap(int findex) {
        // Engine query in engine numbering; screens before the window give false.
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return false;
        }
        // False without an engine.
        if (this.mDrawEngineInterface != null) {
            return this.mDrawEngineInterface.InLDFSwap(findex);
        }
        return false;
    }

    @Override
    public boolean lastPageScreenOfFullBook(int findex) {
        // True only for the last paginated page when that page ends in the book's last file.
        boolean lastPage = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return lastPage;
        }
        int allPageCount = 0;
        // Full mode uses the full count minus the offset, which is 0 there. Partial mode uses the
        // window count.
        if (this.mFullPagingCompleted) {
            allPageCount = this.mFullScreenCount - this.mScreenOffset;
        } else {
            allPageCount = this.mPartialScreenCount;
        }
        // The engine's end-file value decides whether the last paginated page is also the book's
        // end.
        if (findex == allPageCount - 1) {
            if (this.mDrawEngineInterface != null) {
                int fileLast = this.mDrawEngineInterface.GetPageEndFileIndex(findex);
                if (fileLast == this.mBookFiles.length - 1) {
                    lastPage = true;
                }
            }
        }
        return lastPage;
    }

    @Override
    public boolean payPageScreen(int findex) {
        // True when the engine places the page in a file ending with pay.json.
        boolean payPage = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return payPage;
        }
        if (this.mDrawEngineInterface != null) {
            // The engine's file index is checked only against the upper bound before indexing
            // mBookFiles.
            int pageFileIndex = this.mDrawEngineInterface.GetPageFileIndex(findex);
            if (pageFileIndex < this.mBookFiles.length) {
                if (mBookFiles[pageFileIndex]
                        .endsWith("pay.json")) {
                    payPage = true;
                }
            }
        }
        return payPage;
    }

    public boolean coverPageScreen(int findex) {
        // Same test as payPageScreen, with the FILE_NAME_COVER suffix.
        boolean coverPage = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return coverPage;
        }
        if (this.mDrawEngineInterface != null) {
            int pageFileIndex = this.mDrawEngineInterface.GetPageFileIndex(findex);
            if (pageFileIndex < this.mBookFiles.length) {
                if (mBookFiles[pageFileIndex].endsWith(FILE_NAME_COVER)) {
                    coverPage = true;
                }
            }
        }
        return coverPage;

    }

    public boolean chapterBuyPageScreen(int findex) {
        // Same test as payPageScreen, with the chapterbuypage.json suffix, and also requires
        // mBookFiles.
        boolean chapterBuyPage = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return chapterBuyPage;
        }
        if (this.mDrawEngineInterface != null && this.mBookFiles != null) {
            int pageFileIndex = this.mDrawEngineInterface.GetPageFileIndex(findex);
            if (pageFileIndex < this.mBookFiles.length) {
                if (mBookFiles[pageFileIndex]
                        .endsWith("chapterbuypage.json")) {
                    chapterBuyPage = true;
                }
            }
        }
        return chapterBuyPage;
    }

    public boolean endOfCurrentPageRange(int findex) {
        // Screens before the window are treated as page 0.
        boolean endOfpage = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            findex = 0;
        }
        // Only layout state 1 reports the window's last page. For example, with 20 window pages,
        // page 19 returns true.
        if (this.mLayoutState == 1) {
            if (findex == this.mPartialScreenCount - 1) {
                endOfpage = true;
            }
        }
        return endOfpage;
    }

    /**
     * 当前章节排版赋值
     *
     * @param fileIndex
     * @param layoutingScreenIndex
     * @param pageTextInfo
     * @return
     */
    private void handleLdfAssign(int fileIndex, int layoutingScreenIndex,
                                 String pageTextInfo, boolean needRefresh, int sParaIndex,
                                 int sWordIndex, int eFileIndex, int eParaIndex, int eWordIndex,
                                 int ldfEndFileIndex) {
        // Hands layout text to the engine for the page being laid out, updates the assigned range,
        // and tells the UI whether to redraw. Without an engine nothing happens.
        if (this.mDrawEngineInterface == null) {
            return;
        }

        // Full pagination finishing while partial text is assigned forces the switch: the engine
        // is reinitialized and the page relocated in the full data.
        if ((this.mLayoutType == 0 || this.mLayoutType == 3)
                && this.mFullPagingCompleted && this.mPreAssignPartialLdfText == true) {
            // 局部已经完成，赋值全局排版ldf
            this.mAssignLdfText = false;
            this.mPartialChangeToFull = true;
            this.mNeedReinitDrawEngineInterface = true;
        }

        // ldf发生变化，刷新绘制引擎
        if (this.mNeedReinitDrawEngineInterface) {
            // Cached page images are cleared before reInit, so the UI does not show pages rendered
            // from the old text.
            dispatchEvent(
                    WKEvents.clearBookPageCache,
                    WKEvents.paramBuilder()
                            .add(LayoutFields.screenIndex, layoutingScreenIndex)
                            .build(), true);
            this.mDrawEngineInterface.reInit();
            if (this.mCodeDrawLayoutEngineInterface != null) {
                this.mCodeDrawLayoutEngineInterface.reInit();
            }

        }
        // Cleared even when no reinit happened, so one request causes exactly one reinit.
        this.mNeedReinitDrawEngineInterface = false;
        // 赋值页面数量
        WKLayoutCoreSwap layoutCoreSwap = this.mDrawEngineInterface.assign(
                fileIndex, layoutingScreenIndex, pageTextInfo);
        // The page that needed text now has it, so the needLdf state is cleared.
        this.mNeedNextLdfState = false;
        this.mNeedNextLdfScreenIndex = 0;
        boolean bNeedHidenProgress = false;
        // A null swap result leaves the old range and mAssignLdfText unchanged, so
        // setCurrentScreen keeps refusing page changes.
        if (layoutCoreSwap != null) {
            this.mSwapEndScreenIndex = layoutCoreSwap.getEndPageIndex();
            this.mSwapBeginScreenIndex = layoutCoreSwap.getBeginPageIndex();
            this.mAssignLdfFileIndex = ldfEndFileIndex;
            this.mPreAssignLdfFileIndex = -1;
            this.mPreAssignLdfContent = null;
            this.mPreLayoutingScreenIndex = -1;// -1表示没有排版中的排版
            this.mAssignLdfText = true;
        }
        // Decides whether the progress-bar event asks for a body refresh.
        boolean bRefreshBody = false;
        // Refresh when layout started one page after the current page, or when the assigned range
        // spans at most the window constant in pages.
        if (this.mCurrentScreenIndex == layoutingScreenIndex - 1
                || (this.mSwapEndScreenIndex - this.mSwapBeginScreenIndex <= ReaderConsts.PAGE_IN_LDF_WENKU)) {
            bRefreshBody = true;
        }

        // The progress bar is always sent with hide set to false.
        dispatchEvent(
                WKEvents.progressBar,
                WKEvents.paramBuilder()
                        .add(LayoutFields.progressBar, bNeedHidenProgress)
                        .add(LayoutFields.refresh, bRefreshBody).build(), true);

        // Once full text has been assigned, the next assign is no longer treated as a
        // partial-to-full switch.
        if (this.mFullPagingCompleted) {
            this.mPreAssignPartialLdfText = false;
        } else {
            this.mPreAssignPartialLdfText = true;
        }
        // Response to layout is the default; only an unrefreshed result outside the current page
        // is suppressed.
        boolean bNeedReLayout = true; // 是否需要响应排版结果
        // Reset, so every responseLayout event below asks for a refresh.
        bRefreshBody = true;
        // Without a refresh request, the UI is only told when the current page overlaps the
        // assigned text. Unknown page bounds count as overlapping.
        if (needRefresh == false) {
            // 判断当前页是否在本次分配的ldf范围内
            WKBookmark mCBookMark = null;
            WKBookmark eCBookMark = null;
            if (this.mFullPagingCompleted) {
                if (this.mSdfCacheManager != null) {
                    mCBookMark = this.mSdfCacheManager
                            .bookMarkOfPage(this.mCurrentScreenIndex);
                    eCBookMark = this.mSdfCacheManager
                            .endBookMarkOfPage(this.mCurrentScreenIndex);
                }
            } else {
                if (this.mPartialSdfCacheManager != null) {
                    mCBookMark = this.mPartialSdfCacheManager
                            .bookMarkOfPage(this.mCurrentScreenIndex);
                    eCBookMark = this.mPartialSdfCacheManager
                            .endBookMarkOfPage(this.mCurrentScreenIndex);
                }

            }
            // Both bounds are needed for the overlap test.
            if (mCBookMark != null && eCBookMark != null) {
                bNeedReLayout = bookmarkInLdfSection(mCBookMark, eCBookMark,
                        fileIndex, sParaIndex, sWordIndex, eFileIndex, eParaIndex,
                        eWordIndex);
            }
        }

        // During a switch to full text, a current page outside the text is moved to the text's
        // start page in the full cache.
        if (this.mPartialChangeToFull) {
            // 切换为全书排版的ldf
            if (!bNeedReLayout) {
                // The assigned text's start becomes the new position.
                WKBookmark mCBookMark = new WKBookmark(this.mBookUri,
                        fileIndex, sParaIndex, sWordIndex);
                this.mCurrentScreenIndex = this.mSdfCacheManager
                        .screenIndexOfBookmark(mCBookMark);
                this.mPreScreenIndex = this.mCurrentScreenIndex;
            }
            // A switch always notifies the UI.
            bNeedReLayout = true;
        }

        // The UI receives the current page in screen numbering.
        if (bNeedReLayout == true) {
            dispatchEvent(
                    WKEvents.responseLayout,
                    WKEvents.paramBuilder()
                            .add(LayoutFields.screenIndex,
                                    this.mCurrentScreenIndex + this.mScreenOffset)
                            .add(LayoutFields.refresh, bRefreshBody).build(), true);
        }
        // The switch lasts only for this call.
        this.mPartialChangeToFull = false;
    }

    /**
     * 是否为章节起始页
     *
     * @param findex
     */
    public boolean getChapterBeginPageState(int findex) {
        // Checks whether a screen is a chapter's first page. The offset is subtracted in both
        // modes; in full mode it is 0.
        boolean catalogLevelOneTitle = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return catalogLevelOneTitle;
        }
        // Asks whichever cache matches the current mode.
        if (this.mFullPagingCompleted) {
            if (this.mSdfCacheManager != null) {
                catalogLevelOneTitle = this.mSdfCacheManager
                        .getChapterBeginPageState(findex);
            }
        } else {
            if (this.mPartialSdfCacheManager != null) {
                catalogLevelOneTitle = this.mPartialSdfCacheManager
                        .getChapterBeginPageState(findex);
            }
        }
        return catalogLevelOneTitle;
    }

    public int getNextChapterBeginPage(int findex, boolean next) {
        // Returns the cache's answer in cache numbering, without adding the offset back; -1 means
        // none or a screen before the window.
        int pageIndex = -1;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return pageIndex;
        }
        if (this.mFullPagingCompleted) {
            if (this.mSdfCacheManager != null) {
                pageIndex = this.mSdfCacheManager
                        .getNextChapterBeginPageState(findex, next);
            }
        } else {
            if (this.mPartialSdfCacheManager != null) {
                pageIndex = this.mPartialSdfCacheManager
                        .getNextChapterBeginPageState(findex, next);
            }
        }
        // -1 when the needed cache is missing.
        return pageIndex;
    }

    public boolean isAdditionJson(String fileURL) {
        // True for cover, buy and chapter-buy files, each matched by file-name suffix.
        boolean additonJson = false;
        if (isCopyRightJson(fileURL) || isBuyJson(fileURL)
                || isChapterBuyJson(fileURL)) {
            additonJson = true;
        }
        return additonJson;
    }

    public boolean isCopyRightJson(String fileURL) {
        // Matches the FILE_NAME_COVER suffix; empty or null gives false.
        boolean copyRightJson = false;
        if (TextUtils.isEmpty(fileURL)) {
            return copyRightJson;
        }
        if (fileURL.endsWith(FILE_NAME_COVER)) {
            copyRightJson = true;
        }
        return copyRightJson;
    }

    public boolean isBuyJson(String fileURL) {
        // Matches the pay.json suffix; empty or null gives false.
        boolean buyJson = false;
        if (TextUtils.isEmpty(fileURL)) {
            return buyJson;
        }
        if (fileURL.endsWith("pay.json")) {
            buyJson = true;
        }
        return buyJson;
    }

    public boolean isChapterBuyJson(String fileURL) {
        // Matches the chapterbuypage.json suffix; empty or null gives false.
        boolean chaptetBuyJson = false;
        if (TextUtils.isEmpty(fileURL)) {
            return chaptetBuyJson;
        }
        if (fileURL.endsWith("chapterbuypage.json")) {
            chaptetBuyJson = true;
        }
        return chaptetBuyJson;
    }

    /**
     * 判断是否为PPT文件
     *
     * @return
     */
    @Override
    public boolean orginFileIsPPTType() {
        // Only file types 3, 5 and 0 can report PPT. Other types return false.
        boolean bPPT = false;
        try {
            if (this.mFileType == 3 || this.mFileType == 5 || this.mFileType == 0) {
                // A "ppt" substring already matches "pptx". A null doc type throws, is caught
                // below, and gives false.
                return this.mOriginDocType.contains(ORGINPPTTYPE) || this.mOriginDocType.contains(ORGINPPTXTYPE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bPPT;
    }

    @Override
    public int getPageLayoutHeight(int findex) {
        // Screens before the window report the full screen height.
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return this.mLayoutStyle.getScreenHeight();
        }
        if (this.mDrawEngineInterface != null) {
            // Pages without LDF text also report the screen height.
            String strLdfPage = this.mDrawEngineInterface.getPageLDF(findex);
            if (strLdfPage == null || strLdfPage.isEmpty() == true) {
                return this.mLayoutStyle.getScreenHeight();
            }
            try {
                JSONObject jsonPage = new JSONObject(strLdfPage);
                int ph = 0;
                int phEndY = 0;
                // Reads keys ph0, ph1 and so on until one is missing or empty, and keeps the
                // lowest bottom edge, y plus h.
                do {
                    String strPH = "ph" + ph;
                    // optString with a null default returns null for a missing key, which ends the
                    // loop.
                    String strPHContent = jsonPage.optString(strPH, null);
                    if (strPHContent != null && strPHContent.isEmpty() == false) {
                        JSONObject jsonPH = new JSONObject(strPHContent);
                        int startY = jsonPH.optInt("y", 0);
                        int height = jsonPH.optInt("h", 0);
                        // For example, ph0 at y 0 with h 300 and ph1 at y 320 with h 200 give 520.
                        if (startY + height > phEndY) {
                            phEndY = startY + height;
                        }
                    } else {
                        // If ph0 is missing, this returns 0.
                        return phEndY;
                    }
                    ph += 1;
                } while (true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A JSON parse error or missing engine gives the screen height.
        return this.mLayoutStyle.getScreenHeight();
    }

    public boolean recommandPageScreen(int findex) {
        // Same suffix test as payPageScreen, using FILE_NAME_RECOMMAND.
        boolean recommandPage = false;
        findex = findex - this.mScreenOffset;
        if (findex < 0) {
            return recommandPage;
        }
        if (this.mDrawEngineInterface != null && this.mBookFiles != null) {
            int pageFileIndex = this.mDrawEngineInterface.GetPageFileIndex(findex);
            if (pageFileIndex < this.mBookFiles.length) {
                if (mBookFiles[pageFileIndex].endsWith(FILE_NAME_RECOMMAND)) {
                    recommandPage = true;
                }
            }
        }
        return recommandPage;
    }

    @Override
    public int getPageHeight(int findex) {
        // 0 without an engine.
        int pageHeight = 0;
        if (this.mDrawEngineInterface != null) {
            // Recommendation pages always use the full screen height; other pages ask the engine
            // in engine numbering.
            if (recommandPageScreen(findex)) {
                pageHeight = this.mLayoutStyle.getScreenHeight();
            } else {
                findex = findex - this.mScreenOffset;
                pageHeight = this.mDrawEngineInterface.getLdfPageHeight(findex);
            }
        }
        return pageHeight;
    }

    public String getPageLDF(int pageIndex) {
        // The index goes to the engine without subtracting mScreenOffset.
        if (this.mDrawEngineInterface == null) {
            return null;
        }
        // Null without an engine.
        return this.mDrawEngineInterface.getPageLDF(pageIndex);
    }

    public void drawOneRetrieval(int beginfileIndex, int beginParaIndex,
                                 int beginWordIndex, int endFileIndex, int endParaIndex,
                                 int endWordIndex) {
        // Draws one search hit, but only when an engine exists and the begin file is in range.
        if (this.mDrawEngineInterface != null) {
            // Bookmark used only to find the hit's page.
            WKBookmark bookmark = new WKBookmark(this.mBookUri, 0, 0, 0);
            if (beginfileIndex < 0 || beginfileIndex >= this.mBookFiles.length) {
                return;
            }
            // Pay and chapter-buy files are located at their start, and the hit is not drawn.
            boolean payChapter = false;
            // 付费章节不绘制
            if (this.mBookFiles[beginfileIndex]
                    .endsWith("pay.json")
                    || this.mBookFiles[beginfileIndex]
                    .endsWith("chapterbuypage.json")) {
                payChapter = true;
                bookmark.mFileIndex = beginfileIndex;
                bookmark.mParagraphIndex = 0;
                bookmark.mWordIndex = 0;
            } else {
                bookmark.mFileIndex = beginfileIndex;
                bookmark.mParagraphIndex = beginParaIndex;
                bookmark.mWordIndex = beginWordIndex;
            }
            // The end word changes from exclusive to inclusive before drawing, for example 10
            // becomes 9.
            endWordIndex = endWordIndex - 1;
            int index = 0;
            // The page lookup uses the cache of the current mode, in cache numbering.
            if (this.mFullPagingCompleted) {
                index = this.mSdfCacheManager.screenIndexOfBookmark(bookmark);
            } else {
                index = this.mPartialSdfCacheManager
                        .screenIndexOfBookmark(bookmark);
            }
            // Pay chapters were only looked up, never drawn.
            if (payChapter == false) {
                this.mDrawEngineInterface.drawRetrieval(index, beginfileIndex,
                        beginParaIndex, beginWordIndex, endFileIndex,
                        endParaIndex, endWordIndex);
            }
        }
    }

    /**
     * Handles the main engine's events. Pages are converted to screen numbering, missing text is
     * laid out, and blank pages are redrawn.
     */
    private EventHandler mDrawEventHandler = new EventHandler() {
        @Override
        public void onEvent(int eventType, Object params) {
            // drawResource events pass through with the page converted.
            if (WKEvents.drawResource == eventType) {
                // The engine reports cache-relative pages. The offset is added in place before
                // forwarding, so page 4 with offset 1 is sent as 5.
                if (LayoutManager.this.mScreenOffset > 0) {
                    Hashtable<Object, Object> paramsTable = (Hashtable<Object, Object>) params;
                    int screenIndex = (Integer) paramsTable
                            .get(LayoutFields.screenIndex);
                    screenIndex = screenIndex + LayoutManager.this.mScreenOffset;
                    paramsTable.put(LayoutFields.screenIndex, screenIndex);
                }
                // Forwarded even when no conversion was needed.
                dispatchEvent(eventType, params, true);
            } else if (WKEvents.needLdf == eventType) {
                Hashtable<Object, Object> paramsTable = (Hashtable<Object, Object>) params;
                // needLdf: the engine has no text for this page.
                int screenIndex = (Integer) paramsTable
                        .get(LayoutFields.screenIndex);

                // Skipped when the same page is already waiting, or when a layout thread that is
                // not running last started layout at this page.
                if ((LayoutManager.this.mLayoutThread == null
                        || LayoutManager.this.mLayoutThread.getRunning()
                        || LayoutManager.this.mCurrentLayoutingScreenIndex != screenIndex)
                        && (LayoutManager.this.mNeedNextLdfState == false
                        || LayoutManager.this.mNeedNextLdfScreenIndex != screenIndex)) {
                    // 需要为该页加载ldf
                    LayoutManager.this.mNeedNextLdfState = true;
                    // Remembered, so a repeated needLdf for the same page does not trigger a
                    // second request.
                    LayoutManager.this.mNeedNextLdfScreenIndex = screenIndex;
                    // Full mode can always lay out any page.
                    if (LayoutManager.this.mFullPagingCompleted) {
                        layoutBook(screenIndex, false);
                    } else {
                        // In partial mode, the page may not be paginated yet.
                        boolean sdfready = false;
                        if (LayoutManager.this.mPartialSdfCacheManager != null
                                && LayoutManager.this.mPartialSdfCacheManager
                                .bookMarkOfPage(screenIndex) != null) {
                            // 当前页的sdf已经存在
                            sdfready = true;
                        }
                        // 如果sdf没有准备好，启动续分页
                        if (!sdfready) {
                            // 准备加载下一个文件，续排分页
                            int nextFileIndex = LayoutManager.this.mFileOffset;
                            // Only when paging finished and the page is exactly one past the last
                            // cached page, for example 25 pages and page 25 needed, does the next
                            // file get loaded. Other missing pages are dropped.
                            if (LayoutManager.this.mPartialPagingCompleted
                                    && LayoutManager.this.mPartialSdfCacheManager != null
                                    && screenIndex == LayoutManager.this.mPartialSdfCacheManager
                                    .getAllPageCount()) {
                                nextFileIndex = nextFileIndex + 1;
                                // At the last file, the request is cleared instead.
                                if (nextFileIndex >= LayoutManager.this.mBookFiles.length) {
                                    LayoutManager.this.mNeedNextLdfState = false;
                                    return;
                                }
                                boolean bLoadNextSuccess = false;
                                // Types other than 0 and 3 try the next file's saved pages first.
                                if (mLayoutType != 0
                                        && mLayoutType != 3) {
                                    // 局部排版在续排过程中，加载下一章节
                                    bLoadNextSuccess = loadSdfToCache(nextFileIndex,
                                            LayoutManager.this.mFullPagingCompleted);
                                    if (bLoadNextSuccess) {
                                        mPartialPagingCompleted = true;
                                    } else {
                                        mPartialPagingCompleted = false;
                                    }
                                }
                                // Loaded pages allow layout right away.
                                if (bLoadNextSuccess) {
                                    layoutBook(screenIndex, false);
                                } else {
                                    // Otherwise continued pagination serves the page.
                                    // mNeedLdfPagingState makes the next sdfOutput lay out
                                    // mNeedNextLdfScreenIndex.
                                    LayoutManager.this.mNeedLdfPagingState = true;
                                    // 从下一章起始位置分页
                                    if (mLayoutType == 1) {
                                        // Type 1 restarts the window at the next file.
                                        LayoutManager.this.mFileOffset = nextFileIndex;
                                        reInitPartialPagingAndLayout();
                                        startPartialPagingThread();
                                    } else {
                                        // With no running pager, the window is rebuilt from the
                                        // next file.
                                        if (LayoutManager.this.mPartialPagingThread == null
                                                || LayoutManager.this.mPartialPagingThread
                                                .getRunning() == false) {
                                            LayoutManager.this.mFileOffset = nextFileIndex;
                                            reInitPartialPagingAndLayout();
                                            startPartialPagingThread();
                                        } else {
                                            if (LayoutManager.this.mFileOffset + 1 == nextFileIndex) {
                                                // 分页线程继续分页下一个文件
                                                LayoutManager.this.mFileOffset = nextFileIndex;
                                                // A running pager continues into the adjoining file
                                                // without clearing the cache.
                                                startPartialPagingThread();
                                            } else {
                                                LayoutManager.this.mFileOffset = nextFileIndex;
                                                reInitPartialPagingAndLayout();
                                                startPartialPagingThread();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Not the page right after the window, so the request is dropped.
                                LayoutManager.this.mNeedNextLdfState = false;
                                return;
                            }
                        } else {
                            // sdf已经准备好，直接排版ldf
                            layoutBook(screenIndex, false);
                        }
                    }
                }
            } else if (WKEvents.blankPageRender == eventType) {
                // blankPageRender: the engine drew a page with no content.
                Hashtable<Object, Object> paramsTable = (Hashtable<Object, Object>) params;
                int screenIndex = (Integer) paramsTable
                        .get(LayoutFields.screenIndex);
                // Only the current page is redrawn.
                if (LayoutManager.this.mCurrentScreenIndex != screenIndex) {
                    return;
                }
                // Full mode ensures a layout thread, then lays the page out again with the force
                // flag.
                if (LayoutManager.this.mFullPagingCompleted == true) {
                    try {
                        // Creates an unstarted layout thread when none is running.
                        waitLayoutThreadCanRuning();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    requestToLayoutWithRealScreenIndex(screenIndex, true);
                    // The next assign reinitializes the engines.
                    LayoutManager.this.mNeedReinitDrawEngineInterface = true;
                } else {
                    // Partial mode redraws only pages that have sdf data.
                    if (LayoutManager.this.mPartialSdfCacheManager != null
                            && LayoutManager.this.mPartialSdfCacheManager
                            .bookMarkOfPage(screenIndex) != null) {
                        if (LayoutManager.this.mLayoutThread != null) {
                            int lastLayoutIndex;
                            if (mFileType == 3
                                    || mFileType == 5
                                    || mFileType == 0) {
                                // The start page is computed with the same half-window rule as
                                // requestToLayoutWithRealScreenIndex, to detect a layout already
                                // in progress.
                                lastLayoutIndex = LayoutManager.this.mCurrentScreenIndex
                                        - ReaderConsts.PAGE_IN_LDF_WENKU / 2;
                            } else {
                                lastLayoutIndex = LayoutManager.this.mCurrentScreenIndex
                                        - ReaderConsts.PAGE_IN_LDF_BAIDU / 2;
                            }
                            if (lastLayoutIndex < 0) {
                                lastLayoutIndex = 0;
                            }
                            // 该位置已经在排版中
                            if (LayoutManager.this.mCurrentLayoutingScreenIndex == lastLayoutIndex) {
                                // A layout starting at this page is already under way.
                                return;
                            }
                        }
                        // 重新排版
                        try {
                            waitLayoutThreadCanRuning();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Forced relayout of the blank page.
                        requestToLayoutWithRealScreenIndex(screenIndex, true);
                        // The next assign reinitializes the engines.
                        LayoutManager.this.mNeedReinitDrawEngineInterface = true;

                    }
                }
            }
        }
    };
}
