/*
 * Carries document favorite changes between pages as in-process local broadcasts. The static
 * helpers build the intent and encode the boolean as 1 or 2. An instance registered through
 * registerSelf decodes the intent in onReceive and passes the docId and state to its listener, and
 * removeSelf undoes the registration.
 */
package com.baidu.eduai.home.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.logger.Logger;

/**
 * 文档收藏状态广播处理类
 */
public class DocFavoriteReceiver extends BroadcastReceiver {

  private Context mContext;
  private LocalBroadcastManager mLocalBroadcastManager;

  public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";
  public static final String EXTRA_DOC_FAVORITE_STATUS = "doc_favorite_status";
  public static final String EXTRA_DOC_ID = "doc_id";
  /**
   * Status codes start at 1, so the default 0 read from a missing extra matches neither code and
   * is ignored.
   */
  public static final int DOC_FAVORITE_TRUE = 1;  // 文档被收藏
  public static final int DOC_FAVORITE_FALSE = 2; // 文档被取消收藏

  public static Intent getDocFavoriteIntent(String docId, int favoriteStatus) {
    Intent intent = new Intent(ACTION_DOC_FAVORITE);
    intent.putExtra(EXTRA_DOC_ID, docId);
    intent.putExtra(EXTRA_DOC_FAVORITE_STATUS, favoriteStatus);
    return intent;
  }

  /**
   * 获取文档收藏状态类型
   */
  public static final int getDocFavoriteStatus(boolean status) {
    return status ? DOC_FAVORITE_TRUE : DOC_FAVORITE_FALSE;
  }

  /**
   * 文档收藏状态接收监听器
   */
  private IDocFavoriteListener mFavoriteListener;

  public void setIDocFavoriteListener(IDocFavoriteListener listener) {
    mFavoriteListener = listener;
  }

  public DocFavoriteReceiver(Context context) {
    mContext = context;
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
  }

  public void registerSelf() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_DOC_FAVORITE);

    // LocalBroadcastManager keeps this receiver until removeSelf unregisters it, so each
    // registerSelf should be paired with a removeSelf.
    mLocalBroadcastManager.registerReceiver(this, intentFilter);
  }

  public void removeSelf() {
    mLocalBroadcastManager.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.t("doc-favor-receiver").i("---->>>onReceive() called with");
    String action = intent.getAction();
    if (action != null) {
      switch (action) {
        case DocFavoriteReceiver.ACTION_DOC_FAVORITE:
          String docId = intent.getStringExtra(EXTRA_DOC_ID);
          int favoriteStatus = intent.getIntExtra(EXTRA_DOC_FAVORITE_STATUS, 0);
          // Events are dropped when the doc id is null or empty, when no listener is set, or when
          // the status is neither code; for example, status 2 gives onDocFavorite(docId, false).
          if (!TextUtils.isEmpty(docId) && mFavoriteListener != null) {
            if (favoriteStatus == DOC_FAVORITE_TRUE) {
              mFavoriteListener.onDocFavorite(docId, true);
            } else if (favoriteStatus == DOC_FAVORITE_FALSE) {
              mFavoriteListener.onDocFavorite(docId, false);
            }
          }

          break;
      }
    }
  }

  /**
   * 文档收藏状态接收监听接口
   */
  public interface IDocFavoriteListener {
    void onDocFavorite(String docId, boolean favoriteStatus);
  }
}
