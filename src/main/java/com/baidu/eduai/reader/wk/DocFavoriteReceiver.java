/*
 * Carries document favorite changes over the app-local broadcast bus. Senders build an intent with
 * getDocFavoriteIntent, using getDocFavoriteStatus to turn a boolean into the 1 or 2 code. An
 * owner creates the receiver, sets a listener, and brackets its lifetime with registerSelf and
 * removeSelf. onReceive decodes each matching intent and calls the listener with the document id
 * and a boolean.
 */
package com.baidu.eduai.reader.wk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.logger.Logger;

public class DocFavoriteReceiver extends BroadcastReceiver {

    public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";
    public static final String EXTRA_DOC_ID = "doc_id";
    public static final String EXTRA_DOC_FAVORITE_STATUS = "doc_favorite_status";
    /**
     * Both codes are non-zero, so an intent without the status extra, which is read back as 0,
     * matches neither.
     */
    public static final int DOC_FAVORITE_TRUE = 1;
    public static final int DOC_FAVORITE_FALSE = 2;
    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private IDocFavoriteListener mFavoriteListener;

    public DocFavoriteReceiver(Context context) {
        this.mContext = context;
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public static Intent getDocFavoriteIntent(String docId, int favoriteStatus) {
        Intent intent = new Intent(ACTION_DOC_FAVORITE);
        intent.putExtra(EXTRA_DOC_ID, docId);
        intent.putExtra(EXTRA_DOC_FAVORITE_STATUS, favoriteStatus);
        return intent;
    }

    public static final int getDocFavoriteStatus(boolean favorStatus) {
        return favorStatus ? DOC_FAVORITE_TRUE : DOC_FAVORITE_FALSE;
    }

    public void setIDocFavoriteListener(IDocFavoriteListener listener) {
        this.mFavoriteListener = listener;
    }

    public void registerSelf() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DOC_FAVORITE);
        // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this
        // process reach onReceive; removeSelf undoes it.
        mLocalBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(this);
    }

    @Override public void onReceive(Context context, Intent intent) {
        Logger.t("doc-favor-receiver").i("---->>>wk onReceive() called with");
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case ACTION_DOC_FAVORITE:
                    String docId = intent.getStringExtra(EXTRA_DOC_ID);
                    int favoriteStatus = intent.getIntExtra(EXTRA_DOC_FAVORITE_STATUS, 0);
                    // Intents with an empty or missing doc id, or arriving before a listener is
                    // set, are dropped silently, as are status values other than 1 or 2.
                    if (!TextUtils.isEmpty(docId) && mFavoriteListener != null) {
                        if (favoriteStatus == DOC_FAVORITE_TRUE) {
                            mFavoriteListener.onDocFavorite(docId, true);
                        } else if (favoriteStatus == DOC_FAVORITE_FALSE) {
                            mFavoriteListener.onDocFavorite(docId, false);
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    }

    public interface IDocFavoriteListener {
        void onDocFavorite(String docId, boolean favorited);
    }
}
