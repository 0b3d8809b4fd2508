/*
 * Sends a document's favorite change as a local broadcast. The static helpers build the intent and
 * encode the boolean state as DOC_FAVORITE_TRUE or DOC_FAVORITE_FALSE. An instance registers
 * itself with LocalBroadcastManager for that one action. When a broadcast arrives, it decodes the
 * extras and passes the document id and state to its listener. registerSelf and removeSelf must be
 * called on the same instance.
 */
package com.baidu.eduai.colleges.home.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.constant.BroadcastConstant;
import com.baidu.eduai.logger.Logger;

public class DocFavoriteReceiver extends BroadcastReceiver {

    public interface IDocFavoriteListener {
        void onDocFavorite(String docId, boolean favorited);
    }

    public static final String ACTION_DOC_FAVORITE = BroadcastConstant.ACTION_DOC_FAVORITE;

    public static final String EXTRA_DOC_ID = BroadcastConstant.EXTRA_DOC_ID;

    public static final String EXTRA_DOC_FAVORITE_STATUS = "doc_favorite_status";

    /**
     * Both codes are nonzero, so a missing extra, which onReceive reads as 0, matches neither and
     * the event is dropped.
     */
    public static final int DOC_FAVORITE_TRUE = 0x01;

    public static final int DOC_FAVORITE_FALSE = 0x02;

    private Context mContext;

    private IDocFavoriteListener mFavoriteListener;

    private LocalBroadcastManager mLocalBroadcastManager;

    public static Intent getDocFavoriteIntent(String docId, int favoriteStatus) {
        Intent intent = new Intent(ACTION_DOC_FAVORITE);
        intent.putExtra(EXTRA_DOC_ID, docId);
        intent.putExtra(EXTRA_DOC_FAVORITE_STATUS, favoriteStatus);
        return intent;
    }

    /**
     * Example: true gives 1 and false gives 2.
     */
    public static final int getDocFavoriteStatus(boolean favorStatus) {
        return favorStatus ? DOC_FAVORITE_TRUE : DOC_FAVORITE_FALSE;
    }

    public void setIDocFavoriteListener(IDocFavoriteListener listener) {
        mFavoriteListener = listener;
    }

    /**
     * The context is used only to get the LocalBroadcastManager that registerSelf and removeSelf
     * both use.
     */
    public DocFavoriteReceiver(Context context) {
        mContext = context;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void registerSelf() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DOC_FAVORITE);

        mLocalBroadcastManager.registerReceiver(this, intentFilter);
    }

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
            case ACTION_DOC_FAVORITE :
                String docId = intent.getStringExtra(EXTRA_DOC_ID);
                int favoriteStatus = intent.getIntExtra(EXTRA_DOC_FAVORITE_STATUS, 0);
                // Events with an empty or missing doc id, with no listener set, or with a status
                // code other than 1 or 2 are dropped silently.
                if (!TextUtils.isEmpty(docId) && mFavoriteListener != null) {
                    // 只做回调处理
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
