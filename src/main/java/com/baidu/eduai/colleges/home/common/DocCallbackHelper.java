/*
 * Connects document reader events to the host screen and saves favorite changes. getDocCallback
 * builds one DocCallback per opened document, starting from the favorite state known at open time.
 * The reader reports favorite toggles to it, and these are only recorded. On close, any net change
 * is sent once through CommonDataRepository, passed to the favorite callback and traced.
 * Successful responses go to the optional response callback and are broadcast with an intent built
 * by DocFavoriteReceiver. Every DocCallback from one helper reads the helper's listener fields
 * when an event fires, so setters may run before or after callbacks are created, and a null
 * listener is skipped.
 */
package com.baidu.eduai.colleges.home.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.data.CommonDataRepository;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.wenkumanager.R;

public class DocCallbackHelper {

    private IDocOpenCallback mOpenCallback;

    private IDocCloseCallback mCloseCallback;

    private IDocFavoriteCallback mFavoriteCallback;

    /**
     * Used only by showToast, to build the toast and inflate its layout.
     */
    private Context mContext;

    /**
     * Process-wide repository fetched once in the constructor; every favorite request made on
     * document close goes through it.
     */
    private CommonDataRepository mCommonDataSource;

    public DocCallbackHelper(Context context) {
        this.mContext = context;
        mCommonDataSource = CommonDataRepository.getInstance();
    }

    /**
     * Optional listener for the server result of the favorite request sent on close; when null,
     * results are only broadcast, and only on success.
     */
    private ILoadDataCallback<FavorDataRspInfo> mFavorDataRspCallback;
    public void setFavorDataRspCallback(ILoadDataCallback<FavorDataRspInfo> callback) {
        mFavorDataRspCallback = callback;
    }

    public void setIDocFavoriteCallback(IDocFavoriteCallback callback) {
        this.mFavoriteCallback = callback;
    }

    public void setIDocOpenCallback(IDocOpenCallback callback) {
        this.mOpenCallback = callback;
    }

    public void setIDocCloseCallback(IDocCloseCallback callback) {
        this.mCloseCallback = callback;
    }

    /**
     * Each call returns a new, independent DocCallback; favoriteStatus becomes the baseline
     * compared on close, so it must be the state shown when the document opens.
     */
    public DocCallback getDocCallback(String docId, int docType, int subDocType, String docTitle, boolean favoriteStatus) {
        return new DocCallback(docId, docType, subDocType, docTitle, favoriteStatus);
    }


    /**
     * Inner class, so it reads the enclosing helper's listeners and repository at the moment each
     * event fires.
     */
    public class DocCallback implements DocReaderController.ICommonCallback {

        private String docId;

        private String docTitle;

        private int docType;

        private int subType;

        /**
         * Latest favorite state reported by the reader; it is overwritten on every toggle.
         */
        private boolean lastDocFavoriteStatus;

        /**
         * State last known to be on the server side; compared with lastDocFavoriteStatus on close.
         */
        private boolean oriFavoriteStatus;

        public DocCallback(String id, int type, int subType, String title, boolean favoriteStatus) {
            this.docId = id;
            this.docType = type;
            this.subType = subType;
            this.docTitle = title;
            this.oriFavoriteStatus = favoriteStatus;
            this.lastDocFavoriteStatus = favoriteStatus;
        }

        @Override
        public void onOpenXReaderMode(Activity activity) {

        }

        /**
         * Example: opened with false, the user favorites then unfavorites, so both fields are
         * false on close and no request, favorite callback or trace is made. A single toggle to
         * true instead sends one add request.
         */
        @Override
        public void onDocClosed(Activity activity, String docId) {
            // 这里我们跟之前读取的值进行比较 是否一致
            // 若不一致 则请求
            if (oriFavoriteStatus != lastDocFavoriteStatus) {
                // The baseline is updated before the request is sent, so a second close of the
                // same callback does not resend, even if this request later fails.
                oriFavoriteStatus = lastDocFavoriteStatus;
                // 收藏的内容不一致 发送更改状态请求

                mCommonDataSource.setResourceFavor(docId, docType, docTitle, subType, lastDocFavoriteStatus, new ILoadDataCallback<FavorDataRspInfo>() {
                    @Override
                    public void onLoadedSuccess(FavorDataRspInfo data) {
                        if (mFavorDataRspCallback != null) {
                            mFavorDataRspCallback.onLoadedSuccess(data);
                        }

                        // The boolean is encoded as DOC_FAVORITE_TRUE or DOC_FAVORITE_FALSE for
                        // the intent extra.
                        BroadcastSender.getInstance(EduAiApplication.getApplication()).sendBroadcast(DocFavoriteReceiver.getDocFavoriteIntent(docId, DocFavoriteReceiver.getDocFavoriteStatus(lastDocFavoriteStatus)));
                    }

                    @Override
                    public void onLoadedFailed(FavorDataRspInfo data) {
                        if (mFavorDataRspCallback != null) {
                            mFavorDataRspCallback.onLoadedFailed(data);
                        }
                    }
                });

                // 发送完服务器请求 再回调出去
                if (mFavoriteCallback != null) {
                    // Runs as soon as the request is queued, without waiting for its result, so
                    // this listener sees the new state even if the server call later fails.
                    mFavoriteCallback.onDocFavorite(docId, lastDocFavoriteStatus);
                }

                // 收藏状态变化时才埋点
                EventTraceLog.onDocFavoriteClick(docId, "1");
            }

            // The close listener is told on every close, whether or not the state changed, and
            // only after any favorite handling.
            if (mCloseCallback != null) {
                mCloseCallback.onDocClosed(activity, docId);
            }
        }

        @Override
        public void onOpenBdefMode(Activity activity) {

        }

        /**
         * Toggles are not sent here; repeated calls just overwrite the value.
         */
        @Override
        public void onDocFavorite(String docId, boolean favorited) {
            // 关闭的时候 根据最后的favorited值处理
            lastDocFavoriteStatus = favorited;
        }

        @Override
        public void onDocOpen(String docId, boolean status, String errMsg) {
            // Only a failed open shows a toast, using the reader's error message; the open
            // listener is told in both cases.
            if (!status) {
                showToast(errMsg);
            }

            if (mOpenCallback != null) {
                mOpenCallback.onDocOpen(docId, status, errMsg);
            }
        }
    }


    /**
     * Uses the module's custom toast layout instead of Toast.makeText, puts the text in its text
     * view and centers it on screen.
     */
    private void showToast(String text) {
        Toast toast = new Toast(mContext);
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.wenku_toast_layout, null);
        TextView toastTextView = (TextView) toastView.findViewById(R.id.wenku_toast_text);
        toastTextView.setText(text);
        toast.setView(toastView);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * These three interfaces add no members; they give callers local type names that can still be
     * passed wherever the reader controller's interfaces are expected.
     */
    public interface IDocOpenCallback extends DocReaderController.IDocOpenCallback {

    }

    public interface IDocFavoriteCallback extends DocReaderController.IDocFavoriteCallback {

    }

    public interface IDocCloseCallback extends DocReaderController.IDocCloseCallback {

    }

}
