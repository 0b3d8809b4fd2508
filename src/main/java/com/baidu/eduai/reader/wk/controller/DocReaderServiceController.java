/*
 * Adapts the reader engine's callbacks to a single document that is shown either as Bdef data
 * (reader type 0) or XReader data (any other type, with 1 treated as XReader). The constructor
 * derives per-document cache directories and points the engine at the online or local one. When
 * the engine reports a missing page file, the page state is parked in a sparse map and a batch
 * download task is started. The task's completion callback hands the page back to the engine. A
 * header bar supplies back, favourite, read-mode, PPT-play and offline actions. Switching mode
 * rewrites the book's paths and reopens it through the shared helper.
 */
package com.baidu.eduai.reader.wk.controller;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.DocDataSourceWrapper;
import com.baidu.eduai.reader.wk.NewReaderServiceHelper;
import com.baidu.eduai.reader.wk.config.ReaderSettings;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.ppt.view.ImageReaderActivity;
import com.baidu.eduai.reader.wk.ppt.view.PPTReaderActivity;
import com.baidu.eduai.reader.wk.task.BdefOnlineCacheTask;
import com.baidu.eduai.reader.wk.task.DocCacheTaskFactory;
import com.baidu.eduai.reader.wk.task.XReaderCacheTask;
import com.baidu.eduai.reader.wk.trace.WkTraceLog;
import com.baidu.eduai.reader.wk.utils.NetUtil;
import com.baidu.eduai.reader.wk.utils.ParseSmallPicUtil;
import com.baidu.eduai.reader.wk.utils.ScreenUtil;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.reader.wk.utils.WkPreferencesUtil;
import com.baidu.eduai.reader.wk.view.BusinessRootView;
import com.baidu.eduai.reader.wk.view.CustomPopWindow;
import com.baidu.eduai.wenkumanager.FileUtils;
import com.baidu.eduai.wenkumanager.R;
import com.baidu.eduai.wenkumanager.WenkuImageLoad;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.ReaderOperator;

import java.io.File;

/**
 * Acts both as the engine's service controller and as the listener for its own header bar, so
 * header clicks come back into this object.
 */
public class DocReaderServiceController extends ReaderServiceController implements BusinessRootView.ITopBarListener {

    private static final String TAG = "DocReaderServiceController";
    /**
     * Duration in milliseconds of each header slide animation.
     */
    private static final int ANIMATION_DURATION = 250;

    private Context mContext;
    private NewWenkuBook mBook;
    private NewReaderServiceHelper mReaderService;
    private IOnReaderServiceListener mListener;
    private String mDocXReaderOfflineCacheDir;
    private String mDocBdefOfflineCacheDir;
    private String mDocBdefOnlineCacheDir;

    private String mDocId;
    private BusinessRootView mHeaderView;

    /**
     * Tracks the state the header is heading towards, not whether an animation has finished;
     * showHeaderBar uses it to drop repeated scroll events.
     */
    private boolean isHeaderBarShow = true;
    private ObjectAnimator mHeaderAnimator;

    /**
     * Page states waiting for a download, keyed by the one-based file number (fileIndex + 1),
     * which matches the cache file name "<n>.json".
     */
    private SparseArray<Integer> mPageStateIntegerMap = new SparseArray<Integer>();
    /**
     * Number of page files requested per download batch before trimming at the end of the
     * document.
     */
    private int mDefaultPageCount = 11;

    /**
     * Callbacks to the hosting screen; every call site checks for a null listener first, so none
     * of them is required.
     */
    public interface IOnReaderServiceListener {

        void onDocFavorite(String docId, boolean favorited);

        void onDocClosed(Activity activity, String docId);

        void onOpenXReaderMode(Activity activity);

        void onOpenBdefMode(Activity activity);
    }

    /**
     * The order matters: the cache directories need mDocId, the book paths need the directories,
     * and the TTF check reads the current cache directory from those paths. mReaderService must be
     * set before openBook is called.
     */
    public DocReaderServiceController(Context context, NewWenkuBook book) {

        mContext = context;

        mBook = book;

        mDocId = book.docId;

        initCacheEnv();

        initBookCachePath(mBook);

        checkXReaderDocEnv();

        mReaderService = NewReaderServiceHelper.getInstance();

    }

    /**
     * Builds the XReader offline, Bdef offline and Bdef online directories for this document id
     * and creates them on disk.
     */
    private void initCacheEnv() {

        mDocXReaderOfflineCacheDir = ReaderSettings.getOfflineXreaderBookCacheDir(mDocId);
        mDocBdefOfflineCacheDir = ReaderSettings.getOfflineBdefBookCacheDir(mDocId);
        mDocBdefOnlineCacheDir = ReaderSettings.getOnlineBdefBookCacheDir(mDocId);

        FileUtils.makeDirs(mDocXReaderOfflineCacheDir);
        FileUtils.makeDirs(mDocBdefOfflineCacheDir);
        FileUtils.makeDirs(mDocBdefOnlineCacheDir);
    }

    /**
     * Type 0 gets separate Bdef offline and online directories; for any other type, both paths are
     * the XReader offline directory. The engine's online and local directories are then set from
     * the book, so getCurrentCacheDir follows these values.
     */
    private void initBookCachePath(NewWenkuBook book) {

        if (book.recommenedReaderType == 0) {
            book.offlinePath = mDocBdefOfflineCacheDir;
            book.onlinePath = mDocBdefOnlineCacheDir;
        } else {
            book.offlinePath = mDocXReaderOfflineCacheDir;
            book.onlinePath = mDocXReaderOfflineCacheDir;
        }

        setOnlineDir(mBook.onlinePath);
        setLocalDir(mBook.offlinePath);
    }

    /**
     * Only type 1 tells the engine that fonts are available in the current cache directory; it
     * runs again in openBook, so after a mode switch it sees the new paths.
     */
    private void checkXReaderDocEnv() {

        if (mBook.recommenedReaderType == 1) {
            ReaderOperator.onTtfLoaded(getCurrentCacheDir());
        }
    }

    public void setOnReaderServiceListener(IOnReaderServiceListener listener) {
        mListener = listener;
    }

    /**
     * Returns the helper's result from opening the book with this controller as the service.
     */
    public boolean openBook() {

        checkXReaderDocEnv();

        return mReaderService.openBook(mContext, mBook, this);
    }

    @Override
    public void initReader() {

    }

    /**
     * The engine asks for a page whose file is absent from its view. If "<fileIndex + 1>.json" is
     * already in the cache, the engine is told at once. Otherwise the page state is stored and a
     * batch download starts at this index.
     */
    @Override
    public void onLackOfFile(String bookUri, int fileIndex, int trueFileIndex, int trueBeginFileIndex, int trueEndFileIndex,
                             int pageState) {

        Logger.i("---onLackOfFile--fileIndex:" + fileIndex + "--pageState:" + pageState);

        String filePath = getCurrentCacheDir() + File.separator + (fileIndex + 1) + ".json";
        boolean dataExisted = FileUtils.isfileExists(filePath);

        if (dataExisted) {
            ReaderOperator.filePrepared(mDocId, getCurrentCacheDir(), fileIndex, pageState);

        } else {
            mPageStateIntegerMap.put(fileIndex + 1, pageState);
            loadDocData(fileIndex);

        }

    }

    /**
     * Works out the batch size and sends the request to the loader for the current format.
     * Example: with page "20", fileIndex 15 gives 11 + 15 + 1 = 27 > 20, so rn = 20 - 15 = 5;
     * fileIndex 5 gives 17 ≤ 20, so rn stays 11. mBook.page must parse as an integer, or
     * Integer.valueOf throws.
     */
    private void loadDocData(int fileIndex) {

        if (mBook == null) {
            onLoadedDataFail();
            return;
        }

        /** 批量下载个数 */
        int rn = mDefaultPageCount;
        int pageNum = Integer.valueOf(mBook.page);
        if ((mDefaultPageCount + fileIndex + 1) > pageNum) {
            rn = pageNum - fileIndex;
        }

        if (mBook.recommenedReaderType == 0) {
            loadDocBdefData(fileIndex, rn);

        } else {
            loadDocXReaderData(fileIndex, rn);
        }


    }

    /**
     * The callback fires on completion. It re-checks the reader type so that a download finishing
     * after a switch to XReader does nothing.
     */
    private void loadDocBdefData(final int fileIndex, int rn) {

        BdefOnlineCacheTask bdefOnlineCacheTask = DocCacheTaskFactory.createBdefOnlineCacheTask(mContext, mDocId, fileIndex, rn,
                getCurrentCacheDir());


        bdefOnlineCacheTask.setIBdefOnlineCacheCallback(new BdefOnlineCacheTask.IBdefOnlineCacheCallback() {
            @Override
            public void onBdefOnlineCacheCompleted(int fileIndex) {

                if (mBook.recommenedReaderType == 0) {

                    // Only pages the engine asked for through onLackOfFile have a stored state.
                    // The entry is removed after use, so a second completion for the same file
                    // does not notify the engine again.
                    if (mPageStateIntegerMap.get(fileIndex + 1) != null) {
                        int pageState = mPageStateIntegerMap.get(fileIndex + 1);

                        Logger.i("---loadDocBdefData--fileIndex:" + fileIndex + "--pageState:" + pageState);
                        ReaderOperator.filePrepared(mDocId, getCurrentCacheDir(), fileIndex, pageState);

                        mPageStateIntegerMap.remove(fileIndex + 1);
                    }

                    onLoadedDataSunccess();
                }


            }

            @Override
            public void onBdefOnlineCacheFailed(int fileIndex) {
                if (mBook.recommenedReaderType == 0) {
                    onLoadedDataFail();
                }

            }
        });

        bdefOnlineCacheTask.execute();

    }

    /**
     * Mirrors loadDocBdefData for type 1. It also forwards image and TTF readiness so the engine
     * can render images and fonts as soon as those resources land in the cache.
     */
    private void loadDocXReaderData(final int fileIndex, int rn) {


        XReaderCacheTask cacheTask = DocCacheTaskFactory.createXReaderOnlineCacheTask(mContext, mDocId, fileIndex, rn,
                getCurrentCacheDir());

        cacheTask.setIXReaderCacheCallback(new XReaderCacheTask.IXReaderCacheCallback() {
            @Override
            public void onXReaderCacheStarted(int fileIndex) {

            }

            @Override
            public void onXReaderCacheLoading(int fileIndex) {

            }

            @Override
            public void onXReaderCacheCompleted(int fileIndex) {

                if (mBook.recommenedReaderType == 1) {

                    if (mPageStateIntegerMap.get(fileIndex + 1) != null) {
                        int pageState = mPageStateIntegerMap.get(fileIndex + 1);

                        Logger.i("---loadDocBdefData--fileIndex:" + fileIndex + "--pageState:" + pageState);

                        ReaderOperator.filePrepared(mDocId, getCurrentCacheDir(), fileIndex, pageState);
                        mPageStateIntegerMap.remove(fileIndex + 1);
                    }

                    onLoadedDataSunccess();
                }

            }

            @Override
            public void onXReaderCacheFailed(int fileIndex) {

                if (mBook.recommenedReaderType == 1) {
                    onLoadedDataFail();
                }

            }
        });

        cacheTask.setIXReaderResStatusCacheCallback(new XReaderCacheTask.IXReaderResStatusCacheCallback() {
            @Override
            public void onXReaderImageCacheCompleted(String fileName) {
                ReaderOperator.xreaderImagePrepared(fileName);
            }

            @Override
            public void onXReaderTtfCacheCompleted(String cacheDir) {
                ReaderOperator.onTtfLoaded(cacheDir);
            }
        });

        cacheTask.execute();

    }

    private void onLoadedDataSunccess() {

    }

    private void onLoadedDataFail() {

    }

    /**
     * dataSource 1 means online data and selects the engine's online directory; any other value
     * selects the local directory.
     */
    private String getCurrentCacheDir() {

        return mBook.dataSource == 1 ? getOnlineDir() : getLocalDir();
    }


    /**
     * 获取小图实例
     */
    @Override
    public String onParseSmallPic(String url, int fileIndex, int imageType, Rect rect, int screenWidth, int viewWidth,
                                  int marginHeight) {

        // Passes both the format and the data source so that small-picture parsing reads from the
        // same cache layout the pages came from.
        boolean isXreader = (mBook.recommenedReaderType == 1) ? true : false;
        boolean isOnlineData = mBook.dataSource == 1;

        return ParseSmallPicUtil.onParseSmallPic(mContext, mDocId, isOnlineData, getCurrentCacheDir(), isXreader, url, fileIndex, imageType,
                rect, screenWidth, viewWidth, marginHeight);

    }

    /**
     * 读取文档内容
     */
    @Override
    public String onReadContent(int fileIndex, String[] bookFiles, boolean isPartialLayoutThread) throws Exception {
        // Returns the JSON layout for one page file. Indices at or past the page count yield an
        // empty string.
        String filePath = "";
        String str = "";
        int pageNum = Integer.valueOf(mBook.page);
        if (mBook == null || fileIndex >= pageNum) {
            return str;
        }

        // mDictFileInfo from the base class maps the engine's index to the stored file id.
        // Example: with no dictionary entry, index 0 reads "1.json".
        if (mDictFileInfo != null && fileIndex < mDictFileInfo.size()) {
            fileIndex = mDictFileInfo.get(fileIndex).originFileID;
        } else {
            // Without a dictionary entry the stored file uses the one-based cache name.
            fileIndex = fileIndex + 1;
        }

        filePath = fileIndex + ".json";

        filePath = getCurrentCacheDir() + File.separator + filePath;

        // 文档内容以json串存储在本地
        str = FileUtil.readSDFile(filePath);

        // 读取出现问题，返回默认段落
        if (TextUtils.isEmpty(str)) {
            str = "{\"blockNum\": 0,\"c\":[{\"c\": \"文件内容发生异常，正在加速处理中,请耐心等待。反馈问题请到贴吧的百度阅读吧。\",\"t\": \"p\"}],\"style\": [],\"t\": \"div\"}";
        }

        return str;
    }

    /**
     * 判断文档文件是否存在
     */
    @Override
    public boolean onReadExists(int pageId, String bookUrl) {
        // dataSource 0 checks the given path as a local file; otherwise a plain File check is
        // used. Pages at or past the page count report false.
        boolean isExist = false;

        if (mBook != null && pageId < Integer.valueOf(mBook.page)) {
            // 是否为离线
            if (mBook.dataSource == 0) {
                isExist = localFileExist(bookUrl);

            } else {
                isExist = onlineFileExist(bookUrl);
            }
        }

        return isExist;
    }

    private boolean onlineFileExist(String bookPathurl) {
        File file = new File(bookPathurl);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    private boolean localFileExist(String bookPathurl) {
        boolean result = false;
        if (TextUtils.isEmpty(bookPathurl)) {
            return result;
        } else if (bookPathurl.indexOf("assets://") == 0) {
            result = true;
        } else {
            if (bookPathurl.indexOf("file://") == 0) {
                bookPathurl = bookPathurl.substring("file://".length());
            }
            File file = new File(bookPathurl);
            if (file.exists()) {
                result = true;
            }
        }
        return result;
    }


    /**
     * The context is cast to Activity, so the engine must pass an Activity here. Building the
     * header also triggers the first-use layout tip.
     */
    @Override
    public View getBusinessRootView(Context context) {

        initHeader(context);

        onLoadingStart((Activity) context);

        return mHeaderView;
    }

    private void initHeader(Context context) {
        mHeaderView = new BusinessRootView(context);
        mHeaderView.setDataSource(mBook);
        mHeaderView.setTopBarListener(this);

    }


    /**
     * The listener is told about the close before the helper closes the book.
     */
    @Override
    public void onActivityFinish(Activity activity) {

        if (mListener != null) {
            mListener.onDocClosed(activity, mDocId);
        }

        mReaderService.closeBook(mBook);

    }


    /**
     * URLs starting with "http" are loaded into a folder under the app cache named by
     * FileUtils.getFolderName(url). Any other value is treated as something to save to the gallery
     * directly.
     */
    @Override
    public void onImageSave(String url) {
        if (url.startsWith("http")) {
            WenkuImageLoad.getInstance().imageLoad(mContext, url, ReaderSettings.getEduaiCacheDir() + "/" + FileUtils.getFolderName(url));
        } else {
            WenkuImageLoad.getInstance().saveToGallery(mContext, url);
        }
    }

    /**
     * Scrolling up hides the header and scrolling down shows it again; the base class handling
     * runs first.
     */
    @Override
    public void onListScrollUp() {
        super.onListScrollUp();

        showHeaderBar(false);
    }

    @Override
    public void onListScrollDown() {
        super.onListScrollDown();

        showHeaderBar(true);
    }

    /**
     * Shows a one-time tip only for a non-PPT book that has an XReader version but is open in Bdef
     * mode (type 0). The preference is cleared before the popup is built, so the tip is used up
     * even if it never appears.
     */
    @Override
    public void onLoadingStart(final Activity activity) {

        if (mBook == null || mBook.isPpt() || !mBook.hasXReader() || mBook.recommenedReaderType != 0) {
            return;
        }

        if (WkPreferencesUtil.firstOpenBdefMode()) {
            WkPreferencesUtil.saveDocFirstOpenBdefMode(false);

            View contentView = LayoutInflater.from(activity).inflate(R.layout.wenku_pop_layout, null);
            TextView tipTextView = (TextView) contentView.findViewById(R.id.wenku_pop_layout_text);
            tipTextView.setText(R.string.wenku_pop_paiban_message);

            // Sized to the full screen width and the screen height minus 50 dp, which lines up
            // with the 50 dp top offset used when it is shown.
            final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(contentView)
                    .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                    .setBgDarkAlpha(0.7f)
                    .size(ScreenUtil.getScreenWidthPx(activity), ScreenUtil.getScreenHeightPx(activity) - ScreenUtil.dip2px(activity, 50)) // 显示大小
                    .enableOutsideTouchableDissmiss(false)
                    .create();

            View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow.dissmiss();
                }
            };

            View buttonView = contentView.findViewById(R.id.wenku_pop_layout_submit_button);

            buttonView.setOnClickListener(buttonOnClickListener);

            // Shown 100 ms later on the main looper, and skipped if the activity is already
            // finishing by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, ScreenUtil.dip2px(activity, 50));
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onBackClick(View view) {
        Activity activity = (Activity) view.getContext();
        activity.finish();
    }

    /**
     * Needs network access and a listener. The book, the header icon and the listener are updated
     * together, followed by a toast.
     */
    @Override
    public void onFavoritedClick(View view, boolean favorited) {

        if (!NetUtil.isNetworkAvailable(mContext)) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.network_not_available));
            return;
        }

        if (mListener != null) {

            mBook.favorited = favorited;

            if (mHeaderView != null) {
                mHeaderView.setFavoritedStatus(favorited);
            }

            mListener.onDocFavorite(mDocId, favorited);

            String message = favorited ? "添加收藏" : "取消收藏";

            ShowToastUtil.showToast(mContext, message);
        }
    }

    /**
     * Picking the current mode does nothing. Otherwise the data source for the target mode is
     * chosen: a finished local download reads offline (0); anything else needs network and reads
     * online (1).
     */
    @Override
    public void onReadModeClick(View view, int modeType) {

        if (modeType == mBook.recommenedReaderType) {
            return;
        }

        DocLocalInfo docLocalInfo = DocDataSourceWrapper.getInstance().getLocalByDb(mBook.docId, modeType);
        if (docLocalInfo != null) {
            mBook.offlineStatus = docLocalInfo.downloadState;

            if (mBook.offlineStatus == DocDownloadState.FINISHED.value()) {
                mBook.dataSource = 0;
            } else {

                if (!NetUtil.isNetworkAvailable(mContext)) {
                    ShowToastUtil.showToast(mContext, mContext.getString(R.string.network_not_available));
                    return;
                }

                mBook.dataSource = 1;
            }
        } else {

            if (!NetUtil.isNetworkAvailable(mContext)) {
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.network_not_available));
                return;
            }

            // With no local record, the book is marked as not downloaded and read online.
            mBook.offlineStatus = 0;
            mBook.dataSource = 1;
        }

        if (modeType == 0) {
            WkPreferencesUtil.saveDocBdefMode();
        } else if (modeType == 1) {
            WkPreferencesUtil.saveDocXReaderMode();
        }
        mBook.recommenedReaderType = modeType;

        // Pending page states refer to the old format's files, so they are discarded before the
        // book is reopened.
        mPageStateIntegerMap.clear();

        initBookCachePath(mBook);

        // The engine's static reopen flag is set before openBook so the already-open reader
        // reloads with the new paths.
        BDBookHelper.reopen = true;

        openBook();

        // The host is notified only after the book has been reopened, and the toast matches the
        // new mode.
        if (mListener != null) {
            Activity activity = (Activity) view.getContext();
            if (modeType == 1) {
                mListener.onOpenXReaderMode(activity);
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.wenku_toast_yuanwen_message));

            } else {
                mListener.onOpenBdefMode(activity);
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.wenku_toast_zhineng_message_1));

            }
        }

        WkTraceLog.onDocXreaderClcik(mBook.docId, "1");

    }

    /**
     * Playback starts from the PPT reader's current page when launched from that activity, and
     * from page 0 otherwise.
     */
    @Override
    public void onPptPlayClick(View view) {
        int playIndex = 0;
        Activity activity = (Activity) view.getContext();
        if (activity instanceof PPTReaderActivity) {
            playIndex = ((PPTReaderActivity) activity).getCurrentIndex();
        }

        ImageReaderActivity.startSelfForResult(activity, mBook, playIndex);
    }

    /**
     * Queues a download of the whole document from a snapshot of the current book and records a
     * trace event.
     */
    @Override
    public void onOfflineClick(View view) {

        DocLocalInfo docLocalInfo = new DocLocalInfo(mBook);

        DocDownloadManager.getInstance().startDownload(mContext, docLocalInfo);

        ShowToastUtil.showToast(mContext, "已添加至我的离线");

        WkTraceLog.onDocOfflineClcik(mBook.docId, "1");

    }

    /**
     * A header with zero height has not been laid out yet, so there is nothing to slide. Example:
     * for a height of 120 px, hiding animates translationY from 0 to -120 and showing from -120 to
     * 0.
     */
    private void showHeaderBar(boolean show) {
        if (mHeaderView == null || mHeaderView.getHeight() == 0) {
            return;
        }

        if (show) {
            if (isHeaderBarShow) {
                return;
            }

            // If an animation is still running, it is reversed instead of a new one being created.
            // This sends the bar back from where it is now and avoids a jump to the start value.
            if (mHeaderAnimator == null || !mHeaderAnimator.isRunning()) {
                mHeaderAnimator = ObjectAnimator.ofFloat(mHeaderView, "translationY",
                        -mHeaderView.getHeight(), 0);
                isHeaderBarShow = true;

            } else {
                mHeaderAnimator.reverse();
                isHeaderBarShow = true;
                return;
            }


        } else {
            if (!isHeaderBarShow) {
                return;
            }

            if (mHeaderAnimator == null || !mHeaderAnimator.isRunning()) {
                mHeaderAnimator = ObjectAnimator.ofFloat(mHeaderView, "translationY",
                        0, -mHeaderView.getHeight());
                isHeaderBarShow = false;

            } else {
                mHeaderAnimator.reverse();
                isHeaderBarShow = false;
                return;
            }

        }

        // Reached only when a new animator was created above; the reverse branches return early.
        mHeaderAnimator.setDuration(ANIMATION_DURATION);
        mHeaderAnimator.start();
    }

    /**
     * Safe to call before the header exists; the call is then ignored and the header starts from
     * its own defaults.
     */
    public void setHeaderMenuCollectStatus(boolean show, boolean selected) {

        if (mHeaderView != null) {
            mHeaderView.setFavoritedVisibility(show);
            mHeaderView.setFavoritedStatus(selected);
        }
    }

    public void setHeaderMenuTypesettingStatus(boolean show, boolean selected) {

        if (mHeaderView != null) {
            mHeaderView.setModeViewVisibility(show);
            mHeaderView.setReadModeViewStatus(selected);
        }
    }

}
