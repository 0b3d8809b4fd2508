/*
 * The hand-off starts in onCreate: it resets the shared screen counters in BDBookHelper,
 * initialises the layout core, registers for the events in LAYOUT_EVENTS and builds the pager
 * before openBook starts the layout. Layout events are moved onto the main thread and dispatched
 * in onLayoutEvent, which keeps the shared index, count and offset in BDBookHelper in step with
 * the pager. mFinished is set on an early exit and by finish, and after that no event, key or
 * lifecycle callback reaches the core or the host listeners.
 */
package com.baidu.bdlayout.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.bdlayout.R;
import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.core.CoreApiAdapter;
import com.baidu.bdlayout.api.ui.UIApiAdapter;
import com.baidu.bdlayout.api.ui.listener.BookLoadingListener;
import com.baidu.bdlayout.api.ui.listener.OperationInterceptListener;
import com.baidu.bdlayout.base.event.EventHandler;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.layout.entity.BookStatusEntity;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.entity.WKLayoutProcessType;
import com.baidu.bdlayout.layout.manager.BaseLayoutManager;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;
import com.baidu.bdlayout.ui.sliding.SlidingBackActivity;
import com.baidu.bdlayout.ui.widget.BDReaderLoadingView;
import com.baidu.bdlayout.ui.widget.bookviewpage.BookViewAdapter;
import com.baidu.bdlayout.ui.widget.bookviewpage.BookViewPage;
import com.baidu.bdlayout.ui.widget.bookviewpage.IBookAdapter;
import com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage.RecyclerViewPage;
import com.baidu.bdlayout.ui.widget.bookviewpage.recyclerviewpage.RecyclerViewPageAdapter;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;

import java.util.Hashtable;

/**
 * The reader screen. It takes the book from the BDBookHelper statics, starts the layout core on
 * it, shows its screens in a vertical list (RecyclerViewPage) or a stacked pager (BookViewPage),
 * and passes the layout events and its own lifecycle to the listeners registered with LCAPI.
 */
public class BDBookActivity extends SlidingBackActivity implements BookLoadingListener, OperationInterceptListener {

    /**
     * Only these event types reach onLayoutEvent; a new case in its switch also needs its type
     * added here.
     */
    private static final int[] LAYOUT_EVENTS = {WKEvents.bookCompleted, WKEvents.screenCountChange,
            WKEvents.responseLayout, WKEvents.ready, WKEvents.drawResource, WKEvents.error, WKEvents.lackOfFile,
            WKEvents.lackOfXReaderFile, WKEvents.sdfAvailableFroCurrentRequest,
            WKEvents.progressBar, WKEvents.clearBookPageCache};

    /**
     * Stays null when onCreate exits early, which is why the public entry points check it.
     */
    private BaseLayoutManager mLayoutManager;
    /**
     * The pager view seen through its action interface; both page widgets implement it.
     */
    private ViewPagerActionListener mViewPager;
    private IBookAdapter mAdapter;
    private BDReaderLoadingView mLoadingView;
    private BDReaderRootBottomContainer mRootBottomContainer;
    /**
     * Set before release work starts, so finish releases only once and queued layout events are
     * dropped afterwards.
     */
    private boolean mFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The book is handed over through statics; without it there is nothing to show.
        if (!LCAPI.$().ui().checkDataIsReady() || LCAPI.$()._ui() == null || LCAPI.$()._core() == null) {
            // Setting the flag first makes finish skip the release steps, which would otherwise
            // touch the layout manager and pager that were never created.
            mFinished = true;
            finish();
            return;
        }
        setContentView(R.layout.bdreader_book_activity);
        mLoadingView = (BDReaderLoadingView) findViewById(R.id.bdreader_loading_view);
        mRootBottomContainer = (BDReaderRootBottomContainer) findViewById(R.id.bdreader_root_bottom_container);
        Intent intent = getIntent();
        if (intent.hasExtra("loading_color_0")) {
            // Both colours apply only when the first extra is present; a missing second colour
            // defaults to 0.
            mLoadingView.setLoadingColor(intent.getIntExtra("loading_color_0", 0), intent.getIntExtra("loading_color_1", 0));
        }
        LCAPI.$().registerUIAPI(this);

        BookStatusEntity status = BDBookHelper.mBookStatusEntity;
        WKBook book = BDBookHelper.mWkBook;
        // The shared counters are reset so a previous book's index or count does not leak into the
        // comparisons in setScreenCount and the ready event.
        BDBookHelper.mScreenIndex = 0;
        BDBookHelper.mScreenCount = 0;
        BDBookHelper.mScreenOffset = 0;
        BDBookHelper.mFullBookCompleted = false;
        LCAPI.$().core().initLayoutCore(getApplicationContext(), LCAPI.$()._core().mCoreInputListener.onLoadCacheDir(),
                status.mFileType, status.mLayoutType, status.mLayoutState, book.mOriginDocType, BDBookHelper.mBXreader);
        mLayoutManager = LCAPI.$().core().mLayoutManager;
        // The handlers are added before openBook starts the layout, so the first events of this
        // open are delivered.
        for (int type : LAYOUT_EVENTS) {
            mLayoutManager.addEventHandler(type, mLayoutEventHandler);
        }

        // The pager must exist before initBookManager, which is given it.
        initViewPager(status);
        LCAPI.$().ui().initBookManager(this, mViewPager);
        UIApiAdapter ui = LCAPI.$()._ui();
        if (ui.mUIRootViewLayoutListener != null) {
            ui.mUIRootViewLayoutListener.onInitRootBottomContainer(this, mRootBottomContainer);
            ui.mUIRootViewLayoutListener.regiestUiListener(this);
            ui.mUIRootViewLayoutListener.onInitView();
        }
        if (ui.mBDBookActivityListener != null) {
            ui.mBDBookActivityListener.onCreateActivity(this);
        }
        // A mode switch finished the previous screen and opened this one on the same book.
        if (BDBookHelper.reopen) {
            // Cleared at once so only the first screen opened after the switch reports the reopen.
            BDBookHelper.reopen = false;
            if (ui.mUIBookLayoutListener != null) {
                ui.mUIBookLayoutListener.onReopen();
            }
        }
        openBook();
    }

    private void initViewPager(BookStatusEntity status) {
        View pager;
        // XReader books always use the vertical list; other books use it only when the vertical
        // page effect is chosen.
        if (BDBookHelper.mBXreader || status.mPageTransState == TransformerEffect.VERTICAL) {
            pager = new RecyclerViewPage(this);
            mAdapter = new RecyclerViewPageAdapter(this);
        } else {
            pager = new BookViewPage(this);
            mAdapter = new BookViewAdapter(this);
        }
        // The cast holds because both page classes implement ViewPagerActionListener.
        mViewPager = (ViewPagerActionListener) pager;
        UIApiAdapter ui = LCAPI.$()._ui();
        if (ui.mUIBookLayoutListener != null) {
            // The fold setting is applied before the adapter is attached to the pager.
            mAdapter.setNeedFolded(ui.mUIBookLayoutListener.foldReaderPage());
        }
        mViewPager.toSetAdapter(mAdapter);
        mViewPager.initSetting();
        if (ui.mUIRootViewLayoutListener != null) {
            int[] background = ui.mUIRootViewLayoutListener.onGetBackgroundResource(this);
            // A first entry of 0 means no background colour, and the pager keeps its own.
            if (background != null && background[0] != 0) {
                mViewPager.toSetBackgroundColor(background[0]);
            }
        }
        ((FrameLayout) findViewById(R.id.bdreader_page_container)).addView(pager,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the style and hands the book to the layout core; the screens follow as its events.
     */
    private void openBook() {
        UIApiAdapter ui = LCAPI.$()._ui();
        // The loading view stays up until a progressBar event with true, or an error event, hides
        // it.
        setLoadingViewShow(true);
        if (ui.mUIBookLayoutListener != null) {
            ui.mUIBookLayoutListener.onLoadingStart(this);
        }
        LCAPI.$()._core().mCoreInputListener.onOpenBook(this);
        WKBook book = BDBookHelper.mWkBook;
        boolean hasLayoutListener = ui.mUIBookLayoutListener != null;
        String styleFile = hasLayoutListener ? ui.mUIBookLayoutListener.getStyleFileName() : null;
        String generalStyleFile = hasLayoutListener ? ui.mUIBookLayoutListener.getGeneralStyleFileName() : null;
        // The file array's length is passed as the file count, and the style and hyphen arguments
        // are null when no layout listener is registered.
        mLayoutManager.open(book.mUri, book.mFilePreUri,
                hasLayoutListener ? ui.mUIBookLayoutListener.loadBdBookStyle() : null, styleFile,
                generalStyleFile, book.mFiles, book.mFiles.length, null,
                WKLayoutProcessType.WKLayoutProcessType_PAGE,
                hasLayoutListener ? ui.mUIBookLayoutListener.getHyphenPath() : null, false, 0, 0);
    }

    /**
     * Lays the book out again from the start of the current screen; with fixLdfError the stored
     * layout of the book is dropped first.
     */
    public void reopen(boolean fixLdfError) {
        // Null after an early exit from onCreate, so there is no book to reopen.
        if (mLayoutManager == null) {
            return;
        }
        if (fixLdfError) {
            // Dropping the stored layout for this URI makes the next open lay the book out from
            // scratch.
            mLayoutManager.remove(BDBookHelper.mWkBook.mUri);
        }
        if (LCAPI.$()._ui().mUIBookLayoutListener != null) {
            LCAPI.$()._ui().mUIBookLayoutListener.onReopen();
        }
        openBook();
    }

    /**
     * Records the screen being read; with needInput the layout core moves there too and lays it
     * out when its text is not assigned yet.
     */
    public void setReadingProgressCurrent(int screenIndex, boolean needInput) {
        // Recorded even without needInput, because the ready event and setScreenCount compare
        // against this shared index.
        BDBookHelper.mScreenIndex = screenIndex;
        // The checks short-circuit: requestToScreen runs only when the core accepts the move and
        // the page is not yet ready to build.
        if (needInput && mLayoutManager != null
                && mLayoutManager.setCurrentScreen(screenIndex, BDBookHelper.mFullBookCompleted)
                && !mLayoutManager.isReadyToInitializePage(screenIndex)) {
            mLayoutManager.requestToScreen(screenIndex);
        }
    }

    private EventHandler mLayoutEventHandler = new EventHandler() {
        @Override
        public void onEvent(final int type, final Object obj) {
            // Some events come from layout threads; the screen is only touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An event queued before finish but run after it is dropped here.
                    if (!mFinished) {
                        // Every subscribed event carries a Hashtable of LayoutFields keys, and the
                        // handlers below read from it.
                        onLayoutEvent(type, (Hashtable<Object, Object>) obj);
                    }
                }
            });
        }
    };

    private void onLayoutEvent(int type, Hashtable<Object, Object> params) {
        UIApiAdapter ui = LCAPI.$()._ui();
        CoreApiAdapter core = LCAPI.$()._core();
        switch (type) {
            case WKEvents.ready:
                // The core is ready; a finished layout (or an XReader book) knows its screen count.
                int fullCount = (Integer) params.get(LayoutFields.screenCount);
                if (fullCount > 0) {
                    BDBookHelper.mFullBookCompleted = true;
                    setScreenCount(0, fullCount);
                }
                // The host's saved history picks the start position; a negative result means no
                // position to restore.
                int screenIndex = mLayoutManager.requestToBookmark(ui.mBDBookActivityListener != null
                        ? ui.mBDBookActivityListener.onBDBookActivityUploadViewHistory() : null);
                // The jump is applied only when the count is already known: fullCount 120 and
                // bookmark index 37 open page 37, while with a count of 0 the index is ignored
                // here.
                if (screenIndex >= 0 && fullCount > 0) {
                    BDBookHelper.mScreenIndex = screenIndex;
                    mViewPager.gotoPage(screenIndex);
                }
                break;
            case WKEvents.bookCompleted:
                // The whole book is paged: the core switches to its full page list.
                BDBookHelper.mFullBookCompleted = true;
                mLayoutManager.setFullPagingCompletedState(true);
                // fall through: lay out the current screen of the new count
            case WKEvents.sdfAvailableFroCurrentRequest:
                // The offset is read before setScreenCount, so it matches the new count.
                BDBookHelper.mScreenOffset = mLayoutManager.getScreenOffset();
                setScreenCount((Integer) params.get(LayoutFields.screenIndex), (Integer) params.get(LayoutFields.screenCount));
                // setScreenCount may have just changed the shared index, so this requests the
                // index as updated.
                mLayoutManager.requestToScreen(BDBookHelper.mScreenIndex);
                break;
            case WKEvents.screenCountChange:
                BDBookHelper.mScreenOffset = mLayoutManager.getScreenOffset();
                setScreenCount((Integer) params.get(LayoutFields.screenIndex), (Integer) params.get(LayoutFields.screenCount));
                break;
            case WKEvents.responseLayout:
                // A missing refresh flag counts as false.
                boolean refresh = params.get(LayoutFields.refresh) != null && (Boolean) params.get(LayoutFields.refresh);
                if (ui.mUIRefreshViewListener != null) {
                    ui.mUIRefreshViewListener.reFreshBody(refresh, this);
                }
                break;
            case WKEvents.progressBar:
                // Only a true flag hides the loading view; false or missing leaves it as it is.
                if (params.get(LayoutFields.progressBar) != null && (Boolean) params.get(LayoutFields.progressBar)) {
                    setLoadingViewShow(false);
                }
                break;
            case WKEvents.drawResource:
                if (ui.mUIRefreshViewListener != null) {
                    ui.mUIRefreshViewListener.drawResource((String) params.get(LayoutFields.type), params);
                }
                break;
            case WKEvents.lackOfFile:
            case WKEvents.lackOfXReaderFile:
                // A file of the window is missing: the host fetches it and calls filePrepared.
                int errorIndex = (Integer) params.get(LayoutFields.fileIndex);
                // A missing range falls back to the single missing file: fileIndex 4 with no begin
                // or end asks for files 4 to 4, and a missing page state defaults to 1.
                int begin = params.get(LayoutFields.beginFileIndex) != null ? (Integer) params.get(LayoutFields.beginFileIndex) : errorIndex;
                int end = params.get(LayoutFields.endFileIndex) != null ? (Integer) params.get(LayoutFields.endFileIndex) : errorIndex;
                int state = params.get(LayoutFields.pagestate) != null ? (Integer) params.get(LayoutFields.pagestate) : 1;
                if (type == WKEvents.lackOfFile) {
                    core.mCoreInputListener.onLackOfFile((String) params.get(LayoutFields.bookUri), errorIndex, begin, end,
                            BDBookHelper.mWkBook.mFiles, state);
                } else {
                    core.mCoreInputListener.onLackOfXReaderFile((String) params.get(LayoutFields.bookUri), errorIndex, begin, end,
                            BDBookHelper.mWkBook.mFiles, state);
                }
                break;
            case WKEvents.error:
                // An error ends loading and lets the host react through onLoadingStop.
                setLoadingViewShow(false);
                if (ui.mUIBookLayoutListener != null) {
                    ui.mUIBookLayoutListener.onLoadingStop(this);
                }
                break;
            case WKEvents.clearBookPageCache:
                if (ui.mUIViewPagerListener != null) {
                    ui.mUIViewPagerListener.onClearBookPageCache();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is resized only when the count actually changes.
     */
    private void setScreenCount(int screenIndex, int screenCount) {
        BDBookHelper.mScreenCount = screenCount;
        if (mAdapter.getPageCount() != screenCount) {
            mAdapter.autoSetPageCount(screenCount);
        }
        // The pager moves when the index differs, and always for index 0: with the shared index at
        // 5, an event with index 5 stays put, but index 0 always runs gotoPage(0), even when the
        // shared index is already 0.
        if (screenIndex != BDBookHelper.mScreenIndex || screenIndex == 0) {
            BDBookHelper.mScreenIndex = screenIndex;
            mViewPager.gotoPage(screenIndex);
        }
    }

    @Override
    public boolean isLoadingShow() {
        // False while the view is missing, as it is after an early exit.
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setLoadingViewShow(boolean isVisible) {
        if (mLoadingView != null) {
            mLoadingView.showLoadingView(isVisible);
        }
    }

    @Override
    public void needInterceptViewpage(boolean isIntercept) {
        if (mViewPager != null) {
            // Null before initViewPager, and the call is then ignored.
            mViewPager.setNeedIntercept(isIntercept);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an early exit no host or core listener is told of the resume.
        if (mFinished) {
            return;
        }
        if (LCAPI.$()._ui().mBDBookActivityListener != null) {
            LCAPI.$()._ui().mBDBookActivityListener.onBDBookActivityResume(this);
        }
        LCAPI.$()._core().mCoreInputListener.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mFinished) {
            LCAPI.$()._core().mCoreInputListener.onActivityPause(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The core listener may consume the key first; otherwise the default handling runs.
        if (!mFinished && LCAPI.$()._core().mCoreInputListener.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The host may consume Back and keep the screen open.
        if (!mFinished && LCAPI.$()._ui().mBDBookActivityListener != null
                && LCAPI.$()._ui().mBDBookActivityListener.onBackBtnClick(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!mFinished && LCAPI.$()._ui().mBDBookActivityListener != null) {
            LCAPI.$()._ui().mBDBookActivityListener.onBDBookActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Releases the book, unless a mode switch is opening it again in a new screen, which then
     * owns the layout core and the listeners.
     */
    @Override
    public void finish() {
        if (!mFinished) {
            mFinished = true;
            // Handlers are removed before the pager and core are released, so no further event
            // reaches this screen.
            mLayoutManager.removeAllEventHandler();
            mViewPager.clearResource();
            mLayoutManager.cancel();
            if (!BDBookHelper.reopen) {
                if (LCAPI.$()._ui().mBDBookActivityListener != null) {
                    LCAPI.$()._ui().mBDBookActivityListener.onBDBookActivityFinish(this, false);
                }
                LCAPI.$().core().destoryLayoutManager();
                LCAPI.$().ui().destroyBookManager();
            }
        }
        // super.finish always runs, even on repeated calls where the release above is skipped.
        super.finish();
    }
}
