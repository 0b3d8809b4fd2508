/*
 * Backs a list of book search results by holding the books in one BookSearchInfo, whose list grows
 * as pages are appended and shrinks when a book is unfavoured. getView binds each row through a
 * cached BookView holder and tags the row and its collect icon with the row position. onClick
 * reads that position back to hand the Book to the registered SearchResultItemClickListener, and
 * flips the collected flag first when the collect icon is tapped. setFromCollection and
 * setSearchWord change how rows are drawn, so they should be set before the list renders.
 */
package com.baidu.eduai.colleges.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.model.Book;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.util.FontUtils;
import com.baidu.eduai.colleges.util.GlideUtil;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书搜索结果。
 */
public class SearchResultBookAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "SearchResultBookAdapter";

    Context mContext;
    /**
     * Created in initData and only ever replaced by another non-null instance, so mBookSearchInfo
     * itself never needs a null check.
     */
    private SearchResultInfo.BookSearchInfo mBookSearchInfo;
    private LayoutInflater mLayoutInflater;
    private SearchResultItemClickListener mSearchResultListener;
    /**
     * Toggled by setSelectedUnitIndex; it starts at 0 and becomes -1 when the same index is
     * selected twice in a row.
     */
    private int mSelectedUnitIndex = 0;
    private boolean mIsFromCollection;
    private String mKeyWord;

    public SearchResultBookAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Empties the list in place, so the next setBookSearchInfo call takes its empty-list branch.
     */
    public void clearInfo() {
        mBookSearchInfo.bookList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page of books to those already shown, so 10 rows followed by a page of 5 gives 15.
     * An empty current list is first swapped for a fresh BookSearchInfo. bookSearchInfos must not
     * be null, since addAll reads it directly.
     */
    public void setBookSearchInfo(List<Book> bookSearchInfos) {
        if (mBookSearchInfo.bookList.isEmpty()) {
            mBookSearchInfo = new SearchResultInfo.BookSearchInfo();
            mBookSearchInfo.bookList = new ArrayList<>();
        }
        mBookSearchInfo.bookList.addAll(bookSearchInfos);
        notifyDataSetChanged();
    }

    /**
     * Removes the first book whose id matches, but only on an unfavour, because a favour call
     * returns at once. With no match nothing changes and no redraw happens.
     */
    public void notifyResFavorStatus(String resId, boolean isFavor) {

        if (isFavor || mBookSearchInfo.bookList == null) {
            return;
        }

        int removePosition = -1;
        for (int i = 0; i < mBookSearchInfo.bookList.size(); i++) {
            if (mBookSearchInfo.bookList.get(i).id.equals(resId)) {
                removePosition = i;
                break;
            }
        }
        if (removePosition != -1) {
            mBookSearchInfo.bookList.remove(removePosition);
            notifyDataSetChanged();
        }
    }

    public void setSearchWord(String key) {
        this.mKeyWord = key;
    }

    /**
     * Sets the collected flag on the first book whose id matches and redraws. id must be non-null
     * because equals is called on it, and an unknown id leaves the list untouched.
     */
    public void notifyFavorStatus(String id, boolean isFavor) {
        if (mBookSearchInfo.bookList == null) {
            return;
        }
        for (Book book : mBookSearchInfo.bookList) {
            if (id.equals(book.id)) {
                book.isCollection = isFavor;
                notifyDataSetChanged();
                return;
            }
        }
    }

    private void initData() {
        mBookSearchInfo = new SearchResultInfo.BookSearchInfo();
        mBookSearchInfo.bookList = new ArrayList<>();
    }

    public void setResultItemClickListener(SearchResultItemClickListener listener) {

        mSearchResultListener = listener;

    }

    public void setFromCollection(boolean bool) {
        mIsFromCollection = bool;
    }

    @Override
    public int getCount() {
        return mBookSearchInfo.bookList.size();
    }

    @Override
    public Object getItem(int i) {
        return mBookSearchInfo.bookList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids shift after appends or removals.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        BookView bookView;
        // Only new rows are inflated and wired up; a recycled row reuses the holder stored as its
        // plain tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.ea_colleges_search_book_item, viewGroup, false);
            bookView = new BookView();
            bookView.title = view.findViewById(R.id.ea_search_list_book_title);
            bookView.author = view.findViewById(R.id.ea_search_list_book_author);
            bookView.collect = view.findViewById(R.id.ea_search_list_book_collection);
            // Visibility is set only when a row is inflated, so changing setFromCollection later
            // has no effect on rows already created.
            if (mIsFromCollection) {
                bookView.collect.setVisibility(View.GONE);
            }
            bookView.cover = view.findViewById(R.id.ea_search_list_book_img);
            view.setTag(bookView);
        } else {
            bookView = (BookView) view.getTag();
        }
        // Tags are set again on every bind because a recycled row may now show a different
        // position.
        setClickTag(i, view, bookView);
        bookView.title.setText(mBookSearchInfo.bookList.get(i).title);

        bookView.author.setText("作者：" + mBookSearchInfo.bookList.get(i).author);

        boolean isFavor = mBookSearchInfo.bookList.get(i).isCollection;
        bookView.collect.setSelected(isFavor);
        if (!mIsFromCollection) {
            // Runs after setText on the fresh title, so the keyword from setSearchWord must
            // already be set when rows bind.
            FontUtils.highLightKeyWord(bookView.title, mKeyWord);
        }
        setBookCoverImage(bookView.cover, i);
        return view;
    }

    /**
     * The position goes under its own tag key, which leaves the plain tag free for the BookView
     * holder.
     */
    void setClickTag(int i, View view, BookView bookView) {
        view.setOnClickListener(this);

        view.setTag(R.id.tag_search_result_item_click_position, i);

        bookView.collect.setOnClickListener(this);
        bookView.collect.setTag(R.id.tag_search_result_item_click_position, i);

    }

    private String formatPageNum(int number) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), number);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    void setBookCoverImage(ImageView imageView, int pos) {

        GlideUtil.display(mContext, mBookSearchInfo.bookList.get(pos).cover,
                R.drawable.ea_colleges_shape_ppt_lecture_preview_bg,
                R.drawable.ea_list_item_default_video_img_3x, imageView);
    }

    /**
     * Toggles the selection: selecting 2 sets 2, selecting 2 again sets -1, and selecting 3 then
     * sets 3.
     */
    public void setSelectedUnitIndex(int index) {
        if (mSelectedUnitIndex == index) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = index;
        }
    }

    /**
     * The row and its collect icon share this listener, and the position tag maps a tap back to
     * its Book.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        int position = (int) view.getTag(R.id.tag_search_result_item_click_position);
        Book book = (Book) getItem(position);
        // Row taps are recognised by the container id and collect taps by the icon id; any other
        // id does nothing.
        if (id == R.id.ea_search_book_item_container) {
            if (null != mSearchResultListener) {
                mSearchResultListener.onClickItem(book);
            }
        } else if (id == R.id.ea_search_list_book_collection) {
            // The flag flips only when a listener is set. For example, a book with isCollection
            // false becomes true, the icon redraws as selected, and the listener receives that
            // same Book already marked true.
            if (null != mSearchResultListener) {
                boolean isFavor = book.isCollection;
                mBookSearchInfo.bookList.get(position).isCollection = !isFavor;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(book);
            }
        }
    }

    /**
     * Row holder kept in each inflated view's tag so that rebinding skips findViewById.
     */
    static class BookView {
        TextView title;
        TextView author;
        ImageView collect;
        ImageView cover;
    }
}
