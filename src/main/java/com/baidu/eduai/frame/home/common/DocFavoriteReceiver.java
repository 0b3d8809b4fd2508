/*
 * Carries favorite-status changes for a document between components as intents.
 * getDocFavoriteIntent and getDocFavoriteStatus build the intent with an integer status code. An
 * instance registered through registerSelf on the LocalBroadcastManager turns matching intents
 * back into IDocFavoriteListener calls until removeSelf is called.
 */
package com.baidu.eduai.frame.home.common;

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
     * Status codes put in the intent; the getIntExtra default of 0 matches neither code, so an
     * intent without a status is ignored.
     */
    public static final int DOC_FAVORITE_TRUE = 1;
    public static final int DOC_FAVORITE_FALSE = 2;

    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private IDocFavoriteListener mFavoriteListener;

    public DocFavoriteReceiver(Context context) {
        mContext = context;
        // Local manager, so registration here receives only intents sent inside this app process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static Intent getDocFavoriteIntent(String eid, int favoriteStatus) {
        Intent i = new Intent(ACTION_DOC_FAVORITE);
        i.putExtra(EXTRA_DOC_ID, eid);
        i.putExtra(EXTRA_DOC_FAVORITE_STATUS, favoriteStatus);
        return i;
    }

    /**
     * Maps true to 1 and false to 2 for the status extra.
     */
    public static final int getDocFavoriteStatus(boolean favorStatus){
        return favorStatus? DOC_FAVORITE_TRUE: DOC_FAVORITE_FALSE;
    }

    public void setIDocFavoriteListener(IDocFavoriteListener listener) {
        mFavoriteListener = listener;
    }

    /**
     * 注册自身到广播
     */
    public void registerSelf() {
        // Filters for ACTION_DOC_FAVORITE only; pair each call with removeSelf to stop delivery.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DOC_FAVORITE);
        mLocalBroadcastManager.registerReceiver(this, intentFilter);
    }

    /**
     * 从广播中解除自身
     */
    public void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.t("doc-favor-receiver").i("---->>>onReceive() called with");
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_DOC_FAVORITE: {
                String docId = intent.getStringExtra(EXTRA_DOC_ID);
                int favoriteStatus = intent.getIntExtra(EXTRA_DOC_FAVORITE_STATUS, 0);
                // Nothing is delivered when the doc id is missing or empty or no listener is set,
                // and any status other than 1 or 2 is dropped as well.
                if (!TextUtils.isEmpty(docId) && mFavoriteListener != null) {
                    if (favoriteStatus == DOC_FAVORITE_TRUE) {
                        mFavoriteListener.onDocFavorite(docId, true);
                    }else if(favoriteStatus == DOC_FAVORITE_FALSE){
                        mFavoriteListener.onDocFavorite(docId, false);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public interface IDocFavoriteListener {
        public void onDocFavorite(String eid, boolean isFavorite);
    }
}
