/*
 * Builds the reader screen's root by inflating a fixed layout into this RelativeLayout and wiring
 * up its header, note and annotation-card views. Setup reads shared state: the book in
 * BDBookHelper.mWkBook, the theme manager's background color and BDReaderState.isNightMode. The
 * constructor registers the note view with the FixToReaderOpenHelper singleton, and finish()
 * removes that registration and the header's phone listener, so finish() should run when the
 * screen closes. PPT page numbers come from an outside PageNumListener.
 */
package com.baidu.wenku.bdreader.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.baidu.wenku.bdreader.ui.AnnotationCardView;
import com.baidu.wenku.bdreader.ui.BDReaderHeaderView;
import com.baidu.wenku.bdreader.ui.BDReaderNoteView;
import com.baidu.wenku.bdreader.ui.BDReaderState;
import com.baidu.wenku.reader.R;

/**
 * read界面的父类框架
 */
public class FixRootView extends RelativeLayout {

    private BDReaderHeaderView mBDReaderListHeaderView;
    private BDReaderNoteView mbdReaderNoteView;
    private AnnotationCardView mAnnotationCardView;

    /**
     * Source of the current PPT page; it stays null until setPageNumListener is called.
     */
    private PageNumListener mPageNumListener;

    public FixRootView(Context context) {
        super(context);
        initView(context);
    }

    public FixRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's views directly here, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.fix_root_view, this);

        mBDReaderListHeaderView = (BDReaderHeaderView) findViewById(R.id.bdreader_list_header_view);
        int headerViewHeight = (int) getResources().getDimension(R.dimen.bdreader_header_view_height);
        // On notched screens the header grows by the status bar height and pads its content down
        // by the same amount; a 48px header under a 24px status bar becomes 72px tall with 24px of
        // top padding.
        if (DeviceUtils.hasNotchInScreen(context)) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBDReaderListHeaderView
                    .getLayoutParams();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
            layoutParams.height = headerViewHeight + statusBarHeight;
            mBDReaderListHeaderView.setPadding(0, statusBarHeight, 0, 0);
        }

        //画线评论管理
        mAnnotationCardView = (AnnotationCardView) findViewById(R.id.bdreader_reader_notice_card);

        //笔记管理
        mbdReaderNoteView = (BDReaderNoteView) findViewById(R.id.bdreader_reader_note);
        // The singleton keeps this note view until finish() sets the listener back to null.
        FixToReaderOpenHelper.getInstance().setBdReaderNotationListener(mbdReaderNoteView);

        // Theme colors and the title are applied only when no book is loaded or the book is not a
        // PPT; a PPT book keeps the header as inflated, and with no book refreshHeaderView sets no
        // title.
        if (BDBookHelper.mWkBook == null || !BDBookHelper.mWkBook.isPPT()) {
            resetHeaderViewInfo(BDBookThemeManager.getInstance().getBackgroundColor());
            refreshHeaderView();
            refreshHeaderViewBackground();
        }
    }

    public void setPageNumListener(PageNumListener listener) {
        mPageNumListener = listener;
    }

    /**
     * 在图片位置显示或隐藏注释卡片
     *
     * @param imageView 卡片定位所依据的图片
     * @param data      注释内容
     * @param fontSize  字号
     * @param fontName  字体名称
     */
    public void showOrHideAnnotationCardView(ImageView imageView, String data, int fontSize, String fontName) {
        // The card is anchored by the window coordinates of the image's top-left corner plus the
        // image's size; a null imageView throws here.
        if (mAnnotationCardView != null) {
            int[] location = new int[2];
            imageView.getLocationInWindow(location);
            mAnnotationCardView.showOrHide(location[0], location[1], imageView.getWidth(),
                    imageView.getHeight(), data, fontSize, fontName, BDReaderState.isNightMode);
        }
    }


    public void finish() {
        if (mBDReaderListHeaderView != null) {
            mBDReaderListHeaderView.removePhoneListener();
        }
        FixToReaderOpenHelper.getInstance().setBdReaderNotationListener(null);
    }

    /**
     * Returns 0 when no listener has been set.
     */
    public int getCurrentPptPageNum() {
        if (mPageNumListener != null) {
            return mPageNumListener.getCurrentPageNum();
        }
        return 0;
    }

    public void refreshHeaderViewBackground() {
        if (mBDReaderListHeaderView != null) {
            mBDReaderListHeaderView.refreshBackground();
        }
    }

    public void setHeaderViewVisibility(int visibility) {
        if (mBDReaderListHeaderView != null) {
            mBDReaderListHeaderView.setVisibility(visibility);
        }
    }

    private void refreshHeaderView() {
        WKBook wkBook = BDBookHelper.mWkBook;
        if (wkBook != null) {
            // Title and subtitle are joined with a dash, so title "A" with subtitle "B" shows
            // "A-B"; an empty or null subtitle shows just "A".
            mBDReaderListHeaderView.setTitleText(TextUtils.isEmpty(wkBook.mSubTitle) ? wkBook.mTitle : wkBook.mTitle +
                    "-" + wkBook.mSubTitle);
        }
    }

    public void resetHeaderViewInfo(final int theme) {
        if (mBDReaderListHeaderView != null) {
            int textColor;
            // If the theme manager cannot supply a header color, the method returns early and
            // leaves both the text color and the typeface unchanged.
            try {
                textColor = BDBookThemeManager.getHeaderColor(theme);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Night mode replaces the theme's header color with one fixed color, and a null
            // default typeface leaves the current one in place.
            if (BDReaderState.isNightMode) {
                textColor = Color.parseColor("#55585c");
            }
            Typeface typeface = FixToReaderOpenHelper.getInstance().getDefaultTypeface();
            mBDReaderListHeaderView.setTextColor(textColor);
            if (typeface != null) {
                mBDReaderListHeaderView.setTypeface(typeface);
            }
        }
    }
}
