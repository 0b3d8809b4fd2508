/*
 * Backs a list of book search results. The host appends pages with setBookSearchInfo, and getView
 * binds each Book's title, author, cover and favorite marker into a recycled row. Clicks on a row
 * or its favorite button go through a single onClick, which reads the position stored as a view
 * tag and forwards the Book to the SearchResultItemClickListener. Favorite changes made elsewhere
 * come in through notifyFavorStatus, which updates one book, or notifyResFavorStatus, which drops
 * a book that was unfavorited. setFromCollection has to be called before rows are inflated,
 * because getView reads it only at that point.
 */
package com.baidu.eduai.k12.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.search.SearchResultItemClickListener;
import com.baidu.eduai.k12.search.model.Book;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.util.FontUtils;
import com.baidu.eduai.k12.util.GlideUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 书籍搜索结果列表的适配器
 *
 */
public class SearchResultBookAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "SearchResultBookAdapter";

    /**
     * The local context.
     */
    Context mContext;

    /**
     * The book search info.
     */
    private SearchResultInfo.BookSearchInfo mBookSearchInfo;

    private SearchResultItemClickListener mSearchResultListener;

    private LayoutInflater mLayoutInflater;

    private String mKeyWord;  // 搜索的关键词

    private boolean mIsFromCollection;

    private int mSelectedUnitIndex = 0;

    public SearchResultBookAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Creates an empty book list right away, so getCount and the notify methods have a
        // non-null list before any data arrives.
        initData();

    }

    /**
     * 清空书籍列表
     */
    public void clearInfo() {
        // Empties the existing list in place; the info object itself stays.
        mBookSearchInfo.bookList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加书籍列表
     *
     * @param bookList the book list
     */
    public void setBookSearchInfo(List<Book> bookList) {
        // An empty list is swapped for a fresh info object before adding, otherwise the new books
        // are appended. For example, an empty list plus 10 books holds 10, and a second page of 10
        // brings it to 20.
        if (mBookSearchInfo.bookList.isEmpty()) {
            mBookSearchInfo = new SearchResultInfo.BookSearchInfo();
            mBookSearchInfo.bookList = new ArrayList<>();
        }
        mBookSearchInfo.bookList.addAll(bookList);
        notifyDataSetChanged();
    }

    public void notifyResFavorStatus(String docId, boolean favorStatus) {
        // Only unfavoriting (favorStatus false) changes anything: that book is removed from the
        // list, and favoring leaves the list as it is.
        if (favorStatus || mBookSearchInfo.bookList == null) {
            return;
        }
        int removeIndex = -1;
        // Stops at the first book whose id matches, so at most one row is removed.
        for (int i = 0; i < mBookSearchInfo.bookList.size(); i++) {
            if (mBookSearchInfo.bookList.get(i).id.equals(docId)) {
                removeIndex = i;
                break;
            }
        }
        // Notifies the list only when a row was actually removed.
        if (removeIndex != -1) {
            mBookSearchInfo.bookList.remove(removeIndex);
            notifyDataSetChanged();
        }

    }

    /**
     * 设置搜索关键词
     *
     * @param word 搜索的关键词
     */
    public void setSearchWord(String word) {
        mKeyWord = word;

    }

    public void notifyFavorStatus(String docId, boolean favorStatus) {
        if (mBookSearchInfo.bookList == null) {
            return;
        }
        Iterator<Book> iterator = mBookSearchInfo.bookList.iterator();
        while (iterator.hasNext()) {
            Book book = iterator.next();
            // docId must be non-null here; only the first matching book is updated before
            // returning.
            if (docId.equals(book.id)) {
                book.isCollection = favorStatus;
                notifyDataSetChanged();
                return;
            }
        }
    }

    private void initData() {
        mBookSearchInfo = new SearchResultInfo.BookSearchInfo();
        mBookSearchInfo.bookList = new ArrayList<>();
    }

    public void setResultItemClickListener(SearchResultItemClickListener resultItemClickListener) {
        mSearchResultListener = resultItemClickListener;
    }

    /**
     * 设置是否来自收藏夹
     *
     * @param isFromCollection the is from collection
     */
    public void setFromCollection(boolean isFromCollection) {
        mIsFromCollection = isFromCollection;
    }

    @Override
    public int getCount() {
        return mBookSearchInfo.bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBookSearchInfo.bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookView bookView;
        if (convertView == null) {
            // Passing false gives the row its parent's layout params without attaching it, since
            // the list adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.ea_k12_search_book_item, parent, false);
            bookView = new BookView();
            bookView.title = (TextView) convertView.findViewById(R.id.ea_search_list_book_title);
            bookView.author = (TextView) convertView.findViewById(R.id.ea_search_list_book_author);
            bookView.collect = (ImageView) convertView.findViewById(R.id.ea_search_list_book_collection);

            // The favorite button is hidden only when a row is first inflated, so a recycled row
            // keeps the visibility it was created with.
            if (mIsFromCollection) {
                bookView.collect.setVisibility(View.GONE);
            }

            bookView.cover = (ImageView) convertView.findViewById(R.id.ea_search_list_book_img);
            convertView.setTag(bookView);
        } else {
            bookView = (BookView) convertView.getTag();
        }

        // Listeners and position tags are reset on every bind because a recycled row may now show
        // a different position.
        setClickTag(position, convertView, bookView);
        bookView.title.setText(mBookSearchInfo.bookList.get(position).title);
        bookView.author.setText("作者：" + mBookSearchInfo.bookList.get(position).author);
        bookView.collect.setSelected(mBookSearchInfo.bookList.get(position).isCollection);
        // The keyword is highlighted in the title only outside the collection view.
        if(!mIsFromCollection){
            FontUtils.highLightKeyWord(bookView.title, mKeyWord);
        }

        setBookCoverImage(bookView.cover, position);
        return convertView;
    }

    void setClickTag(int position, View convertView, BookView bookView) {
        convertView.setOnClickListener(this);
        // The position is stored under a keyed tag, so it does not replace the BookView holder
        // kept in the plain tag.
        convertView.setTag(R.id.tag_search_result_item_click_position, position);
        bookView.collect.setOnClickListener(this);
        bookView.collect.setTag(R.id.tag_search_result_item_click_position, position);
    }

    private String formatPageNum(int pageCount) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), pageCount);
    }

    private String formatScore(float courseScore) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), courseScore);
    }

    void setBookCoverImage(ImageView icon, int position) {
        GlideUtil.display(mContext,
                mBookSearchInfo.bookList.get(position).cover,
                R.drawable.shape_ppt_lecture_preview_bg,
                R.drawable.ea_list_item_default_video_img_3x,
                icon);
    }

    /**
     * Sets selected.
     *
     * @param position the position
     */
    public void setSelectedUnitIndex(int position) {
        // Selecting the same position again clears it to -1. For example, after index 2, calling
        // with 2 gives -1 and calling with 3 gives 3.
        if (mSelectedUnitIndex == position) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = position;
        }
    }

    /**
     * Row holder that caches the looked-up child views, so getView does not search for them again
     * on recycled rows.
     */
    static class BookView {
        ImageView cover;
        TextView title;
        TextView author;
        ImageView collect;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the row and the favorite button carry this position tag, set in setClickTag.
        int position = (Integer) v.getTag(R.id.tag_search_result_item_click_position);
        Book book = (Book) getItem(position);
        // The row is told apart from the favorite button by the clicked view's id.
        if (id == R.id.ea_search_book_item_container) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(book);
            }
        } else if (id == R.id.ea_search_list_book_collection) {
            if (mSearchResultListener != null) {
                // The flag is flipped before the listener runs, so the icon updates at once and
                // onClickItemCollected gets the Book in its new state (false becomes true).
                // Without a listener nothing flips.
                boolean isCollectioned = book.isCollection;
                mBookSearchInfo.bookList.get(position).isCollection = !isCollectioned;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(book);
            }
        }
    }
}
