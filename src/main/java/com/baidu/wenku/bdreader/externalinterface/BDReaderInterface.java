/*
 * Declares the callbacks a reader host supplies, and by extending the core input, theme constants,
 * pull-to-refresh and scroll-orientation listener interfaces it gathers them into one contract
 * that a single object can implement. ReaderServiceController implements it, mostly with no-op or
 * fixed defaults, and leaves the six-argument onLackOfFile to its subclasses. Font, color and
 * style queries come from the inherited interfaces, while this interface adds page, image, button,
 * history and statistics events.
 */
package com.baidu.wenku.bdreader.externalinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.baidu.bdlayout.api.core.listener.OnCoreInputListener;
import com.baidu.bdlayout.api.ui.listener.OnListScrollOrientationChangeListener;
import com.baidu.bdlayout.api.ui.listener.OnUIPullToRefreshViewListener;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.wenku.bdreader.theme.listener.BDReaderBookThemeConstantsListener;
import com.bumptech.glide.load.model.GlideUrl;

public interface BDReaderInterface extends OnCoreInputListener, BDReaderBookThemeConstantsListener, OnUIPullToRefreshViewListener, OnListScrollOrientationChangeListener {

    String[] getStyleJson(int index);

    /**
     * Pairs with onLoadViewHistory, both keyed by bookID. The defaults in ReaderServiceController
     * store nothing and return null, so a host that wants positions restored must override both.
     */
    void onSaveViewHistory(String bookID, WKBookmark bookmark, final float offSet);

    WKBookmark onLoadViewHistory(String bookID);

    String onParseSmallPic(String imgPath, int maxWidth, int maxHeight, Rect captionRect, int starty, int captionHeight, int pageWidth);

    /**
     * ReaderServiceController calls this with translated indices. fileIndex is the raw error index
     * and trueFileIndex its originFileID. beginIndex and endIndex are the translated range, with
     * endIndex lowered by one when the range's last file is a recommendpage.json entry.
     */
    void onLackOfFile(final String bookUri,
                      int fileIndex,
                      int trueFileIndex,
                      int beginIndex,
                      int endIndex,
                      int startState);

    public void onImageSave(String hrefName);

    public void onLoadingStart(final Activity activity);

    public void onLoadingStop(final Activity activity);

    public View getBusinessRootView(final Context activity);

    public void onPageSelected();

    void onPageScrollToBottom();

    public void onReopen();

    public void refreshProgress(final float progress, final String progressStr);

    public void onLastPageShow();

    boolean onBackBtnClick(final Activity activity);

    public void onListIdle(final Context activity, final View[] views, boolean isRecylce);

    public void showBigImageView(final boolean create, final int pageIdx, final String show);

    public void onBDBookActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent);

    public void onHrefButtonClick(final Context activity, final String hrefName);

    public void onTableButtonClick(final Context activity, final String tableContent, final String buttonTitle, final String buttonHref, final int colorIndex, final int buttonType);

    public void statisticsChangePage(final String bookId, boolean isFirstPage, boolean isLastPage);

    public void statisticLoadBdBookStyle(final float maxFontSize, final String fontName);

    public void onCreateActivity(Activity activity);

    public View getSelectFlowBar(final Context activity, final int[] position, final String explainhref);

    public View onGetSpecialLastPageView(final Context activity);

    public void onViewPagerHelperScroll();

    // 自定义页眉样式加载完成后刷新view高度，默认铺满
    public void refreshSpecialViewHeight(View view);

    public Typeface getDefaultFace();

    public boolean isNightMode();

    public boolean isHorizontal();

    public boolean setReaderPageFolded();

    public boolean isSpeechMode();

    public GlideUrl loadReaderImage(String resultUrl);


    /**
     * The implementation reports through the given callback. The default implementation ignores
     * the coordinates and reports success at once.
     */
    public void onLongPressGesture(float mLastX, float mLastY, BDReaderCallBack mTextLongPressListener);
}
