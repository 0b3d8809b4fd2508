/*
 * Bridges document-reader events to favorite syncing and to listeners the caller supplies.
 * getDocCallback makes a DocCallback that the reader drives. Its onDocFavorite only records the
 * latest favorite state, and onDocClosed compares that state with the one at open, sending at most
 * one add or cancel request through CommonDataRepository when they differ. A successful request is
 * passed to the favor-data listener and announced as a DocFavoriteReceiver intent through
 * BroadcastSender. The listeners are read from this helper's fields at each event, so setters
 * called after getDocCallback still take effect.
 */
package com.baidu.eduai.frame.home.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.frame.home.common.data.CommonDataRepository;
import com.baidu.eduai.frame.home.model.FavorDataRspInfo;
import com.baidu.eduai.frame.trace.EventTraceLog;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.wenkumanager.R;

public class DocCallbackHelper {

    /**
     * Only showToast reads it, to create the toast and inflate its view.
     */
    private Context mContext;
    private CommonDataRepository mCommonDataSource;

    /**
     * Each listener may stay null, and every call site checks for null before using it.
     */
    private ILoadDataCallback<FavorDataRspInfo> mFavorDataRspCallback;
    private IDocFavoriteCallback mFavoriteCallback;
    private IDocOpenCallback mOpenCallback;
    private IDocCloseCallback mCloseCallback;

    public DocCallbackHelper(Context context) {
        mContext = context;
        mCommonDataSource = CommonDataRepository.getInstance();
    }

    public void setFavorDataRspCallback(
            ILoadDataCallback<FavorDataRspInfo> callback) {
        mFavorDataRspCallback = callback;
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
     * Each call gives a new tracker, so the state for one open document is not shared with
     * another; favorite is the status at open.
     */
    public DocCallback getDocCallback(String eid, int etype, int subType, String docTitle, boolean favorite) {
        return new DocCallback(eid, etype, subType, docTitle, favorite);
    }

    /**
     * Shows tips in the custom wenku toast layout, centered on screen instead of at the default
     * toast position.
     */
    private void showToast(String tips) {
        Toast toast = new Toast(mContext);
        View toastLayout = LayoutInflater.from(mContext).inflate(R.layout.wenku_toast_layout, null);
        TextView textView = (TextView) toastLayout.findViewById(R.id.wenku_toast_text);
        textView.setText(tips);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    class DocCallback implements DocReaderController.ICommonCallback {

        private String docId;
        private int docType;
        private int subType;
        private String docTitle;
        /**
         * Status when the reader opened the document, compared with lastDocFavoriteStatus on
         * close.
         */
        private boolean oriFavoriteStatus;
        /**
         * Latest status reported by onDocFavorite; it starts equal to the original, so a document
         * left untouched sends nothing on close.
         */
        private boolean lastDocFavoriteStatus;

        public DocCallback(String eid, int etype, int subType, String docTitle, boolean favoriteStatus) {
            docId = eid;
            docType = etype;
            this.subType = subType;
            this.docTitle = docTitle;
            oriFavoriteStatus = favoriteStatus;
            lastDocFavoriteStatus = oriFavoriteStatus;
        }

        @Override
        public void onDocOpen(String eid, boolean status, String extraInfo) {
            // A failed open shows extraInfo to the user as a toast before the open listener, if
            // any, is told.
            if (!status) {
                showToast(extraInfo);
            }
            if (mOpenCallback != null) {
                mOpenCallback.onDocOpen(eid, status, extraInfo);
            }
        }

        @Override
        public void onOpenBdefMode(Activity activity) {
        }

        @Override
        public void onOpenXReaderMode(Activity activity) {
        }

        @Override
        public void onDocClosed(Activity activity, final String eid) {
            // Only a net change is synced: opened favorited, toggled off and then on, gives true
            // == true and no request; toggled off once gives true != false and a cancel request.
            if (oriFavoriteStatus != lastDocFavoriteStatus) {
                mCommonDataSource.setResourceFavor(eid, docType, docTitle, subType, lastDocFavoriteStatus, new ILoadDataCallback<FavorDataRspInfo>() {
                    @Override
                    public void onLoadedSuccess(FavorDataRspInfo data) {
                        if (mFavorDataRspCallback != null) {
                            mFavorDataRspCallback.onLoadedSuccess(data);
                        }
                        // The broadcast happens only on success, and carries 1 for favorited or 2
                        // for not, as mapped by DocFavoriteReceiver.
                        BroadcastSender.getInstance(EduAiApplication.getApplication())
                                .sendBroadcast(DocFavoriteReceiver.getDocFavoriteIntent
                                        (eid, DocFavoriteReceiver.getDocFavoriteStatus(lastDocFavoriteStatus)));
                    }

                    @Override
                    public void onLoadedFailed(FavorDataRspInfo dataRsp) {
                        if (mFavorDataRspCallback != null) {
                            mFavorDataRspCallback.onLoadedFailed(dataRsp);
                        }
                    }
                });

                // Fires right after the request is enqueued, without waiting for its result, so
                // the listener gets the intended status even if the request later fails.
                if (mFavoriteCallback != null) {
                    mFavoriteCallback.onDocFavorite(eid, lastDocFavoriteStatus);
                }
                // Logged once per close that changed the status, not once per toggle.
                EventTraceLog.onDocFavoriteClick(eid, "1");
            }

            // Runs on every close, whether or not a favorite change was sent.
            if (mCloseCallback != null) {
                mCloseCallback.onDocClosed(activity, eid);
            }
        }

        @Override
        public void onDocFavorite(String eid, boolean isFavorite) {
            // Only records the choice; the network call waits until onDocClosed.
            lastDocFavoriteStatus = isFavorite;
        }
    }

    /**
     * These add no methods and expose the reader's favorite, open and close callback types under
     * this helper.
     */
    public interface IDocFavoriteCallback extends DocReaderController.IDocFavoriteCallback {
    }

    public interface IDocOpenCallback extends DocReaderController.IDocOpenCallback {
    }

    public interface IDocCloseCallback extends DocReaderController.IDocCloseCallback {
    }
}
