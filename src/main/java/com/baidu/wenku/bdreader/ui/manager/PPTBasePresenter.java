/*
 * Shared presenter base for the PPT reader. start() builds the reader state and then calls the
 * subclass's init(), and onFinish() tears that state down. Setup writes shared static holders:
 * BDBookHelper's book and status entities, and ReaderController.themeStyle. It also creates a
 * PPTReaderController that registers the reader's listeners. The theme style's footer and progress
 * menus show only at display rotation 0, and every configuration change checks this again. The
 * toolbar progress and the history saved on exit are both percentages computed from page indices.
 */
package com.baidu.wenku.bdreader.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.View;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.layout.entity.BookStatusEntity;
import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.wenku.bdreader.style.theme.ThemeStyle;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.ui.listener.PPTReaderContract;

public abstract class PPTBasePresenter implements PPTReaderContract.Presenter {

    protected static final String TAG = "PPTBasePresenter";

    protected WenkuBook mWenkuBook;

    protected PPTReaderContract.View iView;

    protected Context mContext;

    protected PPTReaderController pptCtr;


    /**
     * The context is taken from the view's activity, so the view must return its activity already
     * at construction time.
     */
    public PPTBasePresenter(WenkuBook wenkuBook, PPTReaderContract.View iView) {
        mWenkuBook = wenkuBook;
        mContext = iView.getActivity();
        this.iView = iView;
    }

    @Override
    public void start() {
        // onFinish later uses the pptCtr created here, so start() must run before onFinish().
        initBookState();
        init();
    }


    public abstract void init();


    @Override
    public void changeProgress(int currentIndex, int toolBarToIndex) {
        // onFinish() clears themeStyle, so progress updates that arrive after teardown are
        // dropped.
        if (ReaderController.themeStyle == null) {
            return;
        }
        int total = toolBarToIndex;
        int percent = 100;
        if (total >= 2) {
            // Integer percent from a float ratio; the activity passes currentIndex 1-based, e.g.
            // currentIndex 5 and total 10 give 100 * (5 / 10) = 50; totals under 2 give 100.
            percent = (int) (100 * (currentIndex / (float) total));
        }
        iView.setTvProgress(percent);
    }


    private void initBookState() {
        // 初始化阅读器状态控制
        BookStatusEntity entity = new BookStatusEntity();
        entity.mPageTransState = TransformerEffect.STACK;
        BDBookHelper.mBookStatusEntity = entity;

        // 初始化知识线状态控制
        WKBook mWkBook = new WKBook(mWenkuBook.mPageNum, mWenkuBook.mWkId);
        mWkBook.setTitle(mWenkuBook.mTitle);
        // The file count comes from the length of the WKBook's own mFiles array.
        mWkBook.mAllFileCount = mWkBook.mFiles.length;
        mWkBook.mOriginDocType = mWenkuBook.mExtName;
        mWkBook.mPageNums = mWenkuBook.mPageNum;
        BDBookHelper.mWkBook = mWkBook;

        pptCtr = new PPTReaderController(this, iView, mWenkuBook);
        pptCtr.initState();
        // themeStyle must exist before setFooterMenuState runs below, because setMenuVisibility
        // does nothing while it is null.
        ReaderController.themeStyle = new ThemeStyle(iView.getActivity());
        iView.addViewToRoot(ReaderController.themeStyle);
        // Stored in whole seconds, e.g. 12345 ms becomes 12.
        mWenkuBook.mAddMyWenkuTime = System.currentTimeMillis() / 1000;
        setFooterMenuState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setFooterMenuState();
    }

    private void setFooterMenuState() {
        // Only rotation 0, which is also the value for a null activity, shows the footer and
        // progress menus; 90, 180 and 270 hide them.
        if (PPTBasePresenter.getDisplayRotation(iView.getActivity()) == 0) {
            setMenuVisibility(View.VISIBLE);
        } else {
            setMenuVisibility(View.GONE);
        }
    }

    private void setMenuVisibility(int visibility) {
        if (ReaderController.themeStyle != null) {
            ReaderController.themeStyle.setFooterMenuVisibility(visibility);
            ReaderController.themeStyle.setProgressMenuVisibility(visibility);
            // Hiding also closes the side menu; showing leaves the side menu as it was.
            if (visibility == View.GONE) {
                ReaderController.themeStyle.closeSideMenu(true);
            }
        }
    }

    /**
     * Maps the display's Surface rotation constant to degrees. A null activity, or any value
     * outside the four constants, yields 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = 0;
        if (null != activity) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
            }
        }
        return rotation;
    }


    @Override
    public void onFinish() {
        // The current page counts as read: index 4 of 10 pages gives (4 + 1) / 10 * 100 = 50.0.
        // Float division means a data size of 0 yields Infinity rather than an exception.
        float percent = (iView.getCurrentIndex() + 1) / (float) getDataSize() * 100;
        // Null docId and bookmark are passed; only the percentage carries data.
        pptCtr.histroyListener.onSaveViewHistory(null, null, percent);
        // Clears the controller's references to the view and to this presenter.
        pptCtr.releaseViewReference();
        if (ReaderController.getInstance().getBDReaderInterface() != null) {
            ReaderController.getInstance().getBDReaderInterface().onActivityFinish();
        }

        // The menu and note listeners are unset only when a theme style exists. The theme style is
        // finished here and set to null at the end.
        if (ReaderController.themeStyle != null) {
            ReaderController.getInstance().setMenuCommonListener(null);
            ReaderController.getInstance().setmNoteTouchListener(null);
            ReaderController.themeStyle.finish();
        }
        ReaderController.getInstance().setBDReaderInterface(null);
        LCAPI.$().unregisterUIAPI();
        // Nulled last, so changeProgress and setMenuVisibility do nothing from here on.
        ReaderController.themeStyle = null;
    }

}
