/*
 * Opens a book in the reader screen and then serves as the bridge between the layout library and
 * the caller's BDReaderInterface. openBook copies its arguments into a new BookStatusEntity and
 * the static fields of BDBookHelper and ReaderConsts, picks a layout type and page transition,
 * registers one resource listener and several UI listeners, and only then starts BDBookActivity.
 * Most callbacks either forward to the caller's interface when it is set, or walk the view pager's
 * children to bind, refresh or clear each BDReaderRootView page. Shared state lives in static
 * fields: the current screen index and screen count in BDBookHelper, plus fixRootView and
 * mBDReaderTouchHelper here. The same code also derives the reading percentage for the footer and
 * for saved history, and the activity-finish callback clears the per-book references.
 */
package com.baidu.wenku.bdreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.ui.listener.OnBDBookActivityListener;
import com.baidu.bdlayout.api.ui.listener.OnListScrollOrientationChangeListener;
import com.baidu.bdlayout.api.ui.listener.OnUIBookLayoutListener;
import com.baidu.bdlayout.api.ui.listener.OnUIRefreshViewListener;
import com.baidu.bdlayout.api.ui.listener.OnUIRootViewLayoutListener;
import com.baidu.bdlayout.api.ui.listener.OnUIViewPagerListener;
import com.baidu.bdlayout.api.ui.listener.OnWindowConfigChangeListener;
import com.baidu.bdlayout.api.ui.listener.OperationInterceptListener;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.chapter.entity.ChapterInfoModel;
import com.baidu.bdlayout.chapter.manager.ChapterManager;
import com.baidu.bdlayout.layout.entity.BookStatusEntity;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;
import com.baidu.bdlayout.layout.manager.LayoutManager;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;
import com.baidu.bdlayout.ui.widget.bookviewpage.BookViewPage;
import com.baidu.bdlayout.ui.widget.bookviewpage.IBookAdapter;
import com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage.RecyclerViewPage;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.api.ReaderAPI;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;
import com.baidu.wenku.bdreader.base.ui.FixRootView;
import com.baidu.wenku.bdreader.eventdispatch.ReaderEventDispatcher;
import com.baidu.wenku.bdreader.externalinterface.BDReaderCallBack;
import com.baidu.wenku.bdreader.externalinterface.BDReaderInterface;
import com.baidu.wenku.bdreader.imagegetonline.BdImageBlock;
import com.baidu.wenku.bdreader.theme.BDBookTheme;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.baidu.wenku.bdreader.ui.BDReaderRootView;
import com.baidu.wenku.bdreader.ui.BDReaderState;
import com.baidu.wenku.bdreader.ui.BDReaderViewPagerHelper;
import com.baidu.wenku.bdreader.ui.BdefRootView;
import com.baidu.wenku.bdreader.ui.XReaderRootView;
import com.baidu.wenku.bdreader.ui.listener.BDReaderResourceListener;
import com.baidu.wenku.bdreader.ui.listener.IBDReaderNotationListener;
import com.baidu.wenku.bdreader.ui.widget.codebutton.CodePreviewActivity;
import com.baidu.wenku.bdreader.ui.widget.codebutton.CodePreviewManager;
import com.baidu.wenku.reader.R;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class FixToReaderOpenHelper {

    /**
     * Delay in milliseconds before page views can be long-clicked again after an enlarge scroll;
     * each new scroll event restarts this wait.
     */
    private static final int AUTO_RESTORE_CLICKABLE_TIME = 1000;

    /**
     * Upper bound on a book's file count for layout type 3 when readMode is 0; longer books of the
     * same file types get layout type 0 instead.
     */
    private static final int BDEF_FILE_COUNT = 30;

    /**
     * Touch helper created at the end of initLinstener and registered as a UI API; it is set back
     * to null when the book activity finishes.
     */
    public static BDReaderViewPagerHelper mBDReaderTouchHelper;

    /**
     * Lazily created single instance; it keeps the caller's interface and listeners between
     * openBook and the end of the book activity.
     */
    private static FixToReaderOpenHelper mInstance;
    /**
     * Bound to the main looper, so the delayed long-click restore always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Bottom-container view built in onInitRootBottomContainer; toRefreshBody uses it when it is
     * present, and it is finished and nulled when the activity ends.
     */
    public static FixRootView fixRootView;
    /**
     * Caller-supplied reader interface, set by openBook. Almost every callback checks it for null,
     * because the activity-finish handler clears it.
     */
    private BDReaderInterface mBDReaderInterface;
    /**
     * Notation listener set from outside; when present, config changes and select-bar removal
     * close its note view and selection, and list scroll callbacks are held back while it is
     * showing a note.
     */
    private IBDReaderNotationListener mBdReaderNotationListener;
    /**
     * Set by the layout library through regiestUiListener and cleared when the activity finishes.
     */
    private OperationInterceptListener operationInterceptListener;

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private FixToReaderOpenHelper() {
    }

    public OperationInterceptListener getOperationInterceptListener() {
        return operationInterceptListener;
    }

    /**
     * Creates the instance on the first call and then returns that same object every time.
     */
    public static FixToReaderOpenHelper getInstance() {
        if (null == mInstance) {
            mInstance = new FixToReaderOpenHelper();
        }
        return mInstance;
    }

    /**
     * Must be called before the reader screen opens: it fills the shared book state that the
     * listeners read, registers those listeners, and starts BDBookActivity last so the activity
     * finds everything in place.
     */
    public void openBook(Context context, ArrayList<DictFileInfoModel> mDictFileInfo, WKBook wkBook, int fileType, int
            readMode, String catalogJson, String paraOfPageJson,
                         boolean bXReader, boolean onlyFlow, boolean nightMode, boolean horizontalOrVertical,
                         BDReaderInterface ndReaderInterface) {

        // A fresh status entity is built for every open, and it replaces
        // BDBookHelper.mBookStatusEntity below.
        BookStatusEntity mBookStatusEntity = new BookStatusEntity();
        mBookStatusEntity.readMode = readMode;
        mBookStatusEntity.mLayoutState = readMode;
        mBookStatusEntity.mDictFileInfos = mDictFileInfo;
        mBookStatusEntity.mFileType = fileType;
        BookStatusEntity.mCatalogJson = catalogJson;
        BookStatusEntity.mParaOfPageJson = paraOfPageJson;
        this.mBDReaderInterface = ndReaderInterface;
        BDReaderState.isNightMode = nightMode;
        smoothScroll = true;
        // Layout type depends on fileType, readMode and file count. For example, readMode 0 with
        // fileType 3 and 12 files gives 3, while 31 files give 0. A non-zero readMode with
        // fileType 1 gives 2, and fileType 4 always gives 3.
        if (fileType == 4) {
            mBookStatusEntity.mLayoutType = 3;
        } else if (readMode == 0) {
            // Assumes wkBook and its mFiles array are non-null whenever readMode is 0 and fileType
            // is not 4.
            if ((fileType == 3 || fileType == 5 || fileType == 0) && wkBook.mFiles
                    .length <= BDEF_FILE_COUNT) {
                mBookStatusEntity.mLayoutType = 3;
            } else {
                mBookStatusEntity.mLayoutType = 0;
            }
        } else {
            if (fileType == 3 || fileType == 5 || fileType == 0) {
                mBookStatusEntity.mLayoutType = 4;
            } else {
                mBookStatusEntity.mLayoutType = 2;
            }
        }
        // 横版且不是Xreader布局时使用覆盖式翻页，否则垂直滑动
        if (horizontalOrVertical && !bXReader) {
            // STACK is treated as horizontal paging everywhere else in this helper, for example in
            // loadBdBookStyle and onPageSelected.
            mBookStatusEntity.mPageTransState = TransformerEffect.STACK;
        } else {
            mBookStatusEntity.mPageTransState = TransformerEffect.VERTICAL;
        }

        // These are process-wide static settings in ReaderConsts, so every open overwrites them.
        ReaderConsts.APP_WORK_PATH = "BaiduWenku";
        ReaderConsts.mPreUri = "bdjson://wenku.baidu.com/";
        ReaderConsts.APP_NAME = "BaiduWenku";
        // The static BDBookHelper fields set here are what all registered listeners read later;
        // mInitScale is also reset whenever the window configuration changes.
        BDBookHelper.mBookStatusEntity = mBookStatusEntity;
        BDBookHelper.mWkBook = wkBook;
        BDBookHelper.mBXreader = bXReader;
        BDBookHelper.mOnlyFlow = onlyFlow;
        BDBookHelper.mInitScale = false;

        // Registration order: the resource listener and interface are registered as components,
        // then the UI listeners, then the interface as the core API.
        initComponent();
        initLinstener();
        LCAPI.$().registerCoreAPI(mBDReaderInterface);
        // The activity is started with the given context and no extras; all its data comes through
        // the static state set above.
        Intent intent = new Intent(context, BDBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the single resource listener object that initComponent registers.
     */
    public BDReaderResourceListener getIResourceListener() {
        return mIResourceListener;
    }

    /**
     * Registers the resource listener and the caller's interface with ReaderAPI; the
     * activity-finish handler later clears the component's listener fields.
     */
    private void initComponent() {

        ReaderAPI.$().registerComponent(mIResourceListener);
        ReaderAPI.$().registerComponent(mBDReaderInterface);
    }

    /**
     * Image, button and table callbacks from page content. Several callbacks are no-ops, and the
     * rest forward to mBDReaderInterface or handle images locally.
     */
    private BDReaderResourceListener mIResourceListener = new BDReaderResourceListener() {

        // Forwards only the image name and file type to showBigImageView, always with false as the
        // first argument.
        @Override
        public void onImageClick(String imgName, float w_h, int openPageNum, String eduBookId, int mFileType) {
            BdImageBlock imageBlock = new BdImageBlock(null, 0, 0, 600, 450, 4, true);
            imageBlock.w_h = w_h;
            imageBlock.mPageNums = openPageNum;
            if (mBDReaderInterface != null) {
                mBDReaderInterface.showBigImageView(false, mFileType, imgName);
            }
        }

        // Files of type 5 keep their current drawable while loading; every other type shows the
        // default background first.
        @Override
        public void onImageBefore(ImageView targetImageView) {
            if (BDBookHelper.mBookStatusEntity.mFileType != 5) {
                // 加载图片前，默认背景
                targetImageView.setImageResource(R.drawable.reader_default_bg);
            }
            // 使ImageView可以容纳图片大小，图片比较大的时候，默认会居中截断
            targetImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // On failure the scale type is set before the default background is applied, so the
        // placeholder is fitted inside the view.
        @Override
        public void onImageFail(ImageView targetImageView) {

            // 使ImageView可以容纳图片大小，图片比较大的时候，默认会居中截断
            targetImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            targetImageView.setImageResource(R.drawable.reader_default_bg);
        }

        @Override
        public void onGalleryPicBefore(ImageView targetImageView) {

        }

        // Always returns null, so gallery picture ids are never resolved to a path here.
        @Override
        public String onParseGalleryPic(String id) {
            return null;
        }

        @Override
        public void onGalleryPicFail(ImageView targetImageView) {
        }

        @Override
        public void onGalleryClick(int fileType, String json) {

        }

        // Does nothing when no reader interface is set.
        @Override
        public void onHrefButtonClick(Context context, String value) {

            if (null != mBDReaderInterface) {
                mBDReaderInterface.onHrefButtonClick(context, value);
            }

        }

        @Override
        public void onButtonClick(Context context, String value, int fileType) {

        }

        // Passes every argument through unchanged to the reader interface.
        @Override
        public void onTableButtonClick(Context context, String json, String tableId, String planId,
                                       int fileType, final int dictId) {
            if (mBDReaderInterface != null) {
                mBDReaderInterface.onTableButtonClick(context, json, tableId, planId, fileType, dictId);
            }
        }

        // Resolves a small image URI into a loadable path. File type 4 builds a local file path
        // from the book's prefix, and other types ask the reader interface.
        public String onParseSmallPic(String imageUri, int mFileType, int imageCount, Rect rRect, int
                imageDesignWidth, int imageLayoutHeight,
                                      int maxImageWidth) {

            // The raw URI is returned unchanged when it is empty, when there is no book, or when
            // the book has no file prefix.
            String imagePath = imageUri;
            if (TextUtils.isEmpty(imageUri) || BDBookHelper.mWkBook == null || TextUtils.isEmpty(BDBookHelper
                    .mWkBook.mFilePreUri)) {
                return imagePath;
            }

            if (BDBookHelper.mBookStatusEntity.mFileType == 4) {
                if (BDBookHelper.mWkBook.mFilePreUri.startsWith("file://")) {
                    imagePath = BDBookHelper.mWkBook.mFilePreUri + File.separator + imageUri;
                } else {
                    imagePath = "file://" + BDBookHelper.mWkBook.mFilePreUri + File.separator + imageUri;
                }
            } else if (null != mBDReaderInterface) {
                // With no interface and a file type other than 4, the unchanged URI from above is
                // returned.
                imagePath = mBDReaderInterface.onParseSmallPic(imageUri, mFileType, imageCount, rRect,
                        imageDesignWidth, imageLayoutHeight, maxImageWidth);
            }
            return imagePath;
        }

        @Override
        public String onParseButtonText(Button button, String text, int w, int h, int x, int y) {
            return null;
        }

        @Override
        public void onNeedBannerAdView(Activity activity, ViewGroup layout) {
        }

        @Override
        public void onNeedInsertAdView(Activity activity, ViewGroup bannerLayout) {

        }

        // The preview manager is initialised even when context is null; only starting
        // CodePreviewActivity needs the context.
        @Override
        public void onCodeButtonClick(Context context, int pageNum, int
                topOffset, LayoutEngineInterface mLayoutEngineInterface, Rect rectImg, int lineSpaceRate, String script) {
            CodePreviewManager.getInstance().init(context, topOffset, mLayoutEngineInterface, rectImg, script);
            if (context != null) {
                Intent intent = new Intent(context, CodePreviewActivity.class);
                context.startActivity(intent);
            }
        }

    };

    /**
     * Registers the UI listeners with LCAPI in a fixed order, ending with the caller's interface
     * and a new touch helper.
     */
    private void initLinstener() {

        // Handles body refreshes, resource drawing, footer progress and long-click suppression
        // during enlarge scrolling.
        LCAPI.$().registerUIAPI(new OnUIRefreshViewListener() {
            // A single runnable per listener, so removeCallbacks in autoRestoreLongClickable can
            // cancel the restore that is still pending.
            private Runnable autoRunnable = new Runnable() {
                @Override
                public void run() {
                    setLongClickable(true);
                }
            };

            // Always returns true after delegating to toRefreshBody.
            @Override
            public boolean reFreshBody(boolean isHighPriority, Activity activity) {
                toRefreshBody(isHighPriority, activity);
                return true;
            }

            // 批处理所有的page，绘制用户画的线
            @Override
            public void drawResource(String type, Hashtable<Object, Object> h) {

                // The whole Hashtable is handed to every BDReaderRootView child; other child types
                // are skipped.
                if (LCAPI.$().ui().isValidateBookManager()) {
                    BDReaderRootView bRootView;
                    for (int y = 0; y < LCAPI.$().ui().mBookManager.getViewPagerAction()
                            .getAllChildCount(); y++) {
                        View dd = LCAPI.$().ui().mBookManager.getViewPagerAction().getChildViewByIndex(y);
                        if (dd != null && dd instanceof BDReaderRootView) {
                            bRootView = (BDReaderRootView) dd;
                            bRootView.drawResource(h);
                        }
                    }
                }
            }

            @Override
            public void refreshDocInfo() {
            }

            @Override
            public void refreshReaderFooterView(boolean isFullPercent) {

            }

            // Computes a 0 to 1 progress fraction and a label, then passes both to refreshProgress
            // on the reader interface.
            @Override
            public void refreshMenuFooterProgress() {

                //fullCount：全文或者章节的总页数或章节总数
                //curIndex：全文或者章节的当前页码或章节id
                float percent = 0;
                // An empty label means the label will be derived from percent; file types 1 and 2
                // set it to "..." while the book is still downloading.
                String ressize = "";
                // Page-based progress is used when there is no status entity or when the full book
                // is complete.
                if (BDBookHelper.mBookStatusEntity == null
                        || BDBookHelper.mFullBookCompleted) {// 已下载完毕或全文
                    int index = BDBookHelper.mScreenIndex + 1;
                    // A screen count of zero or less is treated as 1 to avoid division by zero.
                    // With mScreenIndex 9 and mScreenCount 40, percent is 10/40 = 0.25 and the
                    // label becomes "25".
                    int fullCount = BDBookHelper.mScreenCount > 0 ? BDBookHelper.mScreenCount : 1;
                    percent = index * 1.0F / fullCount;
                } else {//正在下载
                    if (BDBookHelper.mBookStatusEntity.mFileType == 1 || BDBookHelper
                            .mBookStatusEntity.mFileType == 2) {
                        ressize = "...";
                    } else {
                        // When the layout manager is not valid, the bookmark points at the book's
                        // URI with indexes 0, so progress falls back to the first file.
                        WKBookmark currentMark = null;
                        int fullCount = 1;
                        if (LCAPI.$().core().isValidateLayoutManager()) {
                            currentMark = LCAPI.$().core().mLayoutManager.bookmarkFrom
                                    (BDBookHelper.mScreenIndex, false);
                        } else if (BDBookHelper.mWkBook != null) {
                            currentMark = new WKBookmark(BDBookHelper.mWkBook.mUri, 0, 0, 0);
                        }

                        ArrayList<DictFileInfoModel> chapterInfos = BDBookHelper.mBookStatusEntity.mDictFileInfos;
                        // The total is the dictionary file count when that list is non-empty,
                        // otherwise ChapterManager's chapter total, and never below 1.
                        if (chapterInfos != null && chapterInfos.size() > 0) {
                            fullCount = chapterInfos.size();
                        } else {
                            fullCount = ChapterManager.getInstance().getTotalChapterCount();
                        }

                        fullCount = fullCount < 1 ? 1 : fullCount;

                        ChapterInfoModel chapter;
                        // The dictionary entry is used directly only when the bookmark's file
                        // index falls inside the list; otherwise ChapterManager looks the chapter
                        // up from the bookmark.
                        if (chapterInfos != null && chapterInfos.size() > 0 && currentMark != null && currentMark
                                .mFileIndex < chapterInfos.size()) {// 在下载中能直接取到章节信息，就采取直接获取
                            // A negative catalogBeginID yields a placeholder chapter, so curIndex
                            // still comes from the file index below.
                            if (chapterInfos.get(currentMark.mFileIndex).catalogBeginID >= 0) {
                                chapter = ChapterManager.getInstance().getChapterInfo(chapterInfos.get
                                        (currentMark.mFileIndex).catalogBeginID);
                            } else {
                                chapter = new ChapterInfoModel(0, 0);
                            }

                        } else {
                            chapter = ChapterManager.getInstance().getChapterInfoModel(currentMark);
                        }

                        // 当前章节索引id（文档可能还没下载完）
                        int curIndex = 1;
                        if (chapter != null) {
                            // While downloading with dictionary data, the 0-based file index plus
                            // one is the position. For example, file index 2 of 8 gives 3/8 =
                            // 0.375.
                            if (chapterInfos != null && chapterInfos.size() > 0 && currentMark != null) {// 还在下载中，能直接取到欲获取index
                                curIndex = currentMark.mFileIndex + 1;
                            }
                            // 说明章节信息已拉取完毕
                            else {
                                // Without dictionary data the chapter's own id is used as the
                                // position.
                                curIndex = chapter.id;
                            }
                        } else if (BDBookHelper.mWkBook != null && currentMark != null && currentMark.getFileIndex() >=
                                BDBookHelper.mWkBook.mFiles.length - 1) {// 最后一章还在下载中，章节信息拉不回
                            // When no chapter is found and the bookmark is at or past the last
                            // file, progress is reported as full.
                            curIndex = fullCount;
                        }


                        percent = curIndex * 1.0F / fullCount;
                    }
                }

                // Truncates the percentage toward zero for the label, so 0.379 becomes "37".
                if (TextUtils.isEmpty(ressize)) {
                    Float F = Float.valueOf(percent * 100);
                    ressize = "" + F.intValue();
                }

                if (null != mBDReaderInterface) {
                    mBDReaderInterface.refreshProgress(percent, ressize);
                }
            }

            @Override
            public void setReaderReminderVisibility() {

            }

            // Any enlarge scroll disables long clicks at once and schedules their return
            // AUTO_RESTORE_CLICKABLE_TIME later.
            @Override
            public void onEnlaregScroll(MotionEvent event, float distanceX,
                                        float distanceY) {

                setLongClickable(false);
                autoRestoreLongClickable();
            }

            private void autoRestoreLongClickable() {
                // Removing the pending runnable first means long clicks come back one second after
                // the last scroll event, not after the first one.
                mHandler.removeCallbacks(autoRunnable);
                mHandler.postDelayed(autoRunnable, AUTO_RESTORE_CLICKABLE_TIME);
            }

            // Applies the flag to every child of the current view pager. Exceptions are caught and
            // printed, so a failure here never reaches the scroll handling.
            private void setLongClickable(boolean value) {
                try {
                    View dd = null;
                    if (LCAPI.$().ui().isValidateBookManager()) {
                        ViewPagerActionListener vAction = LCAPI.$().ui().mBookManager.getViewPagerAction();
                        if (vAction != null) {
                            for (int y = 0; y < vAction.getAllChildCount(); y++) {
                                dd = vAction.getChildViewByIndex(y);
                                if (dd != null) {
                                    dd.setLongClickable(value);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // On a configuration change, any open note view and selection are closed, and the initial
        // scale is marked to be recalculated.
        LCAPI.$().registerUIAPI(new OnWindowConfigChangeListener() {
            @Override
            public void onWindowConfigChanged(Configuration newConfig) {
                if (mBdReaderNotationListener != null) {
                    mBdReaderNotationListener.hideNoteView();
                    mBdReaderNotationListener.endSelect();
                }
                BDBookHelper.mInitScale = false;
            }
        });
        // Builds, binds, recycles and tracks page views for the pager, and reports page changes to
        // the reader interface.
        LCAPI.$().registerUIAPI(new OnUIViewPagerListener() {
            @Override
            public BDReaderRootViewBase onGetViewPageView(int screenIndex, Context context, IBookAdapter bookAdapter,
                                                          boolean
                                                                  needLayout) {
                BDReaderRootViewBase rootview;
                // The page view class follows the mBXreader flag set in openBook.
                if (BDBookHelper.mBXreader) {
                    rootview = new XReaderRootView(context, screenIndex);
                } else {
                    rootview = new BdefRootView(context, screenIndex);

                }

                // Height starts at the screen height in pixels. X-reader and vertical modes switch
                // to the page's own item height, and a height of 0 falls back to MATCH_PARENT.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DeviceUtils.getScreenHeightPx(ReaderConfig.mApplicationContext));

                if (BDBookHelper.mBXreader || BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect
                        .VERTICAL) {
                    lp.height = ((BDReaderRootView) rootview).getItemHeight();

                }
                if (lp.height == 0) {
                    lp.height = AbsListView.LayoutParams.MATCH_PARENT;
                }
                rootview.setLayoutParams(lp);
                // The screen index is stored as the tag; onListIdle reads it back as an Integer to
                // request progress for pages that are not yet bound.
                rootview.setTag(screenIndex);

                return rootview;
            }

            //自己生成空白的内容填充位置
            @Override
            public BDReaderRootViewBase onGetEmptyViewPageView(Context context) {
                // Placeholder page with no screen index, filling its parent in both directions.
                BDReaderRootView rootview;
                if (BDBookHelper.mBXreader) {
                    rootview = new XReaderRootView(context);
                } else {
                    rootview = new BdefRootView(context);
                }

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rootview.setLayoutParams(lp);
                return rootview;
            }

            @Override
            public void onBindViewPageData(BDReaderRootViewBase rootview, int screenIndex, Context context,
                                           IBookAdapter bookAdapter) {
                // A page is bound only when the layout manager can initialise that screen. If
                // binding adds no body, or the manager is not ready, the page's item resources are
                // cleared.
                if (LCAPI.$().core().mLayoutManager != null && LCAPI.$().core().mLayoutManager
                        .isReadyToInitializePage(screenIndex)) {
                    // After a successful bind, the view height is refreshed to the item height the
                    // page has just calculated.
                    if (((BDReaderRootView) rootview).bindViewData(screenIndex)) {//是否填入了item中的body内容
                        ((BDReaderRootView) rootview).refreshViewHeight(((BDReaderRootView) rootview).getItemHeight());
                    } else {
                        ((BDReaderRootView) rootview).clearItemResourceView();
                    }
                } else {
                    ((BDReaderRootView) rootview).clearItemResourceView();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Records the selected screen, updates reading progress, rebinds a page that is still
            // empty in the recycler pager, reports the direction of the page change, then
            // refreshes the footer progress.
            @Override
            public void onPageSelected(int screenIndex) {
                // mScreenIndex is stored before any later adjustment of screenIndex, so the footer
                // progress and saved history use the selected value.
                BDBookHelper.mScreenIndex = screenIndex;
                if (LCAPI.$().ui().isValidateBookManager()) {
                    LCAPI.$().ui().mBookManager.setReadingProgressCurrent(BDBookHelper.mScreenIndex, true);
                }
                if (LCAPI.$().ui().mBookManager != null) {
                    ViewPagerActionListener vPage = LCAPI.$().ui().mBookManager.getViewPagerAction();
                    View rootView;
                    // Only the RecyclerViewPage pager is checked for an unbound page at the
                    // selected index.
                    if (vPage != null && vPage instanceof RecyclerViewPage) {
                        // 只对当前page尚未绑定的数据进行初始化
                        rootView = vPage.getChildViewByIndex(screenIndex);
                        if (rootView != null && rootView instanceof BDReaderRootView && !((BDReaderRootView)
                                rootView).getIsBindData() && LCAPI
                                .$().core().mLayoutManager != null &&
                                LCAPI.$().core().mLayoutManager.isReadyToInitializePage(screenIndex)) {
                            ((BDReaderRootView) rootView).tryToRebindData(screenIndex);
                        }
                    }

                    // Any transition other than VERTICAL, whether STACK or NORMAL, counts as
                    // horizontal here.
                    boolean isHorizontal = (BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect
                            .VERTICAL);
                    if (!isHorizontal && LCAPI.$().ui().mBookManager != null) {
                        int getY = 0;
                        // Vertical mode: when the first visible child has scrolled above the top
                        // by more than the padding offset (both in dp), the next screen counts as
                        // current for the page-change report below.
                        ViewGroup v = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
                        if (v == null) {
                            return;
                        }
                        // With no children, getY stays 0 and the index is not changed.
                        if (v.getChildCount() != 0) {
                            View childView = v.getChildAt(0);
                            getY = (int) DeviceUtils.px2dip(ReaderConfig.mApplicationContext, childView.getY());
                            if (getY < 0 && Math.abs((getY)) > ReaderConsts.getPaddingOffset().y) {
                                screenIndex++;
                            }
                        }
                    }

                    // The page-change report and the last-page check need both a book and a reader
                    // interface.
                    if (BDBookHelper.mWkBook != null && null != mBDReaderInterface) {

                        boolean isLast = false;
                        if (LCAPI.$().core().mLayoutManager != null) {
                            isLast = LCAPI.$().core().mLayoutManager.lastPageScreenOfFullBook(screenIndex);
                        }

                        // Direction is compared with the last reported index. For example,
                        // lastIndex 3 and screenIndex 5 report a forward change (false) and store
                        // 5, a lower index reports true, and an equal index reports nothing.
                        if (lastIndex < screenIndex) {
                            mBDReaderInterface.statisticsChangePage(BDBookHelper.mWkBook.mDocID, false, isLast);
                            lastIndex = screenIndex;
                        } else if (lastIndex > screenIndex) {
                            mBDReaderInterface.statisticsChangePage(BDBookHelper.mWkBook.mDocID, true, isLast);
                            lastIndex = screenIndex;
                        }
                    }
                    // Calls the footer progress refresh of the registered refresh listener, which
                    // recomputes percent from the mScreenIndex set above.
                    if (LCAPI.$()._ui() != null) {
                        LCAPI.$()._ui().mUIRefreshViewListener.refreshMenuFooterProgress();
                    }
                    if (null != mBDReaderInterface) {
                        mBDReaderInterface.onPageSelected();
                    }
                }
            }

            // Last screen index reported to statisticsChangePage; it starts at 0 for each listener
            // instance that initLinstener registers.
            private int lastIndex = 0;

            @Override
            public void onPageScrollStateChanged(int state) {


            }

            // Both the resource views and the pending events of a destroyed page are released.
            @Override
            public void onDestroyViewPageView(View view) {
                if (view instanceof BDReaderRootView) {
                    ((BDReaderRootView) view).clearResourceView();
                    ((BDReaderRootView) view).cleanEventList();
                }
            }

            @Override
            public void onPageScrollToBottom() {
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onPageScrollToBottom();
                }
            }

            @Override
            public void onBeginScaleState() {

            }

            // Assumes the book manager and its pager are present, since neither is checked for
            // null before the loop.
            @Override
            public void onEndScaleState() {
                BDReaderRootView bRootView;
                for (int y = 0; y < LCAPI.$().ui().mBookManager.getViewPagerAction().getAllChildCount(); y++) {
                    View dd = LCAPI.$().ui().mBookManager.getViewPagerAction().getChildViewByIndex(y);
                    if (dd != null && dd instanceof BDReaderRootView) {
                        bRootView = (BDReaderRootView) dd;
                        bRootView.refreshRootViewState();
                    }
                }
            }


            // Once scrolling stops, each visible page that has a non-zero height is handled.
            // Unbound pages ask the book manager to load progress at their tagged index, and bound
            // pages refresh their content, images and text. The reader interface is told
            // afterwards.
            @Override
            public void onListIdle(Context context, View[] mRecyclerChildViews, boolean isFling) {
                for (View vItem : mRecyclerChildViews) {
                    BDReaderRootView rootView;
                    if (vItem instanceof BDReaderRootView && vItem.getLayoutParams().height != 0) {
                        rootView = (BDReaderRootView) vItem;
                        if (!rootView.getIsBindData() && LCAPI.$().ui().isValidateBookManager()) {
                            LCAPI.$().ui().mBookManager.setReadingProgressCurrent((Integer) vItem.getTag(), true);
                        } else {
                            rootView.updateRootViewContent();
                            rootView.refreshBodyImageView();
                            rootView.refreshBodyTextView();
                        }
                    }
                }
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onListIdle(context, mRecyclerChildViews, isFling);
                }
            }

            // Recycled items release only their item resources, while a destroyed page view also
            // clears its events.
            @Override
            public void onDestroyRecyclerItemView(View view) {
                if (view instanceof BDReaderRootView) {
                    ((BDReaderRootView) view).clearItemResourceView();
                }
            }

            @Override
            public void onItemViewAttachedToWindow(View view) {
                if (view instanceof BDReaderRootView) {
                    ((BDReaderRootView) view).onItemViewAttachedToWindow();
                }
            }

            @Override
            public void onItemViewDetachedFromWindow(View view) {
                if (view instanceof BDReaderRootView) {
                    ((BDReaderRootView) view).onItemViewDetachedFromWindow();
                }
            }

            // Resets the page view manager's book info whenever the library clears its page cache.
            @Override
            public void onClearBookPageCache() {
                BDReaderPageViewManager.getInstance().resetBookInfo();
            }

            @Override
            public void onLastPageShow() {
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onLastPageShow();
                }
            }
        });

        // Builds the bottom container, supplies background settings and receives the library's
        // operation intercept listener.
        LCAPI.$().registerUIAPI(new OnUIRootViewLayoutListener() {

            @Override
            public void onInitRootBottomContainer(Context context, ViewGroup mRootBottomContainer) {
                // The new FixRootView goes into the container first, and the caller's business
                // view, if any, is added after it.
                fixRootView = new FixRootView(context);
                mRootBottomContainer.addView(fixRootView);

                if (null != mBDReaderInterface) {
                    View businessRootView = mBDReaderInterface.getBusinessRootView(context);
                    if (businessRootView != null) {
                        mRootBottomContainer.addView(businessRootView);
                    }
                }
            }

            // Returns two values: the customised background setting, and 1 for night mode or 0 for
            // day mode.
            @Override
            public int[] onGetBackgroundResource(Context context) {

                int[] result = new int[2];
                result[0] = ReaderConfigHelper.getCustomizedBackground();
                if (BDReaderState.isNightMode) {
                    result[1] = 1;
                } else {
                    result[1] = 0;
                }

                return result;
            }

            @Override
            public void onInitView() {

            }

            // The library calls this to hand over its intercept listener, and
            // getOperationInterceptListener returns it.
            @Override
            public void regiestUiListener(OperationInterceptListener l) {
                FixToReaderOpenHelper.this.operationInterceptListener = l;
            }
        });

        // Handles loading start and stop, reopening, style file lookup and page folding.
        LCAPI.$().registerUIAPI(new OnUIBookLayoutListener() {

            @Override
            public void onLoadingStop(Activity activity) {
                // The loading view is hidden only when the activity argument is null.
                if (LCAPI.$()._ui().mBookLoadingListener != null && activity == null) {
                    LCAPI.$()._ui().mBookLoadingListener.setLoadingViewShow(false);
                }
                BDReaderRootView bRootView;
                // Page refreshing and the interface's onLoadingStop call both depend on the book
                // manager being present.
                if (LCAPI.$().ui().mBookManager != null) {
                    ViewPagerActionListener viewPage = LCAPI.$().ui().mBookManager.getViewPagerAction();
                    if (viewPage != null) {
                        // BookViewPage children only refresh their body. Other pagers rebind every
                        // child, using its position in the child list as the screen index, and
                        // unbound children also refresh their images.
                        if (viewPage instanceof BookViewPage) {
                            for (int y = 0; y < viewPage.getAllChildCount(); y++) {
                                View dd = viewPage.getChildViewByIndex(y);
                                if (dd != null && dd instanceof BDReaderRootView) {
                                    bRootView = (BDReaderRootView) dd;
                                    bRootView.refreshBodyView();
                                }
                            }
                        } else {
                            for (int y = 0; y < viewPage.getAllChildCount(); y++) {
                                View dd = viewPage.getChildViewByIndex(y);
                                if (dd != null && dd instanceof BDReaderRootView) {
                                    if (!((BDReaderRootView) dd).getIsBindData()) {
                                        ((BDReaderRootView) dd).tryToRebindData(y);
                                        ((BDReaderRootView) dd).refreshBodyImageView();
                                    } else {
                                        ((BDReaderRootView) dd).tryToRebindData(y);
                                    }
                                }
                            }
                        }
                    }

                    if (mBDReaderInterface != null) {
                        mBDReaderInterface.onLoadingStop(activity);
                    }
                }
            }

            // Shows the loading view before telling the reader interface, mirroring onLoadingStop.
            @Override
            public void onLoadingStart(Activity activity) {
                if (LCAPI.$()._ui().mBookLoadingListener != null) {
                    LCAPI.$()._ui().mBookLoadingListener.setLoadingViewShow(true);
                }
                if (mBDReaderInterface != null) {
                    mBDReaderInterface.onLoadingStart(activity);
                }
            }

            @Override
            public void onReopen() {
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onReopen();
                }

            }

            @Override
            public void onComposed(String bookUri) {
            }

            // Style file names and the hyphen path come from BDBookThemeManager.
            @Override
            public String getStyleFileName() {
                return BDBookThemeManager.getStyleFileName();
            }

            @Override
            public String getGeneralStyleFileName() {
                return BDBookThemeManager.getGeneralStyleFileName();
            }

            // Delegates to the helper's own loadBdBookStyle, which can return null when no theme
            // is set.
            @Override
            public WKLayoutStyle loadBdBookStyle() {
                return FixToReaderOpenHelper.this.loadBdBookStyle();
            }

            @Override
            public String getHyphenPath() {

                return BDBookThemeManager.getHyphenPath();
            }

            // Folding is reported only when an interface is set and agrees to fold the page.
            @Override
            public boolean foldReaderPage() {
                return mBDReaderInterface != null && mBDReaderInterface.setReaderPageFolded();
            }

        });

        // The caller's interface is registered as a UI API here, as well as being a core API and a
        // ReaderAPI component.
        LCAPI.$().registerUIAPI(mBDReaderInterface);
        // Lifecycle callbacks of BDBookActivity; finishing the activity tears down what openBook
        // and initLinstener set up.
        LCAPI.$().registerUIAPI(new OnBDBookActivityListener() {
            @Override
            public void onBDBookActivityResume(BDBookActivity activity) {

            }

            // Teardown order: events are cleared, page resources released, and the interface
            // notified before it is nulled. Then the UI APIs are unregistered and the remaining
            // listeners and views released.
            @Override
            public void onBDBookActivityFinish(BDBookActivity activity, boolean goHome) {

                //删除消息
                ReaderEventDispatcher.getInstance().clearEventHandler();
                // 释放初始化元素
                if (LCAPI.$().ui().mBookManager != null) {
                    // Assumes the pager is non-null whenever the book manager exists.
                    for (int y = 0; y < LCAPI.$().ui().mBookManager.getViewPagerAction().getAllChildCount();
                         y++) {
                        View dd = LCAPI.$().ui().mBookManager.getViewPagerAction().getChildViewByIndex(y);
                        if (dd != null && dd instanceof BDReaderRootView) {
                            ((BDReaderRootView) dd).clearResourceView();
                        }
                    }
                }
                if (mBDReaderInterface != null) {
                    mBDReaderInterface.onActivityFinish(activity);
                }
                // After this, every forwarding method of the helper falls back to its no-interface
                // behaviour until openBook runs again.
                mBDReaderInterface = null;
                BDReaderPageViewManager.getInstance().finishActivity();
                // Removes all UI listeners registered in initLinstener, so a new open has to
                // register them again.
                LCAPI.$().unregisterUIAPI();
                mBdReaderNotationListener = null;
                operationInterceptListener = null;
                mBDReaderTouchHelper = null;
                // The root view is finished before the static reference is cleared a few lines
                // below.
                if (fixRootView != null) {
                    fixRootView.finish();
                }
                // Clears the listener that initComponent registered, along with the theme
                // constants listener.
                if (ReaderAPI.$().component() != null) {
                    ReaderAPI.$().component().mBookThemeConstantsListener = null;
                    ReaderAPI.$().component().mReaderResourceListener = null;
                }
                BDReaderState.menuIsShown = false;
                fixRootView = null;
                // The book maps are cleared only when they have been created.
                if (BDBookHelper.mBookMaps != null) {
                    BDBookHelper.clearBookMaps();
                }
            }

            // Activity results go to the reader interface only while one is set.
            @Override
            public void onBDBookActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onBDBookActivityResult(activity, requestCode, resultCode, data);
                }
            }

            @Override
            public void onCreateActivity(BDBookActivity activity) {
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onCreateActivity(activity);
                }
            }

            // Returns the interface's decision, or false when there is no interface.
            @Override
            public boolean onBackBtnClick(BDBookActivity activity) {
                if (null != mBDReaderInterface) {
                    return mBDReaderInterface.onBackBtnClick(activity);
                }
                return false;
            }

            // Loads the saved bookmark for the current book's URI from the reader interface, or
            // returns null when there is none.
            @Override
            public WKBookmark onBDBookActivityUploadViewHistory() {
                WKBookmark bookMark = null;
                if (null != mBDReaderInterface) {
                    bookMark = mBDReaderInterface.onLoadViewHistory(BDBookHelper.mWkBook.mUri);
                }
                return bookMark;
            }

        });

        // Forwards list scroll directions and menu touch checks to the reader interface.
        LCAPI.$().registerUIAPI(new OnListScrollOrientationChangeListener() {

            @Override
            public void onListScrollUp() {
                // 笔记未结束下滑时 先不显示底部自定义菜单栏
                if (null != mBDReaderInterface && (mBdReaderNotationListener == null || !mBdReaderNotationListener
                        .isShowingNote())) {
                    // Skipped while a note is showing; runs when there is no notation listener at
                    // all.
                    mBDReaderInterface.onListScrollUp();
                }
            }

            @Override
            public void onListScrollDown() {
                // 笔记未结束下滑时 先不显示底部自定义菜单栏
                if (null != mBDReaderInterface && (mBdReaderNotationListener == null || !mBdReaderNotationListener
                        .isShowingNote())) {
                    mBDReaderInterface.onListScrollDown();
                }
            }

            // Without an interface, no touch counts as being on the menu.
            @Override
            public boolean isTouchOnMenu(MotionEvent event) {
                return null != mBDReaderInterface && mBDReaderInterface.isTouchOnMenu(event);
            }
        });
        // A new touch helper is created for every open and replaces the static reference.
        mBDReaderTouchHelper = new BDReaderViewPagerHelper();
        LCAPI.$().registerUIAPI(mBDReaderTouchHelper);
    }

    /**
     * Set to true by every openBook call and never reset by the code shown.
     */
    public boolean smoothScroll = false;

    /**
     * Builds the layout style from the current theme, the screen size in dp, the padding constants
     * and the book's file count. Returns null when no theme is set.
     */
    private WKLayoutStyle loadBdBookStyle() {
        WKLayoutStyle styleBody = null;
        BDBookTheme _theme = BDBookThemeManager.getInstance().getTheme();
        // Screen size is read from the application context, not from the activity.
        int paperWidth = DeviceUtils.getScreenWidthDp(ReaderConfig.mApplicationContext);
        int paperHeight = DeviceUtils.getScreenHeightDp(ReaderConfig.mApplicationContext);
        // -1 is passed as the page total when the book or its files are missing.
        int sumOfPage = -1;
        if (BDBookHelper.mWkBook != null && BDBookHelper.mWkBook.mFiles != null) {
            sumOfPage = BDBookHelper.mWkBook.mFiles.length;
        }

        if (_theme == null) {
            return styleBody;
        }

        // The interface is told the font size and family before the style is built.
        if (mBDReaderInterface != null) {
            mBDReaderInterface.statisticLoadBdBookStyle(_theme.mFontSize, _theme.mFontFamily);
        }
        // STACK and NORMAL give "horizontal", VERTICAL and any other state give "vertical".
        String layoutDirection = "vertical";
        if (BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL) {
            layoutDirection = "vertical";
        } else if (BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.STACK) {
            layoutDirection = "horizontal";
        } else if (BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.NORMAL) {
            layoutDirection = "horizontal";
        }

        // For layouts whose original file is a PPT type, the full screen width is kept; other
        // files lose the left and right padding. Height always loses the top and bottom padding.
        if (LCAPI.$().core().isValidateLayoutManager() && LCAPI.$().core().mLayoutManager
                .orginFileIsPPTType()) {
            styleBody = new WKLayoutStyle(
                    paperWidth
                    , paperHeight - ReaderConsts.getPaddingTop() - ReaderConsts.getPaddingBottom()
                    , _theme.getLineSpacing()
                    , _theme.getParagraphSpacing()
                    , _theme.getKerning()
                    , _theme.getFontFamily()
                    , _theme.getFontSize()
                    , _theme.getTextColor()
                    , sumOfPage
                    , false
                    , layoutDirection
                    , true
                    , BDBookHelper.mBookStatusEntity.mFileType);
        } else {
            styleBody = new WKLayoutStyle(
                    paperWidth - ReaderConsts.getPaddingLeft() - ReaderConsts.getPaddingRight()
                    , paperHeight - ReaderConsts.getPaddingTop() - ReaderConsts.getPaddingBottom()
                    , _theme.getLineSpacing()
                    , _theme.getParagraphSpacing()
                    , _theme.getKerning()
                    , _theme.getFontFamily()
                    , _theme.getFontSize()
                    , _theme.getTextColor()
                    , sumOfPage
                    , false
                    , layoutDirection
                    , true
                    , BDBookHelper.mBookStatusEntity.mFileType);
        }
        return styleBody;
    }

    /**
     * Hides the loading view, refreshes the header background, reports loading stop, and then
     * updates the pages.
     */
    public void toRefreshBody(boolean isHighPriority, Activity activity) {

        if (LCAPI.$()._ui().mBookLoadingListener != null) {
            LCAPI.$()._ui().mBookLoadingListener.setLoadingViewShow(false);
        }
        if (fixRootView != null) {
            fixRootView.refreshHeaderViewBackground();
        }
        if (mBDReaderInterface != null) {
            mBDReaderInterface.onLoadingStop(activity);
        }

        // A high-priority refresh notifies the whole pager dataset, and a normal one refreshes
        // only the existing BDReaderRootView children.
        if (LCAPI.$().ui().mBookManager != null) {
            ViewPagerActionListener pageAction = LCAPI.$().ui().mBookManager.getViewPagerAction();
            if (pageAction != null) {
                if (isHighPriority) {// 全局更新
                    pageAction.toNotifyDataSetChanged();
                } else {
                    BDReaderRootView bRootView;
                    for (int y = 0; y < pageAction.getAllChildCount(); y++) {
                        View dd = pageAction.getChildViewByIndex(y);
                        if (dd != null && dd instanceof BDReaderRootView) {
                            bRootView = (BDReaderRootView) dd;
                            bRootView.refreshBody(false);
                            //重置背景颜色
                            bRootView.refreshBackground();
                        }
                    }
                }

            }
        }

    }

    /**
     * Returns null when there is no reader interface.
     */
    public Typeface getDefaultTypeface() {
        if (mBDReaderInterface != null) {
            return mBDReaderInterface.getDefaultFace();
        }
        return null;
    }

    /**
     * Without an interface the result is a two-element array whose entries are both null, so
     * callers can still index 0 and 1.
     */
    public String[] getStyleJson(int mFileType) {
        if (mBDReaderInterface != null) {
            return mBDReaderInterface.getStyleJson(mFileType);
        }
        return new String[2];
    }

    /**
     * False whenever no reader interface is set.
     */
    public boolean isSpeechMode() {

        return mBDReaderInterface != null && mBDReaderInterface.isSpeechMode();
    }

    /**
     * Clears the retrieval view on every BDReaderRootView child of the pager, whichever pager type
     * is in use.
     */
    public void clearRetrievalView() {
        if (LCAPI.$().ui().mBookManager != null) {
            BDReaderRootView bRootView;
            ViewPagerActionListener pageAction = LCAPI.$().ui().mBookManager.getViewPagerAction();
            if (pageAction != null) {
                if (pageAction instanceof BookViewPage) {
                    for (int y = 0; y < pageAction.getAllChildCount(); y++) {
                        View dd = pageAction.getChildViewByIndex(y);
                        if (dd != null && dd instanceof BDReaderRootView) {
                            bRootView = (BDReaderRootView) dd;
                            bRootView.clearRetrievalView();
                        }
                    }
                } else {
                    for (int y = 0; y < pageAction.getAllChildCount(); y++) {
                        View dd = pageAction.getChildViewByIndex(y);
                        if (dd != null && dd instanceof BDReaderRootView) {
                            bRootView = (BDReaderRootView) dd;
                            bRootView.clearRetrievalView();
                        }
                    }
                }

            }
        }

    }

    /**
     * Long-press coordinates and callback go to the interface unchanged; nothing happens without
     * one.
     */
    public void onLongPressGesture(float x, float y, BDReaderCallBack readerCallBack) {

        if (mBDReaderInterface != null) {
            mBDReaderInterface.onLongPressGesture(x, y, readerCallBack);
        }

    }

    public void onViewPagerHelperScroll() {
        if (mBDReaderInterface != null) {
            mBDReaderInterface.onViewPagerHelperScroll();
        }

    }

    /**
     * Returns null when there is no interface or when the interface gives no view.
     */
    public View getSpecialLastPageView(Context context) {
        View view = null;
        if (mBDReaderInterface != null) {
            view = mBDReaderInterface.onGetSpecialLastPageView(context);
        }
        return view;
    }

    /**
     * The selection bar view comes from the interface, or is null without one.
     */
    public View getSelectBarView(Context context, int[] xy, String text) {
        View view = null;
        if (mBDReaderInterface != null) {
            view = mBDReaderInterface.getSelectFlowBar(context, xy, text);
        }
        return view;
    }

    /**
     * Closes the note view and selection, then removes the notation listener's business view.
     */
    public void removeSelectBarView() {
        if (mBdReaderNotationListener != null) {
            mBdReaderNotationListener.hideNoteView();
            mBdReaderNotationListener.endSelect();
            mBdReaderNotationListener.removeBusinessView();
        }
    }

    /**
     * Without an interface the URL is wrapped in a plain GlideUrl, so image loading still works
     * with no custom headers.
     */
    public GlideUrl loadReaderImage(String url) {
        GlideUrl glideUrl = null;
        if (mBDReaderInterface != null) {
            glideUrl = mBDReaderInterface.loadReaderImage(url);
        } else {
            glideUrl = new GlideUrl(url);
        }

        return glideUrl;
    }

    /**
     * Without an interface the view is stretched to MATCH_PARENT; either way the pager then
     * refreshes its previous screen index.
     */
    public void refreshSpecialViewHeight(View fullView) {
        if (mBDReaderInterface != null) {
            mBDReaderInterface.refreshSpecialViewHeight(fullView);
        } else {
            // Assumes the view already has layout params, since they are modified in place.
            ViewGroup.LayoutParams lp = fullView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fullView.setLayoutParams(lp);
        }
        if (LCAPI.$().ui().isValidateBookManager()) {
            LCAPI.$().ui().mBookManager.getViewPagerAction().refreshPreScreenIndex();
        }
    }

    /**
     * Jumps only when the book manager is valid; the index goes straight to gotoPage.
     */
    public void setCurrentItem(int currentItem) {
        if (LCAPI.$().ui().isValidateBookManager()) {
            LCAPI.$().ui().mBookManager.getViewPagerAction().gotoPage(currentItem);
        }
    }

    /**
     * Expands the page only when the book manager is valid and has a pager.
     */
    public void expandReaderPage() {
        if (LCAPI.$().ui().isValidateBookManager() && LCAPI.$().ui().mBookManager
                .getViewPagerAction() != null) {
            LCAPI.$().ui().mBookManager.getViewPagerAction().expandReaderPage();
        }
    }

    /**
     * False whenever the book manager or pager is missing.
     */
    public boolean isReaderPageFolded() {
        return LCAPI.$().ui().isValidateBookManager() && LCAPI.$().ui().mBookManager
                .getViewPagerAction() != null && LCAPI.$().ui().mBookManager.getViewPagerAction()
                .isReaderPageFolded();
    }

    /**
     * Returns the fixed value 4.
     */
    public int getTrialCount() {
        return 4;
    }

    public IBDReaderNotationListener getBdReaderNotationListener() {
        return mBdReaderNotationListener;
    }


    /**
     * The listener set here is closed on config changes, held back in scroll callbacks and cleared
     * when the activity finishes.
     */
    public void setBdReaderNotationListener(IBDReaderNotationListener bdReaderNotationListener) {
        this.mBdReaderNotationListener = bdReaderNotationListener;
    }

    /**
     * Saves the reading position: it builds a bookmark for the current screen, adds a chapter
     * title and a 0 to 100 percentage, and passes them with the book's extra data to the reader
     * interface.
     */
    public void toSaveHistory() {
        if (LCAPI.$().core().isValidateLayoutManager()) {
            int pageIndex = BDBookHelper.mScreenIndex;

            // Nothing is saved when the layout manager is invalid or returns no bookmark.
            WKBookmark bookmark = LCAPI.$().core().mLayoutManager.bookmarkFrom(pageIndex, false);
            if (bookmark != null) {

                // When the last file is the recommend page and the current screen shows it, the
                // bookmark is moved back one file and one screen, so history points at real
                // content.
                if (BDBookHelper.mWkBook != null && BDBookHelper.mWkBook.mFiles != null && bookmark.mFileIndex > 0) {
                    if (BDBookHelper.mWkBook.mFiles[BDBookHelper.mWkBook.mPageNums - 1] != null && BDBookHelper
                            .mWkBook.mFiles[BDBookHelper.mWkBook.mPageNums - 1].endsWith("recommendpage.json") &&
                            LCAPI.$().core().mLayoutManager instanceof LayoutManager && ((LayoutManager)
                            LCAPI.$().core().mLayoutManager).recommandPageScreen(pageIndex)) {
                        bookmark.mFileIndex--;
                        pageIndex--;
                    }
                }

                float percent = 0;
                // While the book is incomplete with dictionary data, progress is chapter-based
                // from that list; otherwise it comes from ChapterManager or the screen position.
                if (!BDBookHelper.mFullBookCompleted) {
                    ArrayList<DictFileInfoModel> chapterInfos = BDBookHelper.mBookStatusEntity.mDictFileInfos;
                    if (chapterInfos != null && chapterInfos.size() > 0) {
                        ChapterInfoModel mChapterInfoModel;
                        // Inside the dictionary list the chapter comes from catalogBeginID, or is
                        // a placeholder when that id is negative; outside the list it is looked up
                        // by screen index.
                        if (bookmark.mFileIndex < chapterInfos.size()) {
                            if (chapterInfos.get(bookmark.mFileIndex).catalogBeginID >= 0) {
                                mChapterInfoModel = ChapterManager.getInstance().getChapterInfo(chapterInfos
                                        .get(bookmark.mFileIndex).catalogBeginID);
                            } else {
                                mChapterInfoModel = new ChapterInfoModel(0, 0);
                            }

                        } else {
                            mChapterInfoModel = ChapterManager.getInstance().getChapterInfoModel(pageIndex);
                        }
                        // The total uses the list size when the bookmark falls inside the list,
                        // otherwise ChapterManager's total, and never below 1.
                        int sumChapter = bookmark.mFileIndex < chapterInfos.size() ? chapterInfos.size() :
                                ChapterManager.getInstance().getTotalChapterCount();

                        sumChapter = sumChapter < 1 ? 1 : sumChapter;

                        int curChapter = 1;
                        if (mChapterInfoModel != null) {
                            // Inside the list the 0-based file index is used, hence the +1 below;
                            // outside it the chapter id is used.
                            curChapter = bookmark.mFileIndex < chapterInfos.size() ? bookmark.mFileIndex :
                                    mChapterInfoModel.id;
                            bookmark.mContent = mChapterInfoModel.title;
                        }


                        // Integer arithmetic: curChapter 2 of 5 chapters gives 100 * 3 / 5 = 60.
                        // With 7 chapters it gives 300 / 7 = 42, truncated before widening to
                        // float.
                        percent = (100 * (curChapter + 1)) / sumChapter;

                    } else {
                        // Without dictionary data the chapter title comes from the bookmark
                        // lookup.
                        ChapterInfoModel mChapterInfoModel = ChapterManager.getInstance()
                                .getChapterInfoModel(bookmark);
                        if (mChapterInfoModel != null) {
                            bookmark.mContent = mChapterInfoModel.title;
                        }
                        if (!BDBookHelper.mFullBookCompleted) {
                            mChapterInfoModel = ChapterManager.getInstance().getChapterInfoModel(pageIndex);
                            // A missing chapter counts as chapter 0.
                            int curChapter = mChapterInfoModel == null ? 0 : mChapterInfoModel.id;
                            int sumChapter = ChapterManager.getInstance().getTotalChapterCount();

                            sumChapter = sumChapter < 1 ? 1 : sumChapter;

                            // Keeps one decimal place: chapter 3 of 7 gives 3000 / 7 = 428 in
                            // integers, then 428 / 10.0 = 42.8.
                            percent = (1000 * curChapter) / sumChapter / 10.0f;
                        } else {
                            percent = (pageIndex + 1) * 1.0F * 100 / (BDBookHelper.mScreenCount == 0 ? (pageIndex + 1)
                                    * 100 * 1.0F
                                    : BDBookHelper.mScreenCount * 1.0F);
                        }
                    }
                } else {
                    // For a complete book the title comes from the bookmark and the percentage
                    // from the screen position.
                    ChapterInfoModel mChapterInfoModel = ChapterManager.getInstance().getChapterInfoModel(bookmark);
                    if (mChapterInfoModel != null) {
                        bookmark.mContent = mChapterInfoModel.title;
                    }
                    // With mScreenCount 40 and pageIndex 9, percent is 10 * 100 / 40 = 25. A
                    // screen count of 0 makes the divisor (pageIndex + 1) * 100, so pageIndex 4
                    // gives 500 / 500 = 1.
                    percent = (pageIndex + 1) * 1.0F * 100 / (BDBookHelper.mScreenCount == 0 ? (pageIndex + 1) * 100 *
                            1.0F
                            : BDBookHelper.mScreenCount * 1.0F);
                }
                // Caps the value at 100, since the +1 in the chapter formula can push it above.
                if (percent > 100) {
                    percent = 100;
                }
                // The saved screen number includes any step back from the recommend page.
                bookmark.mScreenNum = pageIndex;

                // The percentage is passed as a float between 0 and 100, together with the book's
                // mExtra data.
                if (null != mBDReaderInterface) {
                    mBDReaderInterface.onSaveViewHistory(BDBookHelper.mWkBook.mExtra, bookmark, percent);
                }
            }
        }
    }
}
