/*
 * Base class that gives the reader engine default answers to its callbacks. It also translates
 * file positions in the book's file list to and from the originFileID recorded for each position
 * in mDictFileInfo. initReaderData stores the book, that per-file list, layout state and file
 * type, then calls the subclass's initReader. Range reports from onLackOfFile (the bookFiles
 * variant) and onLackOfXReaderFile are converted through the list and funneled into the
 * six-argument onLackOfFile that subclasses supply. Most other callbacks are no-ops or fixed
 * values, while fonts and text color come from the FontManager and BDBookThemeManager singletons.
 */
package com.baidu.wenku.bdreader.externalinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.readcontrol.txt.model.WkTxtBook;
import com.baidu.wenku.bdreader.theme.BDBookTheme;
import com.baidu.wenku.bdreader.theme.FontManager;
import com.baidu.wenku.bdreader.theme.WenkuConstants;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;

public abstract class ReaderServiceController implements BDReaderInterface {
    /**
     * Indexed by the same positions as mWKBook.mFiles, since onLackOfFile reads both with one
     * index. Each entry's originFileID, id and freePage drive the translations below. When the
     * list is null, indices pass through unchanged.
     */
    protected ArrayList<DictFileInfoModel> mDictFileInfo;
    protected WKBook mWKBook;
    /**
     * Stored for subclasses; nothing in this class reads mFileType or mLayoutState.
     */
    protected int mFileType;
    protected int mLayoutState;
    protected WkTxtBook mWkTxtBook;
    /**
     * Kept only for subclasses through the getters; nothing here reads either directory.
     */
    private String mLocalDir;
    private String mOnlineDir;

    public void initReaderData(ArrayList<DictFileInfoModel> dictFileInfo, WKBook wkBook,
                               WkTxtBook wtTxtBook, int layoutState, int fileType) {
        // The previous list object is not emptied: the previous book's state may still hold it.
        mDictFileInfo = dictFileInfo;
        mWKBook = wkBook;
        mWkTxtBook = wtTxtBook;
        mLayoutState = layoutState;
        mFileType = fileType;
        // Called last so that a subclass's initReader sees all five fields already assigned.
        initReader();
    }

    public abstract void initReader();

    public void setLocalDir(String localDir) {
        mLocalDir = localDir;
    }

    public void setOnlineDir(String onlineDir) {
        mOnlineDir = onlineDir;
    }

    public String getLocalDir() {
        return mLocalDir;
    }

    public String getOnlineDir() {
        return mOnlineDir;
    }

    /**
     * Delegates to the FixToReaderOpenHelper singleton; this class keeps no retrieval state of its
     * own.
     */
    public void clearRetrievalView() {
        FixToReaderOpenHelper.getInstance().clearRetrievalView();
    }

    /**
     * Maps a bookmark's file position to its originFileID without touching the input. Null yields
     * null. A position at or past the end of wkBook.mFiles, or outside dictFileInfo, returns the
     * same object. Otherwise it builds a new WKBookmark from wkBook.mUri, the entry's originFileID
     * and the original paragraph and word indices. Example: mFileIndex 3 with
     * dictFileInfo.get(3).originFileID 5 gives a new bookmark built with 5. wkBook must be
     * non-null whenever bookmark is.
     */
    protected WKBookmark convertDictBK2RealBK(WKBookmark bookmark, WKBook wkBook, ArrayList<DictFileInfoModel> dictFileInfo) {
        if (bookmark == null) {
            return null;
        }
        if (bookmark.mFileIndex >= wkBook.mFiles.length) {
            return bookmark;
        }

        WKBookmark newBookmark = bookmark;
        if (dictFileInfo != null && dictFileInfo.size() > 0 && bookmark.mFileIndex < dictFileInfo.size()) {
            newBookmark = new WKBookmark(wkBook.mUri, dictFileInfo.get(bookmark.mFileIndex).originFileID, bookmark.mParagraphIndex, bookmark.mWordIndex);
        }
        return newBookmark;
    }

    /**
     * Reverse mapping, done in place on the given bookmark, which is returned whether or not it
     * changed. With a null or empty list the bookmark comes back untouched.
     */
    protected WKBookmark convertRealBK2DictBK(WKBookmark bookmark, WKBook wkBook, ArrayList<DictFileInfoModel> dictFileInfo) {
        if (bookmark == null) {
            return null;
        }
        if (dictFileInfo != null && dictFileInfo.size() > 0) {
            for (int i = 0; i < dictFileInfo.size(); i++) {
                // Only entries with freePage 1 can match; an entry whose originFileID equals the
                // target but has any other freePage value is skipped. At the first match,
                // mFileIndex is overwritten with the entry's id.
                if (dictFileInfo.get(i).freePage == 1 && dictFileInfo.get(i).originFileID == bookmark.mFileIndex) {
                    bookmark.mFileIndex = dictFileInfo.get(i).id;
                    break;
                } else if (dictFileInfo.get(i).originFileID > bookmark.mFileIndex) {
                    break;
                }
            }
        }
        return bookmark;
    }

    @Override
    public Typeface onGetFontTypeface(String fontName) {
        return FontManager.instance().getTypeFace(fontName);
    }

    @Override
    public int getTextColor() {
        // The theme is looked up on every call, so a theme change in BDBookThemeManager shows up
        // at the next query.
        BDBookTheme theme = BDBookThemeManager.getInstance().getTheme();
        return theme.getTextColor();
    }

    /**
     * Nothing is reported when errorIndex or firstOfFileIndex is negative. The three indices
     * become originFileID values only if all are below mDictFileInfo's size; otherwise they go out
     * unchanged. Example: errorIndex 4, first 2 and end 6, with origins 5, 3 and 9 and file 6
     * ending in recommendpage.json, call onLackOfFile(uri, 4, 5, 3, 8, startState).
     */
    @Override
    public void onLackOfFile(final String bookUri,
                             int errorIndex,
                             int firstOfFileIndex,
                             int endOfFileIndex,
                             String[] bookFiles,
                             int startState) {
        if (errorIndex >= 0 && firstOfFileIndex >= 0) {
            int firstOfTrueFileIndex = firstOfFileIndex;
            int endOfTrueFileIndex = endOfFileIndex;
            int errorTrueIndex = errorIndex;
            if (mDictFileInfo != null && errorIndex < mDictFileInfo.size()
                    && firstOfFileIndex < mDictFileInfo.size() && endOfFileIndex < mDictFileInfo.size()) {
                firstOfTrueFileIndex = mDictFileInfo.get(firstOfFileIndex).originFileID;
                endOfTrueFileIndex = mDictFileInfo.get(endOfFileIndex).originFileID;

                // Reads mWKBook.mFiles with the list index, so mWKBook must be set whenever
                // mDictFileInfo is, and must cover that index.
                if (mWKBook.mFiles[endOfFileIndex].endsWith("recommendpage.json")) {// 限制了请求的范围
                    endOfTrueFileIndex--;
                }

                errorTrueIndex = mDictFileInfo.get(errorIndex).originFileID;
            }

            // Passes the untranslated errorIndex beside its translated value, matching the
            // fileIndex and trueFileIndex parameters of the six-argument overload.
            onLackOfFile(bookUri, errorIndex, errorTrueIndex, firstOfTrueFileIndex, endOfTrueFileIndex, startState);
        }
    }

    /**
     * Same checks and translation as onLackOfFile above. It reports through the same six-argument
     * onLackOfFile, so one subclass handler receives both kinds of report.
     */
    @Override
    public void onLackOfXReaderFile(final String bookUri,
                             int errorIndex,
                             int firstOfFileIndex,
                             int endOfFileIndex,
                             String[] bookFiles,
                             int startState) {
        if (errorIndex >= 0 && firstOfFileIndex >= 0) {
            int firstOfTrueFileIndex = firstOfFileIndex;
            int endOfTrueFileIndex = endOfFileIndex;
            int errorTrueIndex = errorIndex;
            if (mDictFileInfo != null && errorIndex < mDictFileInfo.size()
                    && firstOfFileIndex < mDictFileInfo.size() && endOfFileIndex < mDictFileInfo.size()) {
                firstOfTrueFileIndex = mDictFileInfo.get(firstOfFileIndex).originFileID;
                endOfTrueFileIndex = mDictFileInfo.get(endOfFileIndex).originFileID;

                if (mWKBook.mFiles[endOfFileIndex].endsWith("recommendpage.json")) {// 限制了请求的范围
                    endOfTrueFileIndex--;
                }

                errorTrueIndex = mDictFileInfo.get(errorIndex).originFileID;
            }

            onLackOfFile(bookUri, errorIndex, errorTrueIndex, firstOfTrueFileIndex, endOfTrueFileIndex, startState);
        }
    }

    @Override
    public void onOpenBook(Activity activity){

    }

    @Override
    public String onLoadCacheDir() {
        return null;
    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityFinish(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        return false;
    }

    @Override
    public int onGetNightImageBackgroundColor() {
        return Color.parseColor("#191d23");
    }

    @Override
    public String onGetThemeFileName() {
        // Bundled asset paths serve as the default style files, while the online counterparts
        // below return empty strings.
        return "assets://style/layoutTheme";
    }


    @Override
    public String onGetCommonStyleFileName() {
        return "assets://style/commonStyle.json";
    }

    @Override
    public String onGetGeneralStyleFileName() {
        return "assets://style/generalStyle.json";
    }

    @Override
    public String onGetHyphenPath() {
        return "";
    }

    @Override
    public int[] onGetHeaderStyleColors() {
        // Builds a new five-color array on each call, so changes a caller makes do not carry into
        // later calls.
        return new int[]{
                Color.parseColor("#777777"), Color.parseColor("#8f8272"),
                Color.parseColor("#b99195"), Color.parseColor("#89957f"),
                Color.parseColor("#545454"),
        };
    }

    @Override
    public int onGetHeaderStyleNightColor() {
        return Color.parseColor("#484848");
    }

    @Override
    public String onGetOnlineThemeFileName() {
        return "";
    }

    @Override
    public String onGetOnlineCommonStyleFileName() {
        return "";
    }

    @Override
    public String onGetOnlineGeneralStyleFileName() {
        return "";
    }


    @Override
    public String onGetDefaultFontFolder() {
        return "";
    }

    @Override
    public String onGetThemePool() {
        // Returns an empty JSON object, and onSaveThemePool discards its input, so nothing saved
        // is ever read back by default.
        return "{}";
    }

    @Override
    public void onSaveThemePool(String json) {

    }

    @Override
    public int onGetFontSize() {
        // Takes the size WenkuConstants gives for index 1 rather than a literal number.
        return WenkuConstants.getFontSize(1);
    }

    @Override
    public int onGetSpacingIndex() {
        return 0;
    }

    @Override
    public int onGetBackgroundColor() {
        return 0;
    }

    @Override
    public String onGetFontFamily() {
        return "FZLTH";
    }

    @Override
    public void onListScrollUp() {

    }

    @Override
    public void onListScrollDown() {

    }

    @Override
    public boolean isTouchOnMenu(MotionEvent event) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(BDBookActivity activity) {

    }

    @Override
    public void onPullUpToRefresh(BDBookActivity activity) {

    }

    @Override
    public String onGetHeaderText() {
        // Fixed header and footer texts and colors, the same for every book unless a subclass
        // overrides them.
        return "这是第一页";
    }

    @Override
    public String onGetFooterText() {
        return "这是最后一页";
    }

    @Override
    public int onGetHeaderBgColor() {
        return Color.parseColor("#e4dfda");
    }

    @Override
    public int onGetFooterBgColor() {
        return Color.parseColor("#e4dfda");
    }

    @Override
    public void onImageSave(String hrefName) {

    }

    @Override
    public void onLoadingStart(Activity activity) {

    }

    @Override
    public void onLoadingStop(Activity activity) {

    }

    /**
     * Returns null and onSaveViewHistory stores nothing, so no reading position is restored by
     * default.
     */
    @Override
    public WKBookmark onLoadViewHistory(String bookID) {
        return null;
    }

    @Override
    public void onSaveViewHistory(String bookID, WKBookmark bookmark, float offSet) {

    }

    @Override
    public View getBusinessRootView(Context activity) {
        return null;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onPageScrollToBottom() {

    }

    @Override
    public void onReopen() {

    }

    @Override
    public void refreshProgress(float progress, String str) {
    }

    @Override
    public void onLastPageShow() {

    }


    @Override
    public boolean onBackBtnClick(Activity activity) {
        return false;
    }

    @Override
    public void onListIdle(Context activity, View[] views, boolean isRecylce) {


    }

    @Override
    public void showBigImageView(boolean isAlbum, int pageIndex, String imagePath) {

    }

    @Override
    public void onBDBookActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onHrefButtonClick(Context activity, String url) {
    }

    @Override
    public void onTableButtonClick(Context activity, String content, String hardIds, String latexStyle, int itemIndex, int viewIndex) {

    }

    @Override
    public void statisticsChangePage(String bookId, boolean isFirstPage, boolean isLastPage) {

    }

    @Override
    public void statisticLoadBdBookStyle(float maxFontSize, String fontName) {

    }

    @Override
    public void onCreateActivity(Activity activity) {

    }

    @Override
    public View getSelectFlowBar(Context context, int[] ints, String s) {
        return null;
    }

    @Override
    public View onGetSpecialLastPageView(final Context activity) {

        return null;
    }

    @Override
    public void onViewPagerHelperScroll() {

    }

    @Override
    public Typeface getDefaultFace() {
        // Asks the same FontManager singleton used by onGetFontTypeface, here for its default
        // face.
        return FontManager.instance().getDefaultFace();
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public boolean isHorizontal() {
        return false;
    }

    @Override
    public boolean isSpeechMode() {
        return false;
    }

    @Override
    public boolean setReaderPageFolded() {
        return false;
    }

    @Override
    public GlideUrl loadReaderImage(String resultUrl) {
        // Wraps the URL in a GlideUrl with Glide's default headers.
        return new GlideUrl(resultUrl);
    }

    @Override
    public void refreshSpecialViewHeight(View view) {
        // Precondition: the view already has layout params. setLayoutParams is called again so
        // that the new MATCH_PARENT height triggers a layout pass.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onLongPressGesture(float mLastX, float mLastY, BDReaderCallBack mTextLongPressListener) {
        // The coordinates are ignored. A non-null callback gets onSuccess at once with index 0 and
        // the boxed Integer 0 as payload, and onError is never called here; a null callback is
        // skipped.
        if (mTextLongPressListener != null) {
            mTextLongPressListener.onSuccess(0,0);
        }
    }

    @Override
    public String[] getStyleJson(int index) {
        // Both elements are null, so callers get no style JSON unless a subclass overrides this.
        return new String[2];
    }

}
