/*
 * Routes reader-menu actions to the component that handles them. UI actions go to the
 * MenuCommonListener held by ReaderController, reading settings go to ReaderHistoryManager, and
 * page-turn style and background also go to the layout core through LCAPI. Each listener call is
 * guarded by a null check and, for type-specific actions, an instanceof check, so an action the
 * current listener type does not support is silently dropped. Back, PPT play and read-mode switch
 * first consult the shared ReaderController.sReaderView: with no view nothing happens, and with
 * the more-menu panel open the tap only closes it. The collect-button state goes to the view, or
 * to CollectStatus while the view does not exist.
 */
package com.baidu.wenku.bdreader.menu.manager;

import android.content.Context;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.wenku.base.CollectStatus;
import com.baidu.wenku.bdreader.ReaderHistoryManager;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface.ImportMenuListener;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface.NormalMenuListener;

/**
 *
 * 阅读器菜单操作管理单例
 */
public class BDReaderMenuManager {

    /**
     * Created on the first getInstance call and never cleared in this class.
     */
    private static BDReaderMenuManager mInstance = null;

    private BDReaderMenuManager() {
    }

    /**
     * Check-then-create without locking; each later call returns the same instance.
     */
    public static BDReaderMenuManager getInstance() {
        if (null == mInstance) {
            mInstance = new BDReaderMenuManager();
        }
        return mInstance;
    }

    /**
     * ppt播放
     */
    public void goPlayPpt() {
        // Without a reader view the request is ignored entirely, including the listener call.
        if (ReaderController.sReaderView != null) {
            // 处理播放的时候，处理更多面板的显示
            if (ReaderController.sReaderView.isMoreMenuShow()) {
                // Closing the panel consumes this tap, so playback starts only on a second tap
                // once the panel is hidden.
                ReaderController.sReaderView.showMoreMenu(false, 0);
            } else {
                if (ReaderController.getInstance().getMenuCommonListener() != null) {
                    ReaderController.getInstance().getMenuCommonListener().pptPlay();
                }
            }
        }
    }

    /**
     * 阅读模式切换
     */
    public void toChangeReadMode(int readMode, Context context) {
        if (ReaderController.sReaderView != null) {
            // 如果更多面板显示，则只隐藏更多面板
            if (ReaderController.sReaderView.isMoreMenuShow()) {
                ReaderController.sReaderView.showMoreMenu(false, 0);
            } else {
                // Read mode belongs to NormalMenuListener, so an ImportMenuListener receives
                // nothing and the call is a no-op.
                if (ReaderController.getInstance().getMenuCommonListener() != null
                        && (ReaderController.getInstance().getMenuCommonListener() instanceof BDReaderMenuInterface.NormalMenuListener)) {
                    ((BDReaderMenuInterface.NormalMenuListener) ReaderController.getInstance().getMenuCommonListener())
                            .onReadModeChange(readMode, context);
                }
            }
        }
    }

    /**
     * 缓存文档
     */
    public void toCacheDoc(Context context) {
        // Unlike the back, PPT and read-mode paths, this does not look at the reader view or the
        // more-menu panel; it only needs a NormalMenuListener to be set.
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof NormalMenuListener)) {
            ((NormalMenuListener) ReaderController.getInstance().getMenuCommonListener()).onCacheClick(context);
        }
    }

    /**
     * 转存到我的文库或网盘
     */
    public void toAddToMyWenku(boolean isWangpan, Context context) {
        // isWangpan chooses the cloud-disk target over the user's library and is passed through
        // unchanged.
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof NormalMenuListener)) {
            ((NormalMenuListener) ReaderController.getInstance().getMenuCommonListener()).onAddToMyWenku(isWangpan,
                    context);
        }
    }

    /**
     * 分享百度文库源文档
     *
     */
    public void toShareSourceDoc(Context context) {
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof NormalMenuListener)) {
            ((NormalMenuListener) ReaderController.getInstance().getMenuCommonListener()).onShareSourceDocClick(context);
        }
    }

    /**
     * 分享文档
     *
     */
    public void toShareDoc(Context context) {
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof NormalMenuListener)) {
            ((NormalMenuListener) ReaderController.getInstance().getMenuCommonListener()).onShareClick(context);
        }
    }

    /**
     * 下载源文档
     *
     */
    public void toDownloadSourceDoc(Context context) {
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof NormalMenuListener)) {
            ((NormalMenuListener) ReaderController.getInstance().getMenuCommonListener()).onDownloadSourceDocClick(context);
        }
    }

    /**
     *
     * 添加/删除书签
     *
     */
    public boolean toOperateBookmark(boolean isAdd) {
        // Short-circuit evaluation: with no listener it returns false and touches no bookmark;
        // otherwise it returns whatever the listener reports as success for the given isAdd.
        return ReaderController.getInstance().getMenuCommonListener() != null
                && ReaderController.getInstance().getMenuCommonListener().onOperateBookmarkClick(isAdd);
    }

    /**
     *
     * 发送邮件
     *
     */
    public void toSendEmail(Context context) {
        // The only action routed to ImportMenuListener; with a NormalMenuListener set, nothing
        // happens.
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof ImportMenuListener)) {
            ((ImportMenuListener) ReaderController.getInstance().getMenuCommonListener()).onSendEmailClick(context);
        }
    }

    /**
     * 收藏点击事件
     *
     */
    public void onHeaderCollectBtnClick(boolean iscollected) {
        if (ReaderController.getInstance().getMenuCommonListener() != null
                && (ReaderController.getInstance().getMenuCommonListener() instanceof NormalMenuListener)) {
            ((NormalMenuListener) ReaderController.getInstance().getMenuCommonListener()).onHeaderCollectClick(iscollected);
        }
    }

    /**
     * 设置收藏按钮状态
     *
     */
    public void setHeaderMenuCollectStatus(boolean isCollected, boolean isEnabled) {
        // 如果readerview已经初始化，则马上设置，否则保存起来，在readerview初始化的时候再设置
        if (ReaderController.sReaderView != null) {
            // Applies both flags to the view at once; CollectStatus is left untouched on this
            // path.
            ReaderController.sReaderView.setCollectBtnStatus(isCollected, isEnabled);
        } else {
            // CollectStatus is shared static state, and each time values are stored here isChanged
            // is reset to false along with them.
            CollectStatus.isChanged = false;
            CollectStatus.isCollected = isCollected;
            CollectStatus.isEnabled = isEnabled;
        }
    }

    /**
     * 退出页面
     */
    public void toFinishActivity() {
        if (ReaderController.sReaderView != null) {
            // 如果更多面板显示，则只隐藏更多面板
            if (ReaderController.sReaderView.isMoreMenuShow()) {
                ReaderController.sReaderView.showMoreMenu(false, 0);
            }
            // 否则直接退出阅读页
            else {
                // Reached only when the view exists and the panel is closed, so with sReaderView
                // null the back action is ignored.
                if (ReaderController.getInstance().getMenuCommonListener() != null) {
                    ReaderController.getInstance().getMenuCommonListener().onBackClick();
                }
            }
        }
    }

    /**
     * 显示更多菜单
     *
     */
    public void toShowMoreMenu(boolean isTts, boolean isShow, int gravity) {
        // During TTS the more menu is not toggled at all, and isShow and gravity are ignored.
        if (!isTts) {
            ReaderHistoryManager.getInstance().toShowMoreMenu(isShow, gravity);
        }
    }

    /**
     * 发送设置中心页面显示通知
     *
     * @param isShow 是否显示
     */
    public void showSettingMenu(boolean isShow) {
        // Unlike the more menu, this has no TTS check and always forwards isShow.
        ReaderHistoryManager.getInstance().showSettingMenu(isShow);
    }

    /**
     * 日夜模式改变
     *
     */
    public void toChangeNight(boolean isNight) {
    }

    /**
     * 修改字号大小
     *
     * @param isAdd true(增大)false（减小）
     */
    public void toChangeFontSize(boolean isAdd) {
        // Passes isAdd straight through; any limit on font size is not enforced in this class.
        ReaderHistoryManager.getInstance().toChangeFontSize(isAdd);
    }

    /**
     * 修改阅读背景
     *
     * @param background 用户选中的颜色
     */
    public void toChangeBackground(int background) {
        // Three targets are updated in order: the stored setting, the layout core's input
        // listener, then the header. The first two run even when the reader view is null.
        ReaderHistoryManager.getInstance().toChangeBackground(background);
        LCAPI.$()._core().mCoreInputListener.toChangeBackground(background);
        if (ReaderController.sReaderView != null) {
            // The header is refreshed with the same background value that was just stored.
            ReaderController.sReaderView.resetHeaderViewInfo(background);
        }
    }

    /**
     * 修改字体
     *
     * @param fontName 用户选中的字体名字
     */
    public void toChangeFontName(String fontName) {
        ReaderHistoryManager.getInstance().toChangeFontName(fontName);
    }

    /**
     * 修改行间距
     *
     * @param space 用户选中的种类
     */
    public void toChangeSpace(int space) {
        // ReaderHistoryManager names this toSpaceChanged; the value is passed on unchanged, with
        // no range check here.
        ReaderHistoryManager.getInstance().toSpaceChanged(space);
    }

    /**
     * 修改亮度
     *
     * @param brightness 用户选中的亮度
     */
    public void toChangeBrightness(int brightness) {
        ReaderHistoryManager.getInstance().toChangeBrightness(brightness);
    }

    /**
     * 修改当前阅读进度
     *
     * @param progress 用户的进度
     */
    public void toChangeProgress(int progress) {
        // Commits the chosen position, whereas onProgressChanging only reports values while the
        // bar is being dragged.
        ReaderHistoryManager.getInstance().toChangeProgress(progress);
    }

    /**
     * 修改当前阅读进度4p
     *
     * @param progress 用户的进度
     */
    public void toChangeProgress4P(int progress) {
    }

    /**
     * 进度条拖拽的时候更新进度等
     *
     * @param progress 当前拖拽的页面
     */
    public void onProgressChanging(int progress) {
        ReaderHistoryManager.getInstance().onProgressChanging(progress);
    }

    /**
     * 进度条拖拽的时候更新进度等4p
     *
     * @param progress 当前拖拽的页面
     */
    public void onProgressChanging4P(int progress) {
    }

    /**
     * 刷新菜单底部
     */
    public void toRefreshMenuFooterProgress() {
        // Handled by ReaderController itself rather than by the menu listener.
        ReaderController.getInstance().refreshMenuFooterProgress();
    }

    /**
     * 点击更多设置跳转
     */
    public void toClickMoreFont(Context context) {
        // Goes to ReaderController and not to the menu listener, so it works whatever the listener
        // type is.
        ReaderController.getInstance().onClickMoreFont(context);
    }

    /**
     * 切换翻页动画效果
     *
     * @param isPpt
     * @param context
     */
    public void toChangeTurnPageStyle(boolean isPpt, Context context) {
        // Goes straight to the layout core's input listener; isPpt is not checked against the
        // current document here.
        LCAPI.$()._core().mCoreInputListener.changeTurnPageStyle(isPpt, context);
    }
}
