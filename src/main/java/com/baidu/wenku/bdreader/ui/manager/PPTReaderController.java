/*
 * Connects the PPT reader to the shared reader framework. initState() registers a core input
 * listener with LCAPI, and a menu listener and a bookmark-catalog listener with the
 * ReaderController singleton. The inner listener classes are non-static, so they act through this
 * controller's iView field as it stands at call time; releaseViewReference() clears that field on
 * teardown. Most callbacks return null, false or 0, or do nothing. The ones that act are back,
 * collect, day/night brightness, catalog selection and background change. histroyListener is a
 * public field that the presenter calls on exit.
 */
package com.baidu.wenku.bdreader.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.core.listener.OnCoreInputListener;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.wenku.base.model.BookMark;
import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.wenku.bdreader.style.BackgroundStyle;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuAbstractClass;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;
import com.baidu.wenku.bdreader.ui.listener.IReaderHistroyEventListener;
import com.baidu.wenku.bdreader.ui.listener.PPTReaderContract;

import java.util.List;
import java.util.Map;

public class PPTReaderController {

    /**
     * Both view and presenter references are set by the constructor and cleared by
     * releaseViewReference().
     */
    private PPTReaderContract.Presenter iPresenter;
    private PPTReaderContract.View iView;

    private WenkuBook mWenkBook;


    public PPTReaderController(PPTReaderContract.Presenter iPresenter, PPTReaderContract.View iView, WenkuBook wenkuBook) {
        this.iPresenter = iPresenter;
        this.iView = iView;
        this.mWenkBook = wenkuBook;
    }

    /**
     * Only registers listeners. PPTBasePresenter calls it from initBookState, right after
     * constructing this controller.
     */
    public void initState() {
        initListener();
    }

    /**
     * After this, any listener callback that reads iView depends on it not being called again,
     * since iView is null.
     */
    public void releaseViewReference() {
        iView = null;
        iPresenter = null;
    }

    private void initListener() {
        // The core listener goes to LCAPI; the menu and catalog listeners go to the
        // ReaderController singleton.
        PPTCoreInputListener mCoreInputListener = new PPTCoreInputListener();
        LCAPI.$().registerCoreAPI(mCoreInputListener);
        PPTNormalMenuListener mMenuCommonListener = new PPTNormalMenuListener();
        ReaderController.getInstance().setMenuCommonListener(mMenuCommonListener);
        PPTBookMarkCatalogAbstract bookMarkCatalog = new PPTBookMarkCatalogAbstract();
        ReaderController.getInstance().setIBookMarkCatalogListener(bookMarkCatalog);
    }

    /**
     * Public so PPTBasePresenter.onFinish can call it. Both methods ignore their arguments, and
     * load returns null.
     */
    public IReaderHistroyEventListener histroyListener = new IReaderHistroyEventListener() {
        @Override
        public void onSaveViewHistory(String FILEPATH, WKBookmark myBookmark, float percentage) {
        }

        @Override
        public WKBookmark onLoadViewHistory(String FILEPATH) {
            return null;
        }
    };

    private void showMenuMask(boolean hide) {
        if (ReaderController.themeStyle != null) {
            ReaderController.themeStyle.showMask(hide);
        }
    }

    private BookMark getCurrentPageWithBookMark() {
        return null;
    }


    private String getCurrentPagePosition() {
        // Builds "<1-based page>:<page count>:0:0"; e.g. index 4 in a 20-page book gives
        // "5:20:0:0".
        String position = (iView.getCurrentIndex() + 1) + ":" + mWenkBook.mPageNum + ":" + 0 + ":" + 0;
        return position;
    }


    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; a null
     * context is skipped. The alpha applies to the whole window.
     */
    private void chagneBackgroundAlpha(Context context, float bgAlpha) {
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }


    /**
     * Menu callbacks: back, collect and day/night act, and the rest are empty or return false.
     */
    private class PPTNormalMenuListener implements BDReaderMenuInterface.NormalMenuListener {

        private boolean hideMask = false;

        @Override
        public void onDayNightChange(boolean dayMode) {
            // Day mode passes 50 to toChangeBrightness and night mode passes 80. No other state is
            // changed.
            if (dayMode) {
                BDReaderMenuManager.getInstance().toChangeBrightness(50);
            } else {
                BDReaderMenuManager.getInstance().toChangeBrightness(80);
            }
        }

        @Override
        public void onProgressChanging(int currentNightFlag) {

        }

        @Override
        public void onBackClick() {
            // Reads iView, so it relies on the view reference not having been released yet.
            iView.getActivity().finish();
        }

        @Override
        public void onReadModeChange(int mode, Context context) {

        }

        @Override
        public void onCacheClick(Context activity) {

        }

        @Override
        public void onHeaderCollectClick(boolean mTag) {
            // Forwarded only when a reader interface is registered; otherwise the click is
            // dropped.
            if (ReaderController.getInstance().getBDReaderInterface() != null) {
                ReaderController.getInstance().getBDReaderInterface()
                        .onHeaderCollectClick(mTag);
            }
        }


        @Override
        public void onShareClick(Context activity) {
        }

        @Override
        public boolean onOperateBookmarkClick(boolean flag) {
            return false;
        }

        @Override
        public void onDownloadSourceDocClick(Context activity) {

        }

        @Override
        public void onShareSourceDocClick(Context activity) {

        }

        @Override
        public void onAddToMyWenku(boolean active, Context context) {
        }

        @Override
        public void pptPlay() {
        }
    }


    /**
     * 获取目录
     */
    private class PPTBookMarkCatalogAbstract extends BDReaderMenuAbstractClass.BookMarkCatalogAbstract {

        @Override
        public List<BookMark> updateBookMark() {
            return null;
        }

        @Override
        public void onBookmarkDelete(BookMark mark) {

        }

        @Override
        public boolean onCheckBookmark(WKBookmark bookmark, WKBookmark otherBookmark) {
            return false;
        }

        @Override
        public void onBookPositionSelected(BookMark mark) {
            // Hides the menu before navigating, which needs themeStyle to be non-null at this
            // point.
            ReaderController.themeStyle.hideMenu(true);
            // Bookmark positions are 1-based and gotoPage takes a 0-based index, e.g. position 3
            // opens index 2. This is the reverse of the +1 in getCurrentPagePosition.
            iView.gotoPage(mark.getPagePosition() - 1);
        }
    }

    /**
     * Only toChangeBackground does anything. Every other callback returns null, false or 0, or is
     * empty, so the layout core gets no content, fonts or cache directory from this reader.
     */
    private class PPTCoreInputListener implements OnCoreInputListener {

        @Override
        public String onReadContent(int nPageIndex, String[] content_xy, boolean bIsTitlePage) throws Exception {
            return null;
        }

        @Override
        public boolean onReadExists(int cp, String para) {
            return false;
        }

        @Override
        public Typeface onLoadFont(String fontName) {
            return null;
        }

        @Override
        public Typeface onGetFontTypeface(String fontName) {
            return null;
        }

        @Override
        public void preDownloadFont() {

        }

        @Override
        public Map<String, String> onGetLocalFontMap() {
            return null;
        }

        @Override
        public void onFontChangeConfirm() {

        }

        @Override
        public void onClickMoreFont(Context mContext) {

        }


        @Override
        public void onLackOfFile(String filePath, int lackIndex, int index, int pagenum, String[] declare, int screenWidth) {

        }

        @Override
        public void onLackOfXReaderFile(String filePath, int lackIndex, int index, int pagenum, String[] declare, int screenWidth) {

        }

        @Override
        public void onCancelLackOfFile(String filePath, int lackIndex, String[] declare, int screenWidth) {

        }

        @Override
        public void onOpenBook(BDBookActivity bdBookActivity) {

        }

        @Override
        public boolean onLoadToEnd(final BDBookActivity mActivity) {
            return false;
        }

        @Override
        public void onLoadToScreen() {

        }

        @Override
        public String onLackOfOnlineImage(String imageUrl, String imageMd5, String qianURL, int imageIndex, int totalCount, Rect imageRect, int pageWidth, int pageHeight, int pageIndex) {
            return null;
        }

        @Override
        public String onLoadCacheDir() {
            return null;
        }

        @Override
        public void onActivityPause(Activity mTextPageController) {

        }

        @Override
        public void onActivityFinish() {

        }

        @Override
        public void onActivityResume(Activity activity) {

        }

        @Override
        public int getTextColor() {
            return 0;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void changeTurnPageStyle(boolean turn, Context activity) {

        }

        @Override
        public void toChangeBackground(int index) {
            // The view receives the activity's customized background from BackgroundStyle rather
            // than the index passed in.
            iView.toChangeBackground(BackgroundStyle.getCustomizedBackground(iView.getActivity()));
        }
    }


}
