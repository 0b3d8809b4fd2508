/*
 * Feeds a native layout engine one book file per screen and relays its events to the UI, keeping
 * only a window of files (mLdfPageNum of them) loaded around the reader's position. open resets
 * state and, on a background thread, creates the engine and dispatches ready. Navigation calls
 * pick a window, reinitialise the engine and hand it each file's text. When layoutBase is not 0,
 * navigation first checks that every file in the window exists and dispatches lackOfXReaderFile
 * for the first missing one; filePrepared resumes once it arrives. Draw calls set mPageDrawing,
 * which makes assignXReader store its window for tryAssignXReader to flush after the draw. Engine
 * events needLdf and blankPageRender start further assignments, and public screen indices are
 * shifted by mScreenOffset before they reach the engine.
 */
package com.baidu.bdlayout.layout.xreadermanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.event.EventHandler;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKLayoutCoreSwap;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;
import com.baidu.bdlayout.layout.manager.BaseLayoutManager;
import com.baidu.bdlayout.sdf.entity.WKSdfPage;

import java.util.Hashtable;

public class XReaderLayoutManager extends BaseLayoutManager
{
    //外部打开内码，暂存
    private int    mAssignXReaderBeginFileIndex   = -1;
    private int    mAssignXReaderEndFileIndex     = -1;
                                                  
    // 当前LDF的首尾页
    private int    mSwapBeginFileIndex            = -1;
    private int    mSwapEndFileIndex              = -1;
                                                  
    /**
     * Set when a deferred window was requested with a refresh, so that tryAssignXReader sends
     * responseLayout for the current screen instead of the plain progressBar event.
     */
    private boolean  mPreXReaderNeedRefresh     = false;
                                                  
    // 每个LDF的页数及预加载页数
    private int   mLdfPageNum = ReaderConsts.XREADERPAGE_IN_LDF_WENKU;
    private int   mLdfPrePageNum= ReaderConsts.PAGE_PreLoad_XREADERLDF_Single_WENKU;
                                                  
    /**
     * Stores the context and the three mode values, initialises the engine interface and notifies
     * the core event listener if one is set. layoutBase is kept as mLayoutState; elsewhere 0 means
     * every file must exist before layout, and any other value means files are fetched on demand
     * per window.
     */
    public XReaderLayoutManager(Context context, String ldfCachePath, int layoutMode, int openServer, int layoutBase, String layoutDir)
    {
        if (LCAPI.$()._core().mCoreEventListener != null)
            LCAPI.$()._core().mCoreEventListener.onInit();
                                                  
        // 初始化应用上下文
        mApplicationContext = context;
        // 初始化引擎状态，码流布局区别
        mEngineInitializeResult = LayoutEngineInterface.init(mApplicationContext);
        mLayoutType = openServer;
        mLayoutState = layoutBase;
        mFileType = layoutMode;
        // With layoutBase 0 the window is five times the default and the preload three times; for
        // example, a default of 10 files gives a window of 50.
        if (mLayoutState == 0) {
            mLdfPageNum = ReaderConsts.XREADERPAGE_IN_LDF_WENKU * 5;
            mLdfPrePageNum = ReaderConsts.PAGE_PreLoad_XREADERLDF_Single_WENKU * 3;
        }else{
            mLdfPageNum = ReaderConsts.XREADERPAGE_IN_LDF_WENKU;
            mLdfPrePageNum = ReaderConsts.PAGE_PreLoad_XREADERLDF_Single_WENKU;
        }
    }
                                                  
    /**
     * Cancels any engine already open, caches the book parameters, resets every window, swap and
     * pending field, then creates the engine on a new thread. mCurrentBookmark is not reset here;
     * requestToBookmark or setCurrentScreen sets it before navigation works.
     */
    @Override
    public void open(String sBookURI, String sLocalBookPath, WKLayoutStyle layoutStyle, String sBookCSSFilePath, String sGeneralStyle, String[] bookFileTextSet, int iBookFilesCount, boolean[] bFirstLeveChapterPages,
            int layoutProcessType, String sHyphenFilePath, boolean bProbation,int endFileIndex,int endParaIndex)
    {
        if (LCAPI.$()._core().mCoreEventListener != null)
            LCAPI.$()._core().mCoreEventListener.onOpen();
        
        // 首次使用的是该管理器，需要分配资源，涉及传递图书信息
        {
            // 取消之前的排版相关操作
            this.cancel();
                                                  
            // 缓存打开时的相关参数
            // --------------------------------------------------------
            mLayoutStyle = layoutStyle;
            mBookUri = sBookURI;
            mBookLocalPath = sLocalBookPath;
            mBookFiles = bookFileTextSet;
            mBookFilesCount = iBookFilesCount;
            // ---------------------- 布局全局信息 ----------------------
            // 当前页数，总页数
            mCurrentScreenIndex = -1;
            mPreScreenIndex = -1;
            mAssignLdfText = false;
                                                  
            mDownloadBeginFileIndex = 0;
            mDownloadEndFileIndex = 0;
            mPageDrawing = false;
                                                  
            // assignXReader全局变量
            mAssignXReaderBeginFileIndex = -1;
            mAssignXReaderEndFileIndex = -1;
            mPreXReaderNeedRefresh = false;
                                                  
            // 当前LDF首尾页范围
            mSwapBeginFileIndex = -1;
            mSwapEndFileIndex = -1;
            mScreenOffset = 0;
            // One screen per file, so the screen count equals the file count and paging is
            // complete at once, with no separate full-paging pass.
            mFullScreenCount = mBookFilesCount;
            mFullPagingCompleted = true;
                                                  
            // 重初始化抽屉引擎
            mNeedReinitDrawEngineInterface = false;
            mNeedNextLdfScreenIndex = 0;

            //排版类型
            mLayoutProcessType = layoutProcessType;
            //连字符路径
            mHyphenFilePath = sHyphenFilePath;
            //是否需要限制全文
            mProbation=bProbation;
            //排版信息，用于限制排版范围
            mEndFileIndex=endFileIndex;
            mEndParaIndex=endParaIndex;

           // 启动排版
            new Thread(new Runnable() {
                @Override
                public void run() 
                {
                    try {
                        // 资源初始化
                        initEngines();
                                                  
                        // 通知UI，全屏排版完成，准备队列开始抽屉排版
                        dispatchEvent(WKEvents.ready, 
                            WKEvents.paramBuilder().add(LayoutFields.screenCount, mFullScreenCount).build(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
                                                  
    private void initEngines()
    {
        // The window size and preload set by the constructor go into create. The three handlers
        // below send drawResource, needLdf and blankPageRender all to mDrawEventHandler; if create
        // returns null, none are registered and the manager stays inert.
        mDrawEngineInterface = LayoutEngineInterface.create(mLayoutStyle, "", "", "", 
                true, mLdfPageNum, mLdfPrePageNum,0, mBookFilesCount, false,5,mLayoutProcessType,mHyphenFilePath, false, 0, 0);
        if (mDrawEngineInterface != null)
        {
            // 添加事件处理
            mDrawEngineInterface.addEventHandler(WKEvents.drawResource, mDrawEventHandler);
            mDrawEngineInterface.addEventHandler(WKEvents.needLdf, mDrawEventHandler);
            mDrawEngineInterface.addEventHandler(WKEvents.blankPageRender, mDrawEventHandler);
        }
    }
                                                  
    @Override
    public synchronized void cancel()
    {
        // Clearing the field before cancel, free and destroy means any later null check skips the
        // engine being released.
        if (mDrawEngineInterface != null)
        {
            // The manager lock is held for the whole release, so draw, trigger and assign calls,
            // which take the same lock, finish before the engine is released.
            synchronized (mDrawEngineInterface)
            {
                LayoutEngineInterface engine = mDrawEngineInterface;
                // 置空引擎实例之后再释放资源
                mDrawEngineInterface = null;
                engine.cancel();
                engine.free();
                engine.destroy();
            }
        }
    }
                                                  
    // 原始文件是否是ppt类型
    @Override
    public boolean orginFileIsPPTType()
    {
        return false;
    }
                                                  
    @Override
    public void waitLayoutThreadCanRuning()
    {
    }
                                                  
    @Override
    public void setFullPagingCompletedState(boolean state)
    {
    }
                                                  
    @Override
    public boolean requestToLayoutWithRealScreenIndex(int screenIndex, boolean bLastScreen)
    {
        // 抽屉排版
        int realScreenIndex = screenIndex;
        // Returns false without any work when the index is already current or no bookmark exists
        // yet, so requestToBookmark or setCurrentScreen must have run before this method.
        if (realScreenIndex == mCurrentScreenIndex || mCurrentBookmark == null)
        {
            return false;
        }
        // Clears the window, swap and pending state and has the engine reset its XReader state, so
        // the window assigned below replaces the old one and does not add to it.
        if (mDrawEngineInterface != null)
        {
            //释放文件之前reinit合并线程
            mCurrentScreenIndex = -1;
            mPreScreenIndex = -1;
            mAssignLdfText = false;

            mDownloadBeginFileIndex = 0;
            mDownloadEndFileIndex = 0;
            mPageDrawing = false;

            // assignXReader全局变量
            mAssignXReaderBeginFileIndex = -1;
            mAssignXReaderEndFileIndex = -1;
            mPreXReaderNeedRefresh = false;

            // 当前LDF首尾页范围
            mSwapBeginFileIndex = -1;
            mSwapEndFileIndex = -1;

            mDrawEngineInterface.reInitXReaderEngine();
        }
        // With layoutBase 0 no existence check is made; the window is assigned at once around the
        // new index.
        if (mLayoutState == 0)
        {
            // 不需要重拉数据，底层进行重初始化抽屉排版
            mCurrentScreenIndex = realScreenIndex;
            mCurrentBookmark.mFileIndex = mCurrentScreenIndex;
            mPreScreenIndex = mCurrentScreenIndex;
            //真正开始调用引擎
            reAssignXReader(mCurrentBookmark.mFileIndex);
        }else
        {
            // The first missing file in the centred window is reported with pagestate 1 and
            // assignment stops; filePrepared later sees pagestate 1 and calls reAssignXReader. The
            // method still returns true in that case.
            mPartialScreenCount = 0;
            //重新初始化引擎释放分片
            mCurrentScreenIndex = realScreenIndex;
            mCurrentBookmark.mFileIndex = mCurrentScreenIndex;
            mPreScreenIndex = mCurrentScreenIndex;
            // 计算需要拉取数据的范围，缺失文件时先通知下载
            calcDownloadFileRange(mCurrentBookmark.mFileIndex);
            boolean byDoanload = true;
            for (int fileIndex = mDownloadBeginFileIndex; fileIndex < mDownloadEndFileIndex; fileIndex++)
            {
                if (!isSpecialFileExists(fileIndex))
                {
                    // 下载加载文件通知
                    dispatchEvent(WKEvents.lackOfXReaderFile, 
                        WKEvents.paramBuilder().add(
                            LayoutFields.bookUri, mBookUri).add(
                            LayoutFields.fileIndex, fileIndex).add(
                                LayoutFields.beginFileIndex, mDownloadBeginFileIndex).add(
                                    LayoutFields.endFileIndex, mDownloadEndFileIndex - 1).add(
                                        LayoutFields.pagestate, 1).build());
                    byDoanload = false;
                    break;
                }
            }
            if(byDoanload){
                //真正开始调用引擎
                reAssignXReader(mCurrentBookmark.mFileIndex);
            }
        }
        return true;
    }
                                                  
    @Override
    public void startFullPagingThreadFromUI()
    {
    }
                                                  
    @Override
    public boolean canRetry()
    {
        return false;
    }
                                                  
    // 删除
    @Override
    public void remove(String bookURI)
    {
    }
                                                  
    // reset retry count
    @Override
    public void resetRetry()
    {
    }
                                                  
    // 指定页码跳转
    @Override
    public int requestToScreen(int representedScreenIndex)
    {
        return 0;
    }
                                                  
    // 书签API
    @Override
    public WKBookmark startBookmarkFrom(int screenIndex)
    {
        return null;
    }
                                                  
    @Override
    public WKBookmark endBookmarkFrom(int screenIndex)
    {
        return null;
    }
                                                  
    @Override
    public boolean payPageScreen(int screenIndex)
    {
        return false;
    }

    @Override
    public WKSdfPage getSdfPageInfoByPageNum(int pageNum,boolean bFullPagingCompleted)
    {
        return null;
    }

    @Override
    public int getPageLayoutHeight(int pageNum)
    {
        return 0;
    }
                                                  
    @Override
    public boolean startNoteWithPoint(int screenIndex, int iXPos, int iYPos, int iTag)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.startXReaderNoteWithPoint(screenIndex-mScreenOffset, iXPos, iYPos, iTag);
        return true;
    }
                                                  
    @Override
    public boolean changeNoteTail(int screenIndex, int iXPos, int iYPos)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.changeXReaderNoteTail(screenIndex-mScreenOffset, iXPos, iYPos);
        return true;
    }
                                                  
    @Override
    public boolean endNoteTail(boolean bHaveCustomerStr, int screenIndex)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.endXReaderNoteTail(bHaveCustomerStr, screenIndex-mScreenOffset);
        return true;
    }
                                                  
    @Override
    public boolean startSelectWithPoint(int mScreenIndex, int layoutXDP, int layoutYDP)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.startXReaderSelectWithPoint(mScreenIndex-mScreenOffset, layoutXDP, layoutYDP,false);
        return true;
    }
                                                  
    @Override
    public boolean changeSelectTail(int mScreenIndex, int layoutXDP, int layoutYDP)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.changeXReaderSelectTail(mScreenIndex-mScreenOffset, layoutXDP, layoutYDP);
        return true;
    }
                                                  
    @Override
    public boolean changeSelectHead(int mScreenIndex, int layoutXDP, int layoutYDP)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.changeXReaderSelectHead(mScreenIndex-mScreenOffset, layoutXDP, layoutYDP);
        return true;
    }
                                                  
    @Override
    public boolean endSelect(int screenIndex)
    {
        if (mDrawEngineInterface == null)
        {
            return false;
        }
        mDrawEngineInterface.endXReaderSelect(screenIndex-mScreenOffset);
        return true;
    }
                                                  
    @Override
    public boolean changeHasCustomStr(boolean bHasCustom, int mNoteLocalId, int screenIndex)
    {
        return false;
    }
                                                  
    @Override
    public boolean createNoteFromSelect(int mScreenIndex, boolean bHasCustom)
    {
        return false;
    }
                                                  
    @Override
    public String getSelectionContent()
    {
        return mDrawEngineInterface == null ? null : mDrawEngineInterface.getXReaderSelectionContent();
    }
                                                  
    @Override
    public boolean deleteNote(int mNoteLocalId, int screenIndex)
    {
        return false;
    }
                                                  
    /**
     * An index outside the file array gives an empty string. An in-range index reads through the
     * core input listener, and an exception gives null. Callers skip both results.
     */
    private String textFromFile(int iFileIndex)
    {
        String filedata = "";
                                                  
        if (iFileIndex < 0 || iFileIndex >= mBookFiles.length)
        {
            return filedata;            
        }
        filedata = null;
        try{
            filedata = LCAPI.$()._core().mCoreInputListener.onReadContent(iFileIndex, mBookFiles, false);
        }
        catch (Exception e) { e.printStackTrace(); }
        return filedata;
    }
                                                  
    /**
     * Centres a window of mLdfPageNum files on the index and clamps it to the book. With a window
     * of 10 and 100 files, index 3 gives 0..10 (begin clamped to 0); index 97 gives begin 92 and
     * end 100, so near the end the window shrinks to 8 files and does not shift back. The end
     * index is exclusive.
     */
    private void calcDownloadFileRange(int iFileIndex)
    {
        mDownloadBeginFileIndex = iFileIndex - mLdfPageNum/2;
        if (mDownloadBeginFileIndex < 0)
            mDownloadBeginFileIndex = 0;
                                                  
        if ((mDownloadBeginFileIndex + mLdfPageNum) > mBookFiles.length)
            mDownloadEndFileIndex = mBookFiles.length;
        else
            mDownloadEndFileIndex = mDownloadBeginFileIndex + mLdfPageNum;
    }
                                                  
    /**
     * Centres the window on mCurrentScreenIndex with the same clamping as calcDownloadFileRange,
     * and requests a refresh of the current screen. With a window of 10, 100 files and current
     * screen 97, it assigns files 92 to 99 (count 8).
     */
    private void reAssignXReader(int iFileIndex)
    {
        int beginFileIndex = mCurrentScreenIndex - mLdfPageNum/2;
        if (beginFileIndex < 0)
            beginFileIndex = 0;
        int orignalCount = mLdfPageNum;
        if ((beginFileIndex + orignalCount) > mBookFiles.length)
            orignalCount = mBookFiles.length - beginFileIndex;
                                                  
        // 抽屉排版
        assignXReader(beginFileIndex, orignalCount, true);
    }
                                                  
    /**
     * The window starts at the given file instead of being centred, and no refresh is requested.
     * With a window of 10 and 100 files, index 95 assigns files 95 to 99.
     */
    private void continueAssignXReader(int iFileIndex)
    {
        int orignalCount = mLdfPageNum;
        if ((iFileIndex + orignalCount) > mBookFiles.length)
            orignalCount = mBookFiles.length - iFileIndex;
        // 抽屉排版
        assignXReader(iFileIndex, orignalCount, false);
    }
                                                  
    /**
     * Synchronized with the draw methods and tryAssignXReader, so it can find mPageDrawing set
     * only when reached again from the thread doing the draw, since Java locks are reentrant. In
     * that case the window is stored for tryAssignXReader instead of being assigned now.
     */
    private synchronized void assignXReader(int iFileIndex, int orignalCount, boolean bRefreshCurrent)
    {
        if (mDrawEngineInterface == null || mLayoutStyle == null)
            return;
        // 重初始化抽屉引擎
        if (mNeedReinitDrawEngineInterface)
        {
            mDrawEngineInterface.reInit();
        }
        // The flag set by blankPageRender is consumed here even when the text itself is deferred,
        // so the reinit happens once, before any text is handed over.
        mNeedReinitDrawEngineInterface = false;
                                                  
        if (!mPageDrawing)
        {
            // Null or empty text is skipped. The swap range is updated only when the last file of
            // the window returns a swap, so if that file is empty or returns null the previous
            // range stays.
            for (int fileIndex = iFileIndex; fileIndex < (iFileIndex + orignalCount); fileIndex++)
            {
                // 获取文字内容
                String filedata = textFromFile(fileIndex);
                                                  
                // 内容为空文件过滤
                if (filedata == null || filedata.isEmpty() || mDrawEngineInterface == null)
                {
                    continue;
                }
                
                // 传给抽屉引擎
                WKLayoutCoreSwap layoutCoreSwap = mDrawEngineInterface.assignXReader(fileIndex, filedata, getLdfPageTypes(fileIndex));
                if (layoutCoreSwap != null && fileIndex == (iFileIndex + orignalCount - 1))
                {
                     mSwapBeginFileIndex = layoutCoreSwap.getBeginPageIndex();
                     mSwapEndFileIndex = layoutCoreSwap.getEndPageIndex();
                }

            }
            // 标志位重置
            mNeedNextLdfState = false;
            mNeedNextLdfScreenIndex = 0;
            mPartialScreenCount += orignalCount;
            mAssignXReaderBeginFileIndex = -1;
            mAssignXReaderEndFileIndex = -1;
            mAssignLdfText = true;
            mPreXReaderNeedRefresh = false;

        } else
        {
            //保存至标志位
            mAssignXReaderBeginFileIndex = iFileIndex;
            mAssignXReaderEndFileIndex = iFileIndex + orignalCount;
            mAssignLdfText = false;
            mPreXReaderNeedRefresh = bRefreshCurrent;
            bRefreshCurrent = false;
        }
        if (bRefreshCurrent){
            // The screen index sent to the UI adds mScreenOffset back, turning the engine index
            // into the public one.
            dispatchEvent(WKEvents.responseLayout, 
                    WKEvents.paramBuilder().add(
                        LayoutFields.screenIndex, mCurrentScreenIndex + mScreenOffset).add(
                        LayoutFields.refresh, bRefreshCurrent).build(),true);
        }else{
            dispatchEvent(WKEvents.progressBar, 
                    WKEvents.paramBuilder().add(
                            LayoutFields.progressBar, false).add(
                            LayoutFields.refresh, false).build(),true);
        }
    }
                                                  
    // ldf是否可以进行抽屉重排版
    @Override
    public boolean isReadyToInitializePage(int page)
    {
        // True only when no needLdf request is pending, the swap range is known and the page lies
        // in it, both ends included. The page is compared as given, without subtracting
        // mScreenOffset.
        if(!mNeedNextLdfState && (mSwapBeginFileIndex != -1) && (page >= mSwapBeginFileIndex) && (page <= mSwapEndFileIndex))
            return true;
                                                  
        return false;
    }
                                                  
    // 指定文件跳转（所有文件需均已下载完毕）
    @Override
    public int requestToBookmark(WKBookmark bookmark)
    {
        // A null bookmark becomes one at the first file. The file index is clamped to the book, so
        // with 100 files an index of 120 becomes 99 and -4 becomes 0. The bookmark passed in is
        // changed and kept as mCurrentBookmark, so later calls to setCurrentScreen change the
        // caller's object too.
        if (LCAPI.$()._core().mCoreEventListener != null)
            LCAPI.$()._core().mCoreEventListener.onRequestToBookmark(bookmark);
                                                  
        // 调用引擎进行指定页码的重排版
        if(bookmark == null)
        {
            bookmark = new WKBookmark(mBookUri, 0, 0, 0);
        }
        int requestPageIndex = bookmark.mFileIndex;
        if (requestPageIndex < 0)
            requestPageIndex = 0;
        if (requestPageIndex >= mBookFiles.length)
            requestPageIndex = mBookFiles.length - 1;
                                                  
        bookmark.mFileIndex = requestPageIndex;
        mCurrentBookmark = bookmark;
        mCurrentScreenIndex = bookmark.mFileIndex;
        mPreScreenIndex = mCurrentScreenIndex;

        // With layoutBase 0, -1 is returned when not every file exists, and no reinit or
        // assignment happens. Otherwise the first missing file in the centred window is reported
        // with pagestate 1 and -1 is returned; filePrepared continues once it arrives.
        if(mLayoutState == 0){
            if(!allExists()){
                return -1;
            }
        }else{
            mPartialScreenCount = 0;
            // 计算需要拉取数据的范围，缺失文件时先通知下载
             calcDownloadFileRange(mCurrentBookmark.mFileIndex);
            for (int fileIndex = mDownloadBeginFileIndex; fileIndex < mDownloadEndFileIndex; fileIndex++)
            {
                 if (!isSpecialFileExists(fileIndex))
                 {
                    // 下载加载文件通知
                    dispatchEvent(WKEvents.lackOfXReaderFile, 
                         WKEvents.paramBuilder().add(
                             LayoutFields.bookUri, mBookUri).add(
                             LayoutFields.fileIndex, fileIndex).add(
                                 LayoutFields.beginFileIndex, mDownloadBeginFileIndex).add(
                                     LayoutFields.endFileIndex, mDownloadEndFileIndex - 1).add(
                                             LayoutFields.pagestate, 1).build());
                    return -1;
                }
            }
        }
                                                  
        // Only after the files are confirmed present is the engine reset and the window assigned.
        // The clamped file index is returned as the new screen.
        if (mDrawEngineInterface != null)
        {
            mAssignLdfText = false;
            mDownloadBeginFileIndex = 0;
            mDownloadEndFileIndex = 0;
            mPageDrawing = false;
            // assignXReader全局变量
            mAssignXReaderBeginFileIndex = -1;
            mAssignXReaderEndFileIndex = -1;
            mPreXReaderNeedRefresh = false;
            // 当前LDF首尾页范围
            mSwapBeginFileIndex = -1;
            mSwapEndFileIndex = -1;
            
            mDrawEngineInterface.reInitXReaderEngine();
          }
        //分片有才进行xreader排版
        reAssignXReader(mCurrentBookmark.mFileIndex);
                                                  
        return requestPageIndex;
    }
                                                  
    /**
     * getDrawReadyState, inherited from the base class, must accept the page. mPageDrawing
     * brackets the engine call so that assignments reached during the draw are stored.
     * tryAssignXReader then hands them over once the flag is cleared.
     */
    @Override
    public synchronized boolean draw(int page, Canvas canvas, Point pos)
    {
        boolean bSuccess = false;
        if (mDrawEngineInterface != null && canvas != null && getDrawReadyState(page))
        {
            int newPage = page - mScreenOffset;
            // 当前有需要抽屉ldf重排板时，不辅助xreader排版
            mPageDrawing = true;
            bSuccess = mDrawEngineInterface.drawXReaderText(newPage, canvas, pos);
            mPageDrawing = false;
            tryAssignXReader();
        }
        return bSuccess;
    }

    /**
     * 丰富内码
     * @param mScreenIndex 当前页码
     */
    @Override
    public synchronized void triggerDraw(int mScreenIndex)
    {
        // Same bracketing as draw, but the engine is asked to prepare the page's text and nothing
        // is painted.
        if (mDrawEngineInterface != null && getDrawReadyState(mScreenIndex))
        {
            int newPage = mScreenIndex - mScreenOffset;
            // 当前有需要抽屉ldf重排板时，不辅助xreader排版
            mPageDrawing = true;
            mDrawEngineInterface.triggerXReaderText(newPage);
            mPageDrawing = false;
            tryAssignXReader();
        }
    }

    @Override
    public int getPageHeight(int pageNum)
    {
        return 0;
    }
                                                  
    /**
     * Same bracketing as draw, with the engine's image drawing in place of text.
     */
    public synchronized boolean drawXReaderImage(int page, Canvas canvas, Point pos)
    {
        boolean bSuccess = false;
        if (mDrawEngineInterface != null && canvas != null && getDrawReadyState(page))
        {
            int newPage = page - mScreenOffset;
            // 当前有需要抽屉ldf重排板时，不辅助xreader排版
            mPageDrawing = true;
            bSuccess = mDrawEngineInterface.drawXReaderImage(newPage, canvas, pos);
            mPageDrawing = false;
            tryAssignXReader();
        }
        return bSuccess;
    }
                                                  
    @Override
    public WKBookmark bookmarkFrom(int screenIndex, boolean bNeedContent)
    {
        // Returns null without a current bookmark carrying a URI, without an engine, or for a
        // screen before mScreenOffset. Without content it builds a bookmark with the engine screen
        // index and zero offsets; with content the engine builds it from mBookUri.
        if (mCurrentBookmark != null && mCurrentBookmark.mBookUri != null && mDrawEngineInterface != null)
        {
            if((screenIndex - mScreenOffset) >= 0){
                if(!bNeedContent)
                    return new WKBookmark(mCurrentBookmark.mBookUri, screenIndex - mScreenOffset, 0, 0);
                else{
                    return  mDrawEngineInterface.XReaderBookmarkWithContent(mBookUri, screenIndex - mScreenOffset);
                }
            }
        }
        return null;
    }
                                                  
    @Override
    public boolean setCurrentScreen(int page,boolean mFullBookCompleted)
    {
        // A page before the offset is ignored only while no screen is current yet. Otherwise the
        // old screen becomes the previous one and the new one is page minus offset, clamped at 0;
        // with offset 2, page 5 becomes screen 3. The current bookmark follows the new screen or
        // is created if none exists.
        if(page < mScreenOffset && mCurrentScreenIndex < 0)
            return true;
        mPreScreenIndex = mCurrentScreenIndex;
        mCurrentScreenIndex = page - mScreenOffset;
        if(mCurrentScreenIndex < 0)
            mCurrentScreenIndex = 0;
          if (mCurrentBookmark != null)
           {
               mCurrentBookmark.mFileIndex = mCurrentScreenIndex;
           }
         else
           {
               mCurrentBookmark = new WKBookmark(mBookUri, mCurrentScreenIndex, 0, 0);
            }
        return true;
    }
                                                  
    @Override
    public void filePreparedError()
    {
    }
                                                  
    // 下载请求的文件
    @Override
    public  void filePrepared(String bookUrl, String localFilePath, int iFileIndex, int orignalPageState)
    {
        if (mBookFiles == null || iFileIndex < 0 || iFileIndex >= mBookFiles.length)
            return;
        if(mLayoutState != 0){
            // 检查已拉取范围内的文件是否都已下载
             for (int fileIndex = mDownloadBeginFileIndex; fileIndex < mDownloadEndFileIndex; fileIndex++)
              {
                if (!isSpecialFileExists(fileIndex))
              {
                 // 下载加载文件通知
                 dispatchEvent(WKEvents.lackOfXReaderFile, 
                       WKEvents.paramBuilder().add(
                          LayoutFields.bookUri, mBookUri).add(
                          LayoutFields.fileIndex, fileIndex).add(
                                LayoutFields.beginFileIndex, mDownloadBeginFileIndex).add(
                                    LayoutFields.endFileIndex, mDownloadEndFileIndex - 1).add(
                                               LayoutFields.pagestate, orignalPageState).build());
                  return;
                 }
              }
      
                if(orignalPageState == 1){
                   // 底层抽屉重排版
                    reAssignXReader(iFileIndex);
                  }else{
                    //重新拉取完整分片
                     assignXReader(mDownloadBeginFileIndex, mDownloadEndFileIndex - mDownloadBeginFileIndex, false);
                    }
        }else{
            // With layoutBase 0 nothing happens until every file exists; the window is then
            // centred on the current screen.
            if(allExists()){
                // 底层抽屉重排版
                reAssignXReader(iFileIndex);
              }
        }
    }

    @Override
    public  void filePreparedFail(String bookUrl, String localFilePath, int iFileIndex, int orignalPageState)
    {
        // Only the range check runs; a failed download leaves all state as it was.
        if (mBookFiles == null || iFileIndex < 0 || iFileIndex >= mBookFiles.length)
            return;
    }

    @Override
    public boolean ldfReady(int page)
    {
        boolean bSuccess = false;
        // A page one after the previous screen is a forward turn. It fails while the swap range is
        // unknown and succeeds when the range already reaches the last screen. Otherwise it fails
        // when the range ends within 2 screens of the current one: with swap end 12, current
        // screen 10 gives 2 and returns false, and current 9 gives 3 and returns true.
        if (page == mPreScreenIndex + mScreenOffset + 1)
        {
            // 下一页
            if (mSwapEndFileIndex == -1)
                return bSuccess;
            // 最后一页
            if (mSwapEndFileIndex == (mFullScreenCount - 1))
                return true;
            if((mSwapEndFileIndex - mCurrentScreenIndex) <= 2)
                return false;
        } else if ((page + 1) == (mPreScreenIndex + mScreenOffset))
        {
            // 前一页
            if (mSwapBeginFileIndex == -1)
                return bSuccess;
            // 第一页
            if (mSwapBeginFileIndex == 0)
                return true;
            if((mCurrentScreenIndex - mSwapBeginFileIndex) <= 2)
                return false;
        }
        return true;
    }

    @Override
    public boolean InLDFSwap(int page)
    {
        // Negative engine indices and a missing engine give false without asking the engine.
        int realPage = page-mScreenOffset;
        if(realPage >=0 && mDrawEngineInterface != null)
         return mDrawEngineInterface.inXReaderLDFSwap(realPage);
        return  false;
    }
                                                  
    @Override
    public boolean lastPageScreenOfFullBook(int page)
    {
        // With one screen per file, the last screen is mFullScreenCount - 1 after removing the
        // offset.
        int screenIndex = page - mScreenOffset;
                                                  
        if (screenIndex < 0)
            return false;
                                                  
        // 最后一页
        if (screenIndex == (mFullScreenCount - 1))
            return true;
                                                  
        return false;
    }
                                                  
    @Override
    public int[] getPageRectInfo(int pageIndex)
    {
        if (mDrawEngineInterface != null)
        {
            // The index goes to the engine as given, without subtracting mScreenOffset.
            int[] pageRectInfo = mDrawEngineInterface.getXReaderPageRectInfo(pageIndex);
            return pageRectInfo == null ? null : pageRectInfo;
        }
        return null;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////
                                                  
    //////////////// --- 实现抽屉排版的数据传递 --- /////////////////////////////////////////////////
                                                  
    // 尝试进行addpage
    public synchronized void tryAssignXReader()
    {
                                                  
        if (mDrawEngineInterface == null || mAssignLdfText || mAssignXReaderBeginFileIndex == -1 || mAssignXReaderEndFileIndex == -1)
            return;
        // 重初始化抽屉引擎
        if (mNeedReinitDrawEngineInterface)
        {
            mDrawEngineInterface.reInit();
        }
        mNeedReinitDrawEngineInterface = false;
                                                  
        // Same handling as the immediate branch of assignXReader: empty files are skipped, and the
        // swap range comes only from the last file of the window.
        for (int i = mAssignXReaderBeginFileIndex; i < mAssignXReaderEndFileIndex; i++)
        {
            // 获取文字内容
            String filedata = textFromFile(i);
                                                  
            // 内容为空文件过滤
            if (filedata == null || filedata.isEmpty() || mDrawEngineInterface == null)
            {
                continue;
            }

            // 传给抽屉引擎
            WKLayoutCoreSwap layoutCoreSwap = mDrawEngineInterface.assignXReader(i, filedata,getLdfPageTypes(i));
            if (layoutCoreSwap != null && i == (mAssignXReaderEndFileIndex - 1))
            {
                 mSwapBeginFileIndex = layoutCoreSwap.getBeginPageIndex();
                 mSwapEndFileIndex = layoutCoreSwap.getEndPageIndex();
            }
        }
        // The pending bounds are read for the count before they are reset to -1 below.
        mPartialScreenCount += mAssignXReaderEndFileIndex - mAssignXReaderBeginFileIndex;
        mNeedNextLdfState = false;
        mNeedNextLdfScreenIndex = 0;
        mAssignLdfText = true;
                                                  
        // 标志位置为-1
        mAssignXReaderBeginFileIndex = -1;
        mAssignXReaderEndFileIndex = -1;
                                                  
        // UI刷新
        if (mPreXReaderNeedRefresh)
        {
            mPreXReaderNeedRefresh = false;
            dispatchEvent(WKEvents.responseLayout, 
                    WKEvents.paramBuilder().add(
                        LayoutFields.screenIndex, mCurrentScreenIndex + mScreenOffset).add(
                        LayoutFields.refresh, true).build(),true);
        }else{
            dispatchEvent(WKEvents.progressBar, 
                    WKEvents.paramBuilder().add(
                            LayoutFields.progressBar, false).add(
                            LayoutFields.refresh, false).build(),true);
        }
    }
    ////////////////////////////////////////////引擎数据处理////////////////////////////////////////////////////
    // --- 抽屉重排版引擎事件监听 ---
    @SuppressWarnings("unchecked")
    private EventHandler mDrawEventHandler = new EventHandler()
    {
        @Override
        public void onEvent(int eventType, Object eventData)
        {
            if (WKEvents.drawResource == eventType)
            {
                // The event table is changed in place, so the screen index sent to the UI already
                // includes mScreenOffset; when the offset is 0 the table is forwarded unchanged.
                if (mScreenOffset > 0)
                {  
                    Hashtable<Object, Object> paramTable = (Hashtable<Object, Object>) eventData;
                    int pageIndex = (Integer) paramTable.get(LayoutFields.screenIndex);
                    paramTable.put(LayoutFields.screenIndex, pageIndex + mScreenOffset);
                } 
                dispatchEvent(eventType, eventData, true);
            }else if(WKEvents.needLdf == eventType)
            {
                // --- 需要加载文字 ---
                Hashtable<Object, Object> paramTable = (Hashtable<Object, Object>) eventData;
                // Indices past the last file are ignored. A repeat request for the index already
                // pending is dropped until an assignment clears mNeedNextLdfState, which also
                // makes isReadyToInitializePage return false in the meantime.
                int iFileIndex = (Integer) paramTable.get(LayoutFields.screenIndex);
                if (iFileIndex >=  mBookFiles.length){
                    return;
                }
                if (mNeedNextLdfState && mNeedNextLdfScreenIndex == iFileIndex)
                    return;
                                                  
                mNeedNextLdfState = true;
                mNeedNextLdfScreenIndex = iFileIndex;
                // With on-demand files the window starts at the requested file rather than being
                // centred. With a window of 10 and 100 files, a request for 40 covers 40 to 49.
                // pagestate is 0 for a file behind the current screen and 2 otherwise, and
                // filePrepared uses it to choose a plain window assignment.
                if (mLayoutState != 0)
                {
                   // 从请求的文件开始计算需要拉取数据的范围
                    mDownloadBeginFileIndex = iFileIndex;
                    if ((mDownloadBeginFileIndex + mLdfPageNum) > mBookFiles.length)
                        mDownloadEndFileIndex = mBookFiles.length;
                    else
                        mDownloadEndFileIndex = mDownloadBeginFileIndex + mLdfPageNum;
                                                  
                        // 检查是否已下载完成
                    int pageState = 2;
                    if (iFileIndex < mCurrentScreenIndex){
                      pageState = 0;
                    }

                     for (int fileIndex = mDownloadBeginFileIndex; fileIndex < mDownloadEndFileIndex; fileIndex++)
                     {
                          if (!isSpecialFileExists(fileIndex))
                          {
                              // 下载加载文件通知
                              dispatchEvent(WKEvents.lackOfXReaderFile, 
                                 WKEvents.paramBuilder().add(
                                           LayoutFields.bookUri, mBookUri).add(
                                           LayoutFields.fileIndex, fileIndex).add(
                                           LayoutFields.beginFileIndex, mDownloadBeginFileIndex).add(
                                           LayoutFields.endFileIndex, mDownloadEndFileIndex - 1).add(
                                           LayoutFields.pagestate,pageState).build());
                              // Returning here leaves the request pending, so identical needLdf
                              // events are ignored until filePrepared assigns the window.
                              return;
                            }
                    }
                    //重新拉取完整分片
                    assignXReader(mDownloadBeginFileIndex, mDownloadEndFileIndex - mDownloadBeginFileIndex, false);
                                                  
                }else{
                    continueAssignXReader(iFileIndex);
                }
                                                  
            } else if(WKEvents.blankPageRender == eventType)
            {
                // --- 回调LDF页码交换 ---
                Hashtable<Object, Object> paramTable = (Hashtable<Object, Object>) eventData;
                // Reacts only when the blank page is the current screen. It sets the reinit flag,
                // which the next assignXReader or tryAssignXReader call consumes, and then
                // reassigns a window centred on the current bookmark. With on-demand files a
                // missing file is reported first with pagestate 1.
                int iPageIndex = (Integer) paramTable.get(LayoutFields.screenIndex);
                // 需要重排板，不在重排板期间
                if (mCurrentScreenIndex == iPageIndex)
                {
                    /** 设置重初始化引擎标志位 **/
                    mNeedReinitDrawEngineInterface = true;
                    if (mLayoutState != 0)
                    {
                        mPartialScreenCount = 0;
                        // 计算需要拉取数据的范围
                        calcDownloadFileRange(mCurrentBookmark.mFileIndex);
                                                  
                        // 检查是否已下载完成
                        for (int fileIndex = mDownloadBeginFileIndex; fileIndex < mDownloadEndFileIndex; fileIndex++)
                        {
                            if (!isSpecialFileExists(fileIndex))
                            {
                                // 下载加载文件通知
                                dispatchEvent(WKEvents.lackOfXReaderFile, 
                                WKEvents.paramBuilder().add(
                                LayoutFields.bookUri, mBookUri).add(
                                LayoutFields.fileIndex, fileIndex).add(
                                    LayoutFields.beginFileIndex, mDownloadBeginFileIndex).add(
                                    LayoutFields.endFileIndex, mDownloadEndFileIndex - 1).add(
                                        LayoutFields.pagestate, 1).build());
                                return;
                            }
                        }
                        //真正开始调用引擎
                        reAssignXReader(mCurrentBookmark.mFileIndex);
                                                  
                    }else {
                        reAssignXReader(mCurrentBookmark.mFileIndex);
                     }
                }
            }
        }
    };
}
