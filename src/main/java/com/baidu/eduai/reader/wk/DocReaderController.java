/*
 * Prepares one document for reading and opens it once both the data and the caller are ready. The
 * constructor loads the book either from a local download record or from the server, and openDoc
 * marks that the caller wants it opened. Each of these posts MSG_OPEN_DOC to a main-looper
 * handler, and handleMessage goes ahead only when both the loaded and needed flags are set, so
 * whichever finishes last triggers the open. Opening checks storage permission, the SD card and
 * the book data, then hands the book to DocReaderServiceController. That controller's events are
 * forwarded to the registered callback according to which ICallback subinterfaces it implements.
 */
package com.baidu.eduai.reader.wk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.eduai.reader.wk.controller.DocReaderServiceController;
import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.dao.DocLocalInfoDao;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.BdefDocSourceInfo;
import com.baidu.eduai.reader.wk.model.DocConfig;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.model.PngDesc;
import com.baidu.eduai.reader.wk.net.WenkuApiService;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.reader.wk.trace.WkTraceLog;
import com.baidu.eduai.reader.wk.utils.NetUtil;
import com.baidu.eduai.reader.wk.utils.WkPreferencesUtil;
import com.baidu.eduai.sdk.http.model.WenkuDataResponseInfo;
import com.baidu.eduai.sdk.http.net.WenKuCallback;
import com.baidu.eduai.wenkumanager.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

/**
 * 控制文档打开的类
 */

public class DocReaderController implements Handler.Callback, DocReaderServiceController.IOnReaderServiceListener {
    private final static int MSG_OPEN_DOC = 100;
    private NewWenkuBook mBook;
    private Context mContext;
    private DocConfig mDocConfig;
    /**
     * Set once the load path ends, whether or not a book was obtained; handleMessage reads it
     * together with isNeedOpen.
     */
    private volatile boolean isDocInfoLoaded = false;
    private volatile boolean isNeedOpen = false;
    /**
     * Guards against opening twice, since both the load path and openDoc post MSG_OPEN_DOC and
     * both messages can pass the readiness check.
     */
    private volatile boolean isOpen = false;
    private Handler mDocHandle;
    private ICallback mDocCallback;
    private DocReaderServiceController mReaderService;
    private WenkuApiService mApiService;
    private DocLocalInfoDao mDocDao;
    private String mDocId;

    public DocReaderController(Context context, DocConfig docConfig) {
        this.mContext = context;
        this.mDocConfig = docConfig;
        this.mDocId = docConfig.docId;
        mApiService = WenkuApiServiceFactory.newWenkuApiService();
        // Bound to the main looper, so handleMessage, and with it the permission request and
        // openBook, runs on the main thread whichever thread posted.
        mDocHandle = new Handler(Looper.getMainLooper(), this);

        mDocDao = DbManager.getInstance().getDaoSession().getDocLocalInfoDao();
        loadDocData();
    }

    /**
     * 设置文档阅读的回调
     *
     * @param callback
     */
    public void setIDocReaderCallback(ICallback callback) {
        this.mDocCallback = callback;
    }

    /**
     * 标记需要打开文档
     * isDocInfoLoaded 为false时,会等到数据加载完成后再打开
     */
    public void openDoc() {
        // Setting the flag before posting lets this message succeed if loading already finished;
        // otherwise the load path posts again when it is done.
        this.isNeedOpen = true;
        open();
    }

    /**
     * 将open操作延时到主线程，让调用者先初始化用来回调的接口
     */
    private void open() {
        mDocHandle.sendEmptyMessage(MSG_OPEN_DOC);
    }

    private void loadDocData() {
        // A dataSource of 0 takes the local path, which reads a download record; any other value
        // requests document info from the server.
        if (mDocConfig.dataSource == 0) {
            getDocDataByLocal();
        } else {
            getDocDataByServer();
        }
    }

    private void getDocDataByLocal() {
        DocLocalInfo docInfo = mDocConfig.docLocalInfo;
        if (docInfo == null) { //如果外部没有传入本地文档信息,那么内部从数据库中读取
            QueryBuilder<DocLocalInfo> queryBuilder = mDocDao.queryBuilder();
            queryBuilder.where(DocLocalInfoDao.Properties.DocId.eq(mDocConfig.docId));

            List<DocLocalInfo> docDownloadList = queryBuilder.list();
            if (docDownloadList != null && !docDownloadList.isEmpty()) {
                // Only a row in FINISHED state is used. If every row for the id is still
                // unfinished, docInfo stays null and mBook is never set, so handleMessage takes
                // its missing-book branch.
                for (DocLocalInfo doc : docDownloadList) {
                    if (doc.downloadState == DocDownloadState.FINISHED.value()) {
                        docInfo = doc;
                        break;
                    }
                }
            }
        }
        if (docInfo != null) {
            mBook = docInfo.initBook();
            mReaderService = new DocReaderServiceController(mContext, mBook);
            mReaderService.setOnReaderServiceListener(this);

        }

        // If the constructor runs on the main thread, the message posted here is handled only
        // after the constructor returns, which gives the caller time to set a callback and call
        // openDoc.
        isDocInfoLoaded = true;
        open();
    }

    private void getDocDataByServer() {
        Call<WenkuDataResponseInfo<NewWenkuBook>> call = mApiService.docInfo(
                mDocConfig.docId, WenkuApiServiceFactory.getWkCommonParams(
                        mContext));
        call.enqueue(new WenKuCallback<NewWenkuBook>() {

            @Override
            public void onSuccess(Call<WenkuDataResponseInfo<NewWenkuBook>> call,
                    WenkuDataResponseInfo<NewWenkuBook> dataResponseInfo) {
                // A response without data leaves mBook and mReaderService null, which
                // handleMessage treats as missing document info.
                mBook = dataResponseInfo.data;
                if (mBook != null) {
                    initLocalDataForBook(mBook);
                    mReaderService = new DocReaderServiceController(mContext, mBook);
                    mReaderService.setOnReaderServiceListener(DocReaderController.this);
                }
            }

            @Override
            public void onFinish() {
                // For a PPT, the loaded flag is set only after the page images are requested,
                // using the page count string as the number of pages from page 1. For example,
                // page "12" requests pn=1, rn=12.
                if (mBook != null && mBook.isPpt()) {
                    int page = Integer.valueOf(mBook.page);
                    loadDocBdefData(1, page);
                } else {
                    isDocInfoLoaded = true;
                    open();
                }
            }
        });
    }

    private void loadDocBdefData(final int pn, final int rn) {
        Call<WenkuDataResponseInfo<BdefDocSourceInfo>> call = mApiService.getBdefDocSource(
                mDocId, pn, rn, WenkuApiServiceFactory.getWkCommonParams(mContext));

        call.enqueue(new WenKuCallback<BdefDocSourceInfo>() {

            @Override
            public void onSuccess(Call<WenkuDataResponseInfo<BdefDocSourceInfo>> call,
                    WenkuDataResponseInfo<BdefDocSourceInfo> dataResponseInfo) {
                // Page URLs are copied in pngList order; a response without data or pngList leaves
                // pptUrlList as it was.
                if (dataResponseInfo.data != null && dataResponseInfo.data.pngList != null) {
                    mBook.pptUrlList = new ArrayList<String>(dataResponseInfo.data.pngList.size());
                    for (PngDesc pngDesc : dataResponseInfo.data.pngList) {
                        mBook.pptUrlList.add(pngDesc.pageLoadUrl);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The flag is set even when the image request fails, so the open still goes ahead
                // with whatever pptUrlList the book holds.
                isDocInfoLoaded = true;
                open();
            }
        });
    }

    private void initLocalDataForBook(NewWenkuBook book) {
        // Copies the caller's display settings from the config onto the server-built book, which
        // the reader service then receives.
        book.favorited = mDocConfig.favorited;
        book.showFavorited = mDocConfig.showFavorited;
        book.showTopBar = mDocConfig.showTopBar;
        book.dataSource = mDocConfig.dataSource;
        book.docScore = mDocConfig.docScore;

        // CHECKSTYLE:OFF
        int laseReaderMode = WkPreferencesUtil.getDocReaderMode();
        // Chooses the reader type from the saved preference. A saved 0 stays 0. A saved 1 stays 1
        // only if the book has an XReader form; otherwise the book's adapter type is used. Any
        // other saved value is replaced by the adapter type. Example: saved 1 with hasXReader
        // false gives getAdapterDataType().
        switch (laseReaderMode) {
            case 0:
                break;
            case 1:
                laseReaderMode =
                        book.hasXReader() ? 1 : book.getAdapterDataType();
                break;
            default:
                laseReaderMode = book.getAdapterDataType();
                break;
        }
        // CHECKSTYLE:ON
        book.recommenedReaderType = laseReaderMode;

        // The download record is looked up with the chosen reader type, so a download made for the
        // other type does not set offlineStatus.
        DocLocalInfo docLocalInfo = DocDataSourceWrapper.getInstance().getLocalByDb(book.docId, book.recommenedReaderType);
        if (docLocalInfo != null) {
            book.offlineStatus = docLocalInfo.downloadState;
        }
    }

    @Override public boolean handleMessage(Message msg) {
        if (msg.what == MSG_OPEN_DOC) {
            // Messages posted before both flags are true are ignored; a later post retries.
            if (!checkOpenOperation()) {
                return true;
            }

            //6.0以上处理授权问题
            if (!checkSdcardOp()) {
                if (mDocCallback != null && mDocCallback instanceof IDocOpenCallback) {
                    ((IDocOpenCallback) mDocCallback).onDocOpen(mDocId, false, "打开文档异常，请允许示例应用使用存储权限");
                }
                return true;
            }
            if (!FileUtils.isSdCardAvailable()) {
                if (mDocCallback != null && mDocCallback instanceof IDocOpenCallback) {
                    ((IDocOpenCallback) mDocCallback).onDocOpen(mDocId, false, "SD卡不能使用，打开文档失败");
                }
                return true;
            }
            // This branch runs only for an IDocOpenCallback. With any other callback and no book,
            // mReaderService is also null, so the message ends with nothing opened and nothing
            // reported.
            if (mBook == null && mDocCallback instanceof IDocOpenCallback) {
                if (mDocCallback != null) {
                    String errorMessage = "获取文档信息异常";
                    // The error text names the network only when no connection is available at the
                    // moment of the open.
                    if (!NetUtil.isNetworkAvailable(mContext)) {
                        errorMessage = "获取文档信息异常，请检测网络";
                    }
                    ((IDocOpenCallback) mDocCallback).onDocOpen(mDocId, false, errorMessage);
                }
                return true;
            }
            boolean result = false;
            if (mReaderService != null && !isOpen) {
                isOpen = true;
                BDBookHelper.reopen = false;
                result = mReaderService.openBook();
                if (mDocCallback != null && mDocCallback instanceof IDocOpenCallback) {
                    String s = result ? "打开文档" : "打开文档异常,请重试";
                    ((IDocOpenCallback) mDocCallback).onDocOpen(mDocId, result, s);
                }

                if (result) {
                    WkTraceLog.onResDisplay(mBook.docId, "1");
                }
            }

        }
        return true;
    }

    private boolean checkSdcardOp() {
        boolean sdOp = true;
        // On API 23 and above, a missing write permission starts a runtime request with request
        // code 1 and fails this attempt; the context must be an Activity for the cast. A later
        // openDoc posts a fresh attempt, since isOpen is still false.
        if (Build.VERSION.SDK_INT >= 23) {
            if (mContext.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        1);
                sdOp = false;
            }
        }

        return sdOp;
    }

    private boolean checkOpenOperation() {
        return isNeedOpen && isDocInfoLoaded;
    }

    public void favoriteDoc(boolean showView, boolean favorite) {
        mDocConfig.showFavorited = showView;
        mDocConfig.favorited = favorite;
        // mBook must already be set, so call this only after document data has loaded and a book
        // was found.
        mBook.favorited = favorite;
        if (mReaderService != null) {
            mReaderService.setHeaderMenuCollectStatus(showView, favorite);
        }
    }

    @Override public void onDocFavorite(String docId, boolean favorited) {
        // Reader-service events are forwarded only when the callback implements the matching
        // subinterface; otherwise they are dropped.
        if (mDocCallback != null && mDocCallback instanceof IDocFavoriteCallback) {
            ((IDocFavoriteCallback) mDocCallback).onDocFavorite(docId, favorited);
        }
    }

    @Override public void onOpenXReaderMode(Activity activity) {
        if (mDocCallback != null && mDocCallback instanceof IDocReaderCallback) {
            ((IDocReaderCallback) mDocCallback).onOpenXReaderMode(activity);
        }
    }

    @Override public void onOpenBdefMode(Activity activity) {
        if (mDocCallback != null && mDocCallback instanceof IDocReaderCallback) {
            ((IDocReaderCallback) mDocCallback).onOpenBdefMode(activity);
        }
    }

    @Override public void onDocClosed(Activity activity, String docId) {
        if (mDocCallback != null && mDocCallback instanceof IDocCloseCallback) {
            ((IDocCloseCallback) mDocCallback).onDocClosed(activity, docId);
        }
    }

    /**
     * Marker type accepted by setIDocReaderCallback. Each subinterface adds one group of events,
     * and the handlers test for them with instanceof.
     */
    public interface ICallback {
    }

    public interface IDocCloseCallback extends ICallback {
        void onDocClosed(Activity activity, String docId);
    }

    public interface IDocFavoriteCallback extends ICallback {
        void onDocFavorite(String docId, boolean favorited);
    }

    public interface IDocReaderCallback extends ICallback {
        void onOpenXReaderMode(Activity activity);

        void onOpenBdefMode(Activity activity);
    }

    public interface IDocOpenCallback extends ICallback {
        void onDocOpen(String docId, boolean openStatus, String message);
    }

    /**
     * Combines all four callback groups, so one object receives every event.
     */
    public interface ICommonCallback
            extends IDocReaderCallback, IDocOpenCallback, IDocCloseCallback, IDocFavoriteCallback {
    }

}
