/*
 * This class is a bottom panel of reader options, laid out in two rows of buttons and a cancel
 * button, all handled by one shared click listener. Each press is forwarded to the
 * BDReaderMenuManager singleton through toShowMoreMenu, with the current isPdf flag and a
 * next-move code. The download, mail and bookmark buttons first do their own manager call. Call
 * setFrom first: it records whether the document is a PDF and asks the layout engine whether the
 * current screen holds a bookmark. Then call setNightModel, which recolors the panel and applies
 * that bookmark state to the bookmark button.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.util.ThemeStyle;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;

public class BDReaderMoreMenu extends RelativeLayout {

    /**
     * Next-move codes, passed as the third argument of toShowMoreMenu. Codes 1 to 6 each belong to
     * one button, and None is sent by both the mail and the cancel buttons.
     */
    public static final int MoreMenuNextMoveNone = 0;
    public static final int MoreMenuNextMoveSendSourceDoc = 1;
    public static final int MoreMenuNextMoveDownloadSourceDoc = 2;
    public static final int MoreMenuNextMoveShareDoc = 3;
    public static final int MoreMenuNextMoveOperateBookmark = 4;
    public static final int MoreMenuNextMoveViewBookmark = 5;
    public static final int MoreMenuNextMoveSetting = 6;

    /**
     * Kept as a field, unlike the second row, because setFrom(3) hides this whole first row.
     */
    private LinearLayout readerMoreMenuBtnLine1;
    private TextView readerMoreMenuSendSourceDoc;
    private TextView readerMoreMenuDownloadSourceDoc;
    private TextView readerMoreMenuShareDoc;
    /**
     * Package-private. Its displayed text is also what the click handler reads to choose between
     * adding and deleting a bookmark.
     */
    TextView readerMoreMenuOperateBookmark;
    private TextView readerMoreMenuViewBookmark;
    private TextView readerMoreMenuSetting;
    private TextView readerMoreMenuMail;
    private TextView readerMoreMenuCancel;
    /**
     * The separator line view, found by id more_menu_separate_line. Only the day/night recoloring
     * touches it.
     */
    private View mMoreMenu;

    /**
     * Written only by setFrom cases 0 and 3, and only when the layout manager is valid. Otherwise
     * it keeps its previous value, which starts as false.
     */
    boolean isBookmark = false;
    /**
     * Sent unchanged with every toShowMoreMenu call. Case 1 of setFrom sets it to true, and cases
     * 0 and 3 set it to false.
     */
    boolean isPdf = false;

    /**
     * Remembered so that a later setAddBookmark call picks the night or day icon without being
     * told the mode.
     */
    private boolean isNightMode = false;

    /**
     * All three constructors route through initView, so the panel works the same whether it is
     * built in code or inflated from XML.
     */
    public BDReaderMoreMenu(Context context) {
        super(context);
        initView(context);
    }

    public BDReaderMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BDReaderMoreMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views to this panel, so
        // findViewById below can search them.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bdreader_menu_more, this);

        View readerMoreMenuBtnRoot = findViewById(R.id.reader_more_menu_btn_root);
        // Both button rows are looked up under the button root. The cancel button and the
        // separator are looked up from the whole panel.
        readerMoreMenuBtnLine1 = (LinearLayout) readerMoreMenuBtnRoot.findViewById(R.id.reader_more_menu_btn_line1);
        LinearLayout readerMoreMenuBtnLine2 = (LinearLayout) readerMoreMenuBtnRoot.findViewById(R.id.reader_more_menu_btn_line2);

        readerMoreMenuSendSourceDoc = (TextView) readerMoreMenuBtnLine1
                .findViewById(R.id.reader_more_menu_send_source_doc);
        readerMoreMenuDownloadSourceDoc = (TextView) readerMoreMenuBtnLine1
                .findViewById(R.id.reader_more_menu_download_source_doc);
        readerMoreMenuShareDoc = (TextView) readerMoreMenuBtnLine1.findViewById(R.id.reader_more_menu_share_doc);

        readerMoreMenuOperateBookmark = (TextView) readerMoreMenuBtnLine2
                .findViewById(R.id.reader_more_menu_operate_bookmark);
        readerMoreMenuViewBookmark = (TextView) readerMoreMenuBtnLine2.findViewById(R.id.reader_more_menu_view_bookmark);
        readerMoreMenuSetting = (TextView) readerMoreMenuBtnLine2.findViewById(R.id.reader_more_menu_setting);
        readerMoreMenuMail = (TextView) readerMoreMenuBtnLine2.findViewById(R.id.reader_more_menu_mail);
        readerMoreMenuCancel = (TextView) findViewById(R.id.reader_more_menu_cancel);

        mMoreMenu = findViewById(R.id.more_menu_separate_line);

        // Every button shares one listener, which branches on the view id, so a new button needs
        // both a line here and a branch in onClick.
        readerMoreMenuSendSourceDoc.setOnClickListener(mOnClickListener);
        readerMoreMenuDownloadSourceDoc.setOnClickListener(mOnClickListener);
        readerMoreMenuShareDoc.setOnClickListener(mOnClickListener);
        readerMoreMenuOperateBookmark.setOnClickListener(mOnClickListener);
        readerMoreMenuViewBookmark.setOnClickListener(mOnClickListener);
        readerMoreMenuSetting.setOnClickListener(mOnClickListener);
        readerMoreMenuMail.setOnClickListener(mOnClickListener);
        readerMoreMenuCancel.setOnClickListener(mOnClickListener);

        // As a clickable view, the panel consumes touches on its empty areas instead of letting
        // them fall through to the views beneath.
        setClickable(true);
    }

    /**
     * 设定此对话框是从哪里跳转而来
     *
     * @param from 0, 1 or 3; other values leave the menu unchanged
     */
    public void setFrom(int from) {
        // Only 0, 1 and 3 are handled. Any other value leaves every flag and visibility as an
        // earlier call left them. Case 1 does not touch isBookmark, so that flag keeps its old
        // value.
        switch (from) {
            case 0: {

                // When the layout manager is not valid, neither isBookmark nor isPdf is updated in
                // this case.
                if (LCAPI.$().core().isValidateLayoutManager()) {
                    // The start and end bookmarks of the screen at BDBookHelper.mScreenIndex bound
                    // the current page. The catalog listener's onCheckBookmark answer over that
                    // span becomes isBookmark.
                    WKBookmark start = LCAPI.$().core().mLayoutManager.bookmarkFrom(BDBookHelper.mScreenIndex, false);
                    WKBookmark end = LCAPI.$().core().mLayoutManager.endBookmarkFrom(BDBookHelper.mScreenIndex);
                    isBookmark = ReaderController.getInstance().getIBookMarkCatalogListener().onCheckBookmark(start, end);
                    isPdf = false;
                }
                break;
            }
            case 1: {
                isPdf = true;
                break;
            }
            case 3: {

                if (LCAPI.$().core().isValidateLayoutManager()) {
                    WKBookmark start = LCAPI.$().core().mLayoutManager.bookmarkFrom(BDBookHelper.mScreenIndex, false);
                    WKBookmark end = LCAPI.$().core().mLayoutManager.endBookmarkFrom(BDBookHelper.mScreenIndex);
                    isBookmark = ReaderController.getInstance().getIBookMarkCatalogListener().onCheckBookmark(start, end);
                }
                // Hides send, download and share, and shows the mail button. No other case
                // restores these visibilities, so they stay this way on this instance.
                readerMoreMenuBtnLine1.setVisibility(View.GONE);
                readerMoreMenuMail.setVisibility(View.VISIBLE);
                // Unlike case 0, isPdf is cleared here even when the layout manager check fails.
                isPdf = false;
                break;
            }
        }
    }

    /**
     * Recolors the background, the separator and the text of all eight buttons. It also swaps the
     * top icon of six buttons for the mode's variant, each with 13dp padding. The bookmark
     * button's icon is left to setAddBookmark.
     */
    public void setNightModel(boolean nightMode) {
        isNightMode = nightMode;
        Drawable drawable;
        if (nightMode) {
            this.setBackgroundColor(getResources().getColor(R.color.reader_menu_night_mode));
            mMoreMenu.setBackgroundColor(getResources().getColor(R.color.separate_line_night_color));
            readerMoreMenuSendSourceDoc.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuDownloadSourceDoc
                    .setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuShareDoc.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuOperateBookmark.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuViewBookmark.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuSetting.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuMail.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            readerMoreMenuCancel.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_setting_night);
            readerMoreMenuSetting.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuSetting.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_view_bookmark_night);
            readerMoreMenuViewBookmark.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuViewBookmark.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_share_mail_night);
            readerMoreMenuMail.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuMail.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_send_source_doc_night);
            readerMoreMenuSendSourceDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuSendSourceDoc.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_download_source_doc_night);
            readerMoreMenuDownloadSourceDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuDownloadSourceDoc.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_share_doc_night);
            readerMoreMenuShareDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuShareDoc.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.reader_menu_daytime_mode));
            mMoreMenu.setBackgroundColor(getResources().getColor(R.color.separate_line_color));
            readerMoreMenuSendSourceDoc.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuDownloadSourceDoc.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuShareDoc.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuOperateBookmark.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuViewBookmark.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuSetting.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuMail.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            readerMoreMenuCancel.setTextColor(getResources().getColor(R.color.reader_menu_text_color_day));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_setting_day);
            readerMoreMenuSetting.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuSetting.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_view_bookmark_day);
            readerMoreMenuViewBookmark.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuViewBookmark.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_share_mail_day);
            readerMoreMenuMail.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuMail.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_send_source_doc_day);
            readerMoreMenuSendSourceDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuSendSourceDoc.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_download_source_doc_day);
            readerMoreMenuDownloadSourceDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuDownloadSourceDoc.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
            drawable = getResources().getDrawable(R.drawable.reader_more_menu_share_doc_day);
            readerMoreMenuShareDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            readerMoreMenuShareDoc.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
        }
        // Needed last because the bookmark button's icon depends on both the mode just stored and
        // the isBookmark value from setFrom.
        setAddBookmark(isBookmark);
    }

    /**
     * True means the screen already has a bookmark, so the button offers deletion. Two flags
     * choose among four icons: for example, isAdd true in night mode gives the
     * delete_bookmark_night icon with the delete text. This method does not update the isBookmark
     * field.
     */
    public void setAddBookmark(boolean isAdd) {
        Drawable drawable;
        if (isAdd) {
            if (isNightMode) {
                drawable = getResources().getDrawable(R.drawable.reader_more_menu_delete_bookmark_night);
            } else {
                drawable = getResources().getDrawable(R.drawable.reader_more_menu_delete_bookmark_day);
            }
            // The text set here is what onClick compares later, so the text and the click action
            // always move together.
            readerMoreMenuOperateBookmark.setText(getResources().getText(R.string.reader_more_menu_delete_bookmark));
        } else {
            if (isNightMode) {
                drawable = getResources().getDrawable(R.drawable.reader_more_menu_add_bookmark_night);
            } else {
                drawable = getResources().getDrawable(R.drawable.reader_more_menu_add_bookmark_day);
            }
            readerMoreMenuOperateBookmark.setText(getResources().getText(R.string.reader_more_menu_add_bookmark));
        }
        readerMoreMenuOperateBookmark.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        readerMoreMenuOperateBookmark.setCompoundDrawablePadding(ThemeStyle.dp2px(getContext(), 13.0F));
    }


    /**
     * Each branch ends with toShowMoreMenu, so the manager learns of every press, including failed
     * bookmark operations and cancel.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.reader_more_menu_send_source_doc) {
                // Send, share, view bookmark and setting only report their next move. The real
                // action is left to the manager.
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveSendSourceDoc);

            } else if (i == R.id.reader_more_menu_download_source_doc) {
                // The download starts before the next move is reported.
                BDReaderMenuManager.getInstance().toDownloadSourceDoc(getContext());
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false,
                        MoreMenuNextMoveDownloadSourceDoc);

            } else if (i == R.id.reader_more_menu_share_doc) {
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveShareDoc);

            } else if (i == R.id.reader_more_menu_operate_bookmark) {
                // The branch relies on the displayed text matching this literal exactly. If the
                // reader_more_menu_delete_bookmark resource resolves to different text, every
                // press takes the add branch.
                if (readerMoreMenuOperateBookmark.getText().equals("删除书签")) {
                    // toOperateBookmark(false) asks for deletion. The button flips to its add
                    // state only when the manager returns true, and on false it stays as it was.
                    if (BDReaderMenuManager.getInstance().toOperateBookmark(false)) {
                        setAddBookmark(false);
                    }
                } else {
                    // Same rule in reverse: the button switches to its delete state only if adding
                    // succeeded.
                    if (BDReaderMenuManager.getInstance().toOperateBookmark(true)) {
                        setAddBookmark(true);
                    }
                }

                // Reported whether or not the bookmark operation succeeded.
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveOperateBookmark);

            } else if (i == R.id.reader_more_menu_view_bookmark) {
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveViewBookmark);
            } else if (i == R.id.reader_more_menu_setting) {
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveSetting);

            } else if (i == R.id.reader_more_menu_mail) {
                // The email is started first, then the manager is given no follow-up move.
                BDReaderMenuManager.getInstance().toSendEmail(getContext());
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveNone);

            } else if (i == R.id.reader_more_menu_cancel) {
                // Cancel performs no action of its own and reports only the None move.
                BDReaderMenuManager.getInstance().toShowMoreMenu(isPdf, false, MoreMenuNextMoveNone);

            }
        }
    };
}
