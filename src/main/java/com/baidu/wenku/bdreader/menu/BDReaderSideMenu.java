/*
 * Builds the reader's bookmark side drawer on top of SlidingMenu: onCreateView inflates the drawer
 * layout, takes its content as a BookMarkWidget and registers that widget for open, close and
 * scroll callbacks. Day and night themes swap the handle and content backgrounds and pass the
 * theme on to the widget. onCreateView runs from the superclass constructor, before any field
 * initializers of this class, so fields added here are still unset while it runs.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.baidu.bdreader.R;
import com.baidu.wenku.base.model.BookMark;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface;
import com.baidu.wenku.bdreader.ui.widget.BookMarkWidget;
import com.baidu.wenku.bdreader.ui.widget.YueduButton;

public class BDReaderSideMenu extends SlidingMenu {


    public BDReaderSideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BDReaderSideMenu(Context context) {
        super(context);
    }

    public BDReaderSideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Relies on onCreateView having stored a BookMarkWidget in mContentLayout; any other content
     * type fails the cast.
     */
    public void setBookMarkCatalogListener(BDReaderMenuInterface.OnBookMarkCatalogListener OnBookMarkCatalogListener) {
        ((BookMarkWidget) mContentLayout).setBookMarkCatalogListener(OnBookMarkCatalogListener);
    }

    public void delBookMark(final BookMark bookMark) {
        ((BookMarkWidget) mContentLayout).delBookmark(bookMark);
    }

    public void setUpNightTheme() {
        mBtnHandle.setBackgroundResource(R.drawable.bdreader_btn_night_handle);
        mContentLayout.setBackgroundResource(R.color.bdreader_catalogandbookmark_bgcolor_night);
        ((BookMarkWidget) mContentLayout).setUpNightTheme();
    }

    public void setUpDayTheme() {
        mBtnHandle.setBackgroundResource(R.drawable.bdreader_btn_handle);
        mContentLayout.setBackgroundResource(R.color.bdreader_catalogandbookmark_background_color);
        ((BookMarkWidget) mContentLayout).setUpDayTheme();
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        // Inflates with attachToRoot true, so the drawer's children become children of this view.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.bdreader_widget_slide_menu, this, true);
        mContentLayout = (BookMarkWidget) mRootView.findViewById(R.id.content);
        // Registration skips duplicates, so the widget is notified once per state change.
        addOnSlideListener((BookMarkWidget) mContentLayout);

        mBtnHandle = (YueduButton) mRootView.findViewById(R.id.handle);
        // Pins the handle to the right edge, centred vertically; the cast holds because this view
        // is a RelativeLayout.
        RelativeLayout.LayoutParams handleBtnLp = (RelativeLayout.LayoutParams) mBtnHandle.getLayoutParams();
        handleBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        handleBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mBtnHandle.setLayoutParams(handleBtnLp);

        // New drawers always start in the day theme until setNightModel is called.
        setUpDayTheme();
    }

    public void setNightModel(boolean nightModel) {
        if (nightModel) {
            setUpNightTheme();
        } else {
            setUpDayTheme();
        }
    }

    /**
     * closeView only acts when the drawer is fully open (scroll at 0); otherwise this does
     * nothing.
     */
    public void close(boolean anim) {
        closeView(anim);
    }
}
