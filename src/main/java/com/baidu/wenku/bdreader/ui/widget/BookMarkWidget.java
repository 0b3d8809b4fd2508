/*
 * Side-menu panel that lists the reader's bookmarks. initView, and each onOpen from the sliding
 * menu, run onBookmarkChecked. That method reloads bookmarks from the catalog listener into the
 * list shared with BookMarkAdapter. It then posts a message whose handler shows or hides the empty
 * text. Item clicks and adapter delete callbacks go to the same listener; until
 * setBookMarkCatalogListener sets it, loading leaves the list as it is. The theme setters
 * re-attach the adapter and recolor the tab label.
 */
package com.baidu.wenku.bdreader.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdreader.R;
import com.baidu.wenku.base.model.BookMark;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.menu.SlidingMenu;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface;
import com.baidu.wenku.bdreader.ui.adapter.BookMarkAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * book mark widget
 */
public class BookMarkWidget extends RelativeLayout implements SlidingMenu.OnSlideListener {
    BookMarkAdapter mBookMarkAdapter;
    private boolean isNight;
    private static final int MSG_REFRESH_BOOKMARK = 0X3;
    /**
     * The adapter is given this same list instance, so loadBookmark refills it in place rather
     * than assigning a new list.
     */
    private List<BookMark> mBookMarks = new ArrayList<>();
    /**
     * Handler() binds to the looper of the thread that builds the widget, so refresh messages run
     * there.
     */
    private BookmarkHandler mHandler = new BookmarkHandler(this);
    private Context mContext;
    private TextView mBookmarkCheckView;
    private ListView mBookmarkListView;
    private TextView mEmptyLineOne;
    BDReaderMenuInterface.OnBookMarkCatalogListener mBookMarkCatalogListener;
    /**
     * Stays false until the first onOpen, and nothing in this class resets it, so the empty
     * message never appears during construction.
     */
    boolean showEmpty = false;

    public BookMarkWidget(Context context) {
        super(context);
        initView(context);
    }

    public BookMarkWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookMarkWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.bdreader_widget_bookmark, this, true);

        mBookmarkCheckView = (TextView) view.findViewById(R.id.bdreader_bookmarkselview);
        mEmptyLineOne = (TextView) view.findViewById(R.id.emptylist_first_line);
        mEmptyLineOne.setVisibility(View.GONE);
        mBookmarkListView = (ListView) view.findViewById(R.id.bookmark_listview);
        mBookMarkAdapter = new BookMarkAdapter(mContext, mBookMarks);
        mBookMarkAdapter.setListener(mIBookMarkListListener);
        mBookmarkListView.setAdapter(mBookMarkAdapter);
        mBookmarkListView.setOnItemClickListener(mListViewItemOnClickListener);
        // initView runs inside the constructor, before any catalog listener can be set. This first
        // check therefore only posts the empty-state refresh.
        toggleEmptyView(false);
        onBookmarkChecked();
    }

    public void setUpNightTheme() {
        // Re-attaching the adapter makes the rows redraw. The list is left hidden until the next
        // onBookmarkChecked shows it again.
        resetListViewAdapter();
        mBookMarkAdapter.setUpNightTheme();
        isNight = true;

        hideListView(mBookmarkListView);
        setViewCheckedStatus(isNight);
    }

    public void setUpDayTheme() {
        resetListViewAdapter();
        mBookMarkAdapter.setUpDayTheme();
        isNight = false;

        hideListView(mBookmarkListView);
        setViewCheckedStatus(isNight);
    }

    /**
     * load the bookmark data
     */
    private void loadBookmark() {
        List<BookMark> result = null;
        if (mBookMarkCatalogListener != null) {
            result = mBookMarkCatalogListener.updateBookMark();
        }
        // A null result keeps the current bookmarks, and an empty result clears them.
        if (result != null && mBookMarks != null) {
            mBookMarks.clear();
            mBookMarks.addAll(result);
            mBookMarkAdapter.notifyDataSetChanged();
        }
        if (mHandler != null) {
            // Posting through the handler defers the empty-state check to the handler's looper;
            // the adapter was notified above, together with the list change.
            mHandler.sendEmptyMessage(MSG_REFRESH_BOOKMARK);
        }
    }

    private void onBookmarkChecked() {
        // A non-empty adapter hides the empty text at once. An empty one waits for the handler's
        // check after loading.
        boolean result = mBookMarkAdapter != null && mBookMarkAdapter.getCount() > 0 ? true : false;
        if (result) {
            toggleEmptyView(false);
        }
        hideListView(mBookmarkListView);

        setViewCheckedStatus(isNight);

        showListView(mBookmarkListView);

        loadBookmark();
    }

    private void setViewCheckedStatus(boolean isNight) {
        if (mBookmarkCheckView != null) {
            if (isNight) {
                mBookmarkCheckView.setTextColor(getContext().getResources().getColor(
                        R.color.bdreader_catalogandbookmark_tab_selected_night));
                mBookmarkCheckView.setBackgroundResource(R.drawable.bdreader_btn_background_night);
            } else {
                mBookmarkCheckView.setTextColor(getContext().getResources().getColor(
                        R.color.bdreader_catalogandbookmark_tab_selected));
                mBookmarkCheckView.setBackgroundResource(R.drawable.bdreader_btn_background_day);
            }
        }
    }

    private void hideListView(ListView listView) {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    private void showListView(ListView listView) {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void toggleEmptyView(boolean isBookmarkListEmpty) {
        // The text shows only when the list is empty and the panel has been opened at least once.
        if (isBookmarkListEmpty && showEmpty) {
            mEmptyLineOne.setText(R.string.bdreader_bookmark_empty_msg);
            mEmptyLineOne.setVisibility(View.VISIBLE);
        } else {
            mEmptyLineOne.setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemClickListener mListViewItemOnClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Out-of-range positions skip the selection, but the menu calls below still run.
            if (position >= 0 && position < mBookMarkAdapter.getCount()) {
                if (mBookMarkCatalogListener != null) {
                    BookMark bookMark = (BookMark) mBookMarkAdapter.getItem(position);
                    mBookMarkCatalogListener.onBookPositionSelected(bookMark);
                }
            }
            // Every click shows the menu dialog and toggles the side menu through the static
            // ReaderController.menu.
            ReaderController.menu.showMenuDialog();
            ReaderController.menu.openOrCloseSideMenu();
        }
    };

    public void setBookMarkCatalogListener(BDReaderMenuInterface.OnBookMarkCatalogListener bookMarkCatalogListener) {
        mBookMarkCatalogListener = bookMarkCatalogListener;
    }

    private void resetListViewAdapter() {
        mBookmarkListView.setAdapter(mBookMarkAdapter);
        mBookmarkListView.setSelection(mBookmarkListView.getFirstVisiblePosition());
    }

    @Override
    public void onScrolling(float delta) {

    }

    @Override
    public void onOpen() {
        // Enables the empty message and then reloads. onClose and onScrolling do nothing.
        showEmpty = true;
        onBookmarkChecked();
    }

    @Override
    public void onClose() {

    }

    /**
     * The class is static and holds the widget weakly, so a queued message does not keep the
     * widget alive. If the widget has been collected, the message does nothing.
     */
    public static class BookmarkHandler extends Handler {
        private final WeakReference<BookMarkWidget> mBookmark;

        public BookmarkHandler(BookMarkWidget bookmark) {
            mBookmark = new WeakReference<>(bookmark);
        }

        @Override
        public void handleMessage(Message msg) {
            BookMarkWidget bookmark = mBookmark.get();
            if (bookmark != null) {
                switch (msg.what) {
                    case MSG_REFRESH_BOOKMARK:
                        // The count is read after loadBookmark has refilled the list, so the empty
                        // text matches the loaded data.
                        bookmark.toggleEmptyView(bookmark.mBookMarkAdapter.getCount() <= 0);
                        bookmark.mBookMarkAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void delBookmark(BookMark bookMark) {
        if (mBookMarkAdapter != null) {
            // Removal goes through the adapter only, and the catalog listener is not told here.
            mBookMarkAdapter.remove(bookMark);
        }
    }

    /**
     * Field initializers run before the constructor body. So this listener and
     * mListViewItemOnClickListener already exist when initView attaches them, although they are
     * declared later.
     */
    private BookMarkAdapter.IBookMarkListListener mIBookMarkListListener = new BookMarkAdapter.IBookMarkListListener() {

        @Override
        public void onDelBookMark(BookMark bookMark) {
            if (mBookMarkCatalogListener != null) {
                mBookMarkCatalogListener.onBookmarkDelete(bookMark);
            }
        }
    };
}
