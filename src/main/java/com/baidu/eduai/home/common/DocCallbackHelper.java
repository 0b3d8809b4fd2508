/*
 * Builds per-document callbacks for the document reader and passes its events on to listeners set
 * on the helper. A DocCallback records the favorite toggles made while a document is open. On
 * close it sends the final state to the server through CommonDataRepository, but only if that
 * state differs from the state at open, and a successful save is broadcast to other pages.
 * Listeners are fields of the helper, shared by every DocCallback it creates and read when each
 * event arrives, so they can be set before or after getDocCallback.
 */
package com.baidu.eduai.home.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.app.BroadcastSender;
import com.baidu.eduai.app.EduAiApplication;
import com.baidu.eduai.home.common.data.CommonDataRepository;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.wenkumanager.R;

/**
 * 异步文档操作回调辅助类
 */

public class DocCallbackHelper {

  private Context mContext;
  private IDocCloseCallback mCloseCallback;
  private IDocOpenCallback mOpenCallback;
  private IDocFavoriteCallback mFavoriteCallback;
  private ILoadDataCallback<FavorDataRspInfo> mFavorDataRspCallback;
  private CommonDataRepository mCommonDataSource;

  /**
   * The context is used only to inflate and show the error toast in showToast.
   */
  public DocCallbackHelper(Context context) {
    mContext = context;
    mCommonDataSource = CommonDataRepository.getInstance();
  }

  /**
   * 资源收藏回调
   *
   * @param callback com.baidu.eduai.home.common.ILoadDataCallback<com.baidu.eduai.home.model
   *                                                               .FavorDataRspInfo>
   */
  public void setFavorDataRspCallback(ILoadDataCallback<FavorDataRspInfo> callback) {
    mFavorDataRspCallback = callback;
  }

  /**
   * 文档收藏状态回调
   *
   * @param callback com.baidu.eduai.home.common.DocCallbackHelper.IDocFavoriteCallback
   */
  public void setIDocFavoriteCallback(IDocFavoriteCallback callback) {
    mFavoriteCallback = callback;
  }

  /**
   * 打开文档时提供给外部的组件
   *
   * @param callback com.baidu.eduai.home.common.DocCallbackHelper.IDocOpenCallback
   */
  public void setIDocOpenCallback(IDocOpenCallback callback) {
    mOpenCallback = callback;
  }

  /**
   * 关闭文档时提供给外部数据处理的组件
   *
   * @param callback com.baidu.eduai.home.common.DocCallbackHelper.IDocCloseCallback
   */
  public void setIDocCloseCallback(IDocCloseCallback callback) {
    mCloseCallback = callback;
  }

  /**
   * @param eid     资源id
   * @param etype   资源类型
   * @param type    资源扩展类型
   * @param title   资源标题
   * @param favorit 是否收藏
   */
  public DocCallback getDocCallback(String eid, int etype, int type, String title,
                                    boolean favorit) {
    return new DocCallback(eid, etype, type, title, favorit);
  }

  public class DocCallback implements DocReaderController.ICommonCallback {

    /**
     * The state at open. lastDocFavoriteStatus starts equal to it and follows each toggle, so
     * favoriting and then unfavoriting an unfavorited document leaves the two equal and nothing is
     * sent.
     */
    private boolean oriFavoriteStatus;
    private boolean lastDocFavoriteStatus;
    private String docId;
    private String docTitle;
    private int docType;
    private int subType;

    public DocCallback(String docId, int docType, int subType, String docTitle, boolean
      oriFavoriteStatus) {
      this.docId = docId;
      this.docType = docType;
      this.subType = subType;
      this.docTitle = docTitle;
      this.oriFavoriteStatus = oriFavoriteStatus;
      this.lastDocFavoriteStatus = oriFavoriteStatus;
    }

    /**
     * Doc Reader Mode is xReader Mode
     */
    @Override
    public void onOpenXReaderMode(Activity activity) {

    }

    /**
     * Doc Reader Mode is bdef Mode
     */
    @Override
    public void onOpenBdefMode(Activity activity) {

    }

    /**
     * Example: a document opened unfavorited (false) is favorited by the user, so last becomes
     * true; the request saves true, and on success the broadcast carries DOC_FAVORITE_TRUE (1).
     * The docId argument, not the field, is what gets sent.
     */
    @Override
    public void onDocClosed(Activity activity, String docId) {
      // 退出网页操作修改过收藏状态则把最后的状态传到服务器
      if (oriFavoriteStatus != lastDocFavoriteStatus) {
        mCommonDataSource.setResourceFavor(docId, docType, docTitle, subType,
          lastDocFavoriteStatus, new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {
              // The outer response listener is optional and is told of both outcomes; the
              // page-wide broadcast follows only on success.
              if (mFavorDataRspCallback != null) {
                mFavorDataRspCallback.onLoadedSuccess(data);
              }

              /**
               * 文档收藏状态广播到各个页面
               */
              BroadcastSender
                .getInstance(EduAiApplication.getApplication())
                .sendBroadcast(DocFavoriteReceiver.getDocFavoriteIntent(docId,
                  DocFavoriteReceiver.getDocFavoriteStatus(lastDocFavoriteStatus)));
            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo data) {
              if (mFavorDataRspCallback != null) {
                mFavorDataRspCallback.onLoadedFailed(data);
              }
            }
          });

        // Runs right after the request call, whether or not the request later succeeds, and the
        // click trace below is logged in the same case.
        if (mFavoriteCallback != null) {
          mFavoriteCallback.onDocFavorite(docId, lastDocFavoriteStatus);
        }

        // 在主动改变了资源收藏状态时才打点（主动指的是在WebView中点击收藏按钮行为）
        TraceLog.getInstance().onDocFavoriteClick(docId, "1");
      }

      // The close listener is called on every close, whether or not the favorite state changed,
      // after the favorite handling above.
      if (mCloseCallback != null) {
        mCloseCallback.onDocClosed(activity, docId);
      }
    }

    @Override
    public void onDocOpen(String docId, boolean status, String errorMsg) {
      // A failed open shows the reader's error message as a centered toast, and the open listener
      // then receives both outcomes.
      if (!status) {
        // 数据失败才提交一个错误提示CustomToast
        showToast(errorMsg);
      }

      if (mOpenCallback != null) {
        mOpenCallback.onDocOpen(docId, status, errorMsg);
      }
    }

    @Override
    public void onDocFavorite(String docId, boolean favorite) {
      // Only records the latest state; nothing is sent until the document closes.
      lastDocFavoriteStatus = favorite;
    }

  }

  /**
   * These empty subinterfaces re-expose the reader controller's callback types under this helper
   * and add no methods.
   */
  public interface IDocCloseCallback extends DocReaderController.IDocCloseCallback {

  }

  public interface IDocOpenCallback extends DocReaderController.IDocOpenCallback {

  }

  public interface IDocFavoriteCallback extends DocReaderController.IDocFavoriteCallback {

  }

  /**
   * Inflates the custom toast layout and writes the tip into its wenku_toast_text view; if the
   * layout lacks that id, findViewById returns null and setText throws.
   */
  private void showToast(String tips) {
    Toast toast = new Toast(mContext);
    View rootView = LayoutInflater.from(mContext).inflate(R.layout.wenku_toast_layout, null);
    TextView tipsView = (TextView) rootView.findViewById(R.id.wenku_toast_text);
    tipsView.setText(tips);
    toast.setView(rootView);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
