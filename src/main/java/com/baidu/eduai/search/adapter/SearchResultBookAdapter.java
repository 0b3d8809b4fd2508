/*
 * Shows books from search results as list rows, each with a title, an author line, a Glide-loaded
 * cover and a collection icon. Result pages are appended through setBookSearchInfo, and the
 * favorite-status methods edit that same list, so each change ends in notifyDataSetChanged. Row
 * and icon clicks carry their position as a keyed tag and are routed by onClick to the
 * SearchResultItemClickListener.
 */
package com.baidu.eduai.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.app.R;
import com.baidu.eduai.search.SearchResultItemClickListener;
import com.baidu.eduai.search.model.Book;
import com.baidu.eduai.search.model.SearchResultInfo;
import com.baidu.eduai.util.FontUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class SearchResultBookAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "SearchResultBookAdapter";

    Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Created in the constructor and only ever replaced by a new holder, so it is not null; its
     * list is edited in place by the other methods.
     */
    private SearchResultInfo.BookSearchInfo mBookSearchInfo;

    /**
     * Toggled by setSelectedUnitIndex, where -1 means nothing is selected.
     */
    private int mSelectedUnitIndex = 0;

    private String mKeyWord;

    private boolean mIsFromCollection;

    private SearchResultItemClickListener mSearchResultListener;

    public SearchResultBookAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    public void clearInfo() {
        // Empties the list in place, so the next setBookSearchInfo call also starts a fresh
        // holder.
        mBookSearchInfo.bookList.clear();
        notifyDataSetChanged();
    }

    public void setBookSearchInfo(List<Book> newData) {
        // An empty list gets a fresh holder; otherwise new data is appended, so two pages of 10
        // books give 20 rows.
        if (mBookSearchInfo.bookList.isEmpty()) {
            mBookSearchInfo = new SearchResultInfo.BookSearchInfo();
            mBookSearchInfo.bookList = new ArrayList<Book>();
        }
        mBookSearchInfo.bookList.addAll(newData);
        notifyDataSetChanged();
    }

    public void notifyResFavorStatus(String favorResId, boolean likeResFavorStatus) {
        // Only an unfavor (false) removes a row; a favor leaves the list as it is. Only the first
        // book with a matching id is removed.
        if (likeResFavorStatus || mBookSearchInfo.bookList == null) {
            return;
        }
        int removePosition = -1;
        for (int index = 0; index < mBookSearchInfo.bookList.size(); index++) {
            if (mBookSearchInfo.bookList.get(index).id.equals(favorResId)) {
                removePosition = index;
                break;
            }
        }
        if (removePosition != -1) {
            mBookSearchInfo.bookList.remove(removePosition);
            notifyDataSetChanged();
        }
    }

    public void setSearchWord(String kw) {
        mKeyWord = kw;
    }

    /**
     * Updates only the first book whose id matches, then redraws; an unknown id changes nothing.
     */
    public void notifyFavorStatus(String id, boolean isFavor) {
        if (mBookSearchInfo.bookList != null) {
            for (Book book : mBookSearchInfo.bookList) {
                if (id.equals(book.id)) {
                    book.isCollection = isFavor;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    private void initData() {
        mBookSearchInfo = new SearchResultInfo.BookSearchInfo();
        mBookSearchInfo.bookList = new ArrayList<Book>();
    }

    public void setResultItemClickListener(SearchResultItemClickListener listener) {
        mSearchResultListener = listener;
    }

    public void setFromCollection(boolean fromCollection) {
        mIsFromCollection = fromCollection;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        BookView bookView;
        // Child views are looked up once per new row and cached in a holder stored as the default
        // tag, separate from the keyed position tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_search_book_item, parent, false);
            bookView = new BookView();
            bookView.title = (TextView) convertView.findViewById(R.id.ea_search_list_book_title);
            bookView.author = (TextView) convertView.findViewById(R.id.ea_search_list_book_author);
            bookView.collect = (ImageView) convertView.findViewById(R.id.ea_search_list_book_collection);
            // Applied only when a row is inflated, so setFromCollection must be called before the
            // first rows are created; recycled rows keep the visibility they were built with.
            if (mIsFromCollection) {
                bookView.collect.setVisibility(View.GONE);
            }
            bookView.cover = (ImageView) convertView.findViewById(R.id.ea_search_list_book_img);
            convertView.setTag(bookView);
        } else {
            bookView = (BookView) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may now show a different
        // position.
        setClickTag(position, convertView, bookView);
        bookView.title.setText(mBookSearchInfo.bookList.get(position).title);
        bookView.author.setText("作者：" + mBookSearchInfo.bookList.get(position).author);
        bookView.collect.setSelected(mBookSearchInfo.bookList.get(position).isCollection);
        // Collection lists skip highlighting and keep the plain title set above.
        if (!mIsFromCollection) {
            FontUtils.highLightKeyWord(bookView.title, mKeyWord);
        }
        setBookCoverImage(bookView.cover, position);
        return convertView;
    }

    void setClickTag(int position, View convertView, BookView bookView) {
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_search_result_item_click_position, position);

        bookView.collect.setOnClickListener(this);
        bookView.collect.setTag(R.id.tag_search_result_item_click_position, position);

    }

    private String formatPageNum(int pageNum) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), pageNum);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    /**
     * Loads the cover as a bitmap, showing the placeholder while loading and the fallback drawable
     * on error, and caching both source and transformed images on disk.
     */
    void setBookCoverImage(ImageView imageView, int position) {
        Glide.with(mContext)
                .load(mBookSearchInfo.bookList.get(position).cover)
                .asBitmap()
                .placeholder(R.drawable.shape_ppt_lecture_preview_bg)
                .error(R.drawable.ea_list_item_default_video_img_3x)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void setSelectedUnitIndex(int index) {
        // Choosing the same index twice clears it: 3 then 3 gives -1, while 3 then 5 gives 5.
        if (mSelectedUnitIndex == index) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = index;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Reads back the position stored by setClickTag, so one handler serves both the row and
        // its icon.
        int position = (int) v.getTag(R.id.tag_search_result_item_click_position);
        Book data = (Book) getItem(position);
        if (viewId == R.id.ea_search_book_item_container) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(data);
            }
        } else if (viewId == R.id.ea_search_list_book_collection) {
            if (mSearchResultListener != null) {
                boolean isFavor = data.isCollection;
                mBookSearchInfo.bookList.get(position).isCollection = !isFavor;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(data);
            }
        }
    }

    /**
     * Holds one row's child views so getView avoids repeated findViewById lookups.
     */
    static class BookView {

        ImageView cover;

        TextView title;

        TextView author;

        ImageView collect;
    }
}
