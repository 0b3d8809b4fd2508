/*
 * Defines the document-favorite broadcast and receives it within the app through
 * LocalBroadcastManager. The static helpers build the intent, encoding a boolean status as 1 or 2;
 * onReceive decodes it and hands the document id and boolean to the listener. registerSelf must be
 * called before any broadcast is delivered, and removeSelf unregisters the same instance.
 */
package com.baidu.eduai.k12.home.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.logger.Logger;

/**
 * 文档收藏广播监听器
 */
public class DocFavoriteReceiver extends BroadcastReceiver {

    /**
     * Same action string as BroadcastConstant.ACTION_DOC_FAVORITE, so either constant matches this
     * receiver's filter.
     */
    public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";
    public static final String EXTRA_DOC_ID = "doc_id";
    public static final String EXTRA_DOC_FAVORITE_STATUS = "doc_favorite_status";    // NOTE 文档收藏状态。可以考虑使用：DOC_FAVORITE_TRUE、DOC_FAVORITE_FALSE。
    /**
     * Status codes start at 1 so that 0, the read default for a missing extra, matches neither.
     */
    public static final int DOC_FAVORITE_TRUE = 1;                                  // 文档已收藏
    public static final int DOC_FAVORITE_FALSE = 2;                                 // 文档未收藏

    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private IDocFavoriteListener mFavoriteListener;

    /**
     * 文档收藏广播接收回调接口
     */
    public interface IDocFavoriteListener {

        void onDocFavorite(String docId, boolean isFavorited);
    }

    public DocFavoriteReceiver(Context context) {
        mContext = context;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * 获取 DocFavorite Intent
     */
    public static Intent getDocFavoriteIntent(String docId, int docFavoriteStatus) {
        Intent intent = new Intent(ACTION_DOC_FAVORITE);
        intent.putExtra(EXTRA_DOC_ID, docId);
        intent.putExtra(EXTRA_DOC_FAVORITE_STATUS, docFavoriteStatus);
        return intent;
    }


    /**
     * Maps true to 1 and false to 2 for the intent extra.
     */
    public static final int getDocFavoriteStatus(boolean isFavorite) {
        return isFavorite ? DOC_FAVORITE_TRUE : DOC_FAVORITE_FALSE;
    }

    public void setIDocFavoriteListener(IDocFavoriteListener favoriteReceiverListener){
        mFavoriteListener = favoriteReceiverListener;
    }

    /**
     * 注册自己
     */
    public void registerSelf() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOC_FAVORITE);
        mLocalBroadcastManager.registerReceiver(this, filter);
    }


    /**
     * 反注册自己
     */
    public void removeSelf() {
        // Unregisters this instance; call after registerSelf on the same object.
        mLocalBroadcastManager.unregisterReceiver(this);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs every delivered intent before checking its action.
        Logger.t("doc-favor-receiver").i("---->>>onReceive() called with");

        String action = intent.getAction();
        if (action != null) {

            switch (action) {
                case ACTION_DOC_FAVORITE:
                    String docId = intent.getStringExtra(EXTRA_DOC_ID);
                    // A missing extra reads as 0.
                    int docFavoriteStatus = intent.getIntExtra(EXTRA_DOC_FAVORITE_STATUS, 0);

                    // Broadcasts with an empty or null id, no listener, or a status other than 1
                    // or 2 are dropped; e.g. status 0 reaches neither branch.
                    if (!TextUtils.isEmpty(docId) && mFavoriteListener!=null) {
                        if(docFavoriteStatus == DOC_FAVORITE_TRUE) {
                            mFavoriteListener.onDocFavorite(docId, true);
                        } else if(docFavoriteStatus == DOC_FAVORITE_FALSE) {
                            mFavoriteListener.onDocFavorite(docId, false);
                        }
                    }

                    break;
            }
        }
    }


}
