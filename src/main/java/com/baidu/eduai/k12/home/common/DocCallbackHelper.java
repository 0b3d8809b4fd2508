/*
 * Wraps the document reader's callback interface so that favorite changes made while a document is
 * open are sent to the server only once, when it closes. getDocCallback creates a DocCallback per
 * document; it starts from the given favorite status, records each favorite toggle, and on close
 * compares the final status with the starting one. On a difference it calls setResourceFavor with
 * the final status, passes the result to the favor-data listener, broadcasts the new status on
 * success, and notifies the favorite listener. The listeners are fields of the helper, so every
 * DocCallback it made sees the ones set at the time each event fires.
 */
package com.baidu.eduai.k12.home.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.k12.home.common.data.CommonDataRepository;
import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.wenkumanager.R;

/**
 * 文档操作回调辅助类.
 */
public class DocCallbackHelper {

    /**
     * Context used only to inflate and show the failure toast.
     */
    private Context mContext;
    private CommonDataRepository mCommonDataSource;
    private ILoadDataCallback<FavorDataRspInfo> mFavorDataRspCallback;
    private IDocFavoriteCallback mFavoriteCallback;
    private IDocOpenCallback mOpenCallback;
    private IDocCloseCallback mCloseCallback;

    public interface IDocFavoriteCallback extends DocReaderController.IDocFavoriteCallback {

    }

    public interface IDocOpenCallback extends DocReaderController.IDocOpenCallback {

    }

    public interface IDocCloseCallback extends DocReaderController.IDocCloseCallback {

    }

    public DocCallbackHelper(Context context) {
        mContext = context;
        mCommonDataSource = CommonDataRepository.getInstance();
    }

    public void setFavorDataRspCallback(ILoadDataCallback<FavorDataRspInfo> favorDataRspCallback) {
        mFavorDataRspCallback = favorDataRspCallback;
    }

    public void setIDocFavoriteCallback(IDocFavoriteCallback favoriteCallback) {
        mFavoriteCallback = favoriteCallback;
    }

    public void setIDocOpenCallback(IDocOpenCallback callback) {
        mOpenCallback = callback;
    }

    public void setIDocCloseCallback(IDocCloseCallback callback) {
        mCloseCallback = callback;
    }


    /**
     * Each call returns a fresh DocCallback; favoriteStatus should be the document's status when
     * it is opened, since it is the baseline for the close-time comparison.
     */
    public DocCallback getDocCallback(String eid, int etype, int type, String docTitle, boolean favoriteStatus) {
        return new DocCallback(eid, etype, type, docTitle, favoriteStatus);
    }


    public class DocCallback implements DocReaderController.ICommonCallback {

        private String docId;
        private int docType;
        private int subType;
        private String docTitle;
        /**
         * Status last sent or given at creation; compared with lastDocFavoriteStatus on close.
         */
        private boolean oriFavoriteStatus;
        private boolean lastDocFavoriteStatus;


        public DocCallback(String eid, int etype, int type, String docTitle, boolean favoriteStatus) {
            docId = eid;
            docType = etype;
            subType = type;
            this.docTitle = docTitle;
            this.oriFavoriteStatus = favoriteStatus;
            this.lastDocFavoriteStatus = favoriteStatus;
        }

        /**
         * 页面关闭时(关闭xreader/bdef阅读模式)
         */
        @Override
        public void onDocClosed(Activity activity, String docId) {
            // 关闭文档时，记一下收藏状态变化，最后统一行回调
            if (oriFavoriteStatus != lastDocFavoriteStatus) {
                // The baseline is moved to the final status before the request, so a repeated
                // close without further toggles sends nothing.
                oriFavoriteStatus = lastDocFavoriteStatus;
                mCommonDataSource.setResourceFavor(docId, docType, docTitle, subType, lastDocFavoriteStatus, new ILoadDataCallback<FavorDataRspInfo>() {
                    @Override
                    public void onLoadedSuccess(FavorDataRspInfo data) {
                        // Only a successful request is broadcast, with the status encoded as 1
                        // (favorited) or 2 (not favorited) by DocFavoriteReceiver.
                        if (mFavorDataRspCallback != null) {
                            mFavorDataRspCallback.onLoadedSuccess(data);
                        }
                        // 发出广播
                        BroadcastSender.getInstance(EduAiApplication.getApplication()).sendBroadcast(DocFavoriteReceiver.getDocFavoriteIntent(docId, DocFavoriteReceiver.getDocFavoriteStatus(lastDocFavoriteStatus)));
                    }

                    @Override
                    public void onLoadedFailed(FavorDataRspInfo data) {
                        if (mFavorDataRspCallback != null) {
                            mFavorDataRspCallback.onLoadedFailed(data);
                        }
                    }
                });
                // Called right after issuing the request, whatever its result.
                if (mFavoriteCallback != null) {
                    mFavoriteCallback.onDocFavorite(docId, lastDocFavoriteStatus);
                }
                // 文档关闭的同时触发收藏事件
                EventTraceLog.onDocFavoriteClick(docId, "1");
            }
            // The close listener is notified on every close, whether or not the status changed.
            if (mCloseCallback != null) {
                mCloseCallback.onDocClosed(activity, docId);
            }
        }


        /**
         * 收藏按钮回调
         */
        @Override
        public void onDocFavorite(String docId, boolean isFavorited) {
            // Only records the toggle; e.g. opened favorited, toggled off then on, leaves both
            // flags true and close sends nothing.
            lastDocFavoriteStatus = isFavorited;
        }


        /**
         * 开启xreader/bdef阅读模式
         */
        @Override
        public void onOpenXReaderMode(Activity activity) {

        }


        @Override
        public void onOpenBdefMode(Activity activity) {

        }


        /**
         * 打开结果回调
         *
         * @param openStatus 是否打开成功：true 代表成功，false 代表失败
         * @param msg     描述信息
         */
        @Override
        public void onDocOpen(String docId, boolean openStatus, String msg) {
            // openStatus true means success, so the toast shows only on failure.
            if (!openStatus) {
                // msg is shown as a centered toast only when opening failed; the open listener is
                // told in both cases.
                showToast(msg);
            }

            if (mOpenCallback != null) {
                mOpenCallback.onDocOpen(docId, openStatus, msg);
            }

        }
    }


    /**
     * 显示提示信息
     */
    private void showToast(String tips) {
        // Builds a toast from the custom layout so it can be centered, with the text set in the
        // layout's text view.
        Toast toast = new Toast(mContext);
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.wenku_toast_layout, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.wenku_toast_text);
        textView.setText(tips);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
