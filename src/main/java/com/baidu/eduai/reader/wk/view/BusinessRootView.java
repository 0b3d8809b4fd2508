/*
 * A LinearLayout that inflates the reader top bar (back, read mode, PPT play, favorite and offline
 * buttons) and forwards clicks to an ITopBarListener. setDataSource has to run before the favorite
 * button is clicked, because onClick reads mBook.favorited. setDataSource chooses between the PPT
 * play button and the mode button, sets the mode icon from the book's recommended reader type,
 * locks the offline button for books already offline, and applies the favorite visibility and
 * state. With no listener set, clicks do nothing, except on the offline button, which still
 * changes its own icon.
 */
package com.baidu.eduai.reader.wk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.wenkumanager.R;

public class BusinessRootView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private NewWenkuBook mBook;

    private boolean mIsPpt;

    private View mBackView;

    private TextView mModeView;

    private ImageView mFavoriteView, mOfflineView, mPptPlayerView;

    private ITopBarListener mTopBarListener;


    public BusinessRootView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BusinessRootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BusinessRootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Every constructor calls this. Because inflate attaches the layout to this view as root,
     * topBar is this view itself, and the lookups search the inflated children.
     */
    private void init() {
        View topBar = inflate(mContext, R.layout.wk_sdk_reader_topbar_layout, this);
        mBackView = topBar.findViewById(R.id.ea_wk_topbar_back);
        mModeView = (TextView) topBar.findViewById(R.id.ea_wk_topbar_mode);
        mPptPlayerView = (ImageView) topBar.findViewById(R.id.ea_wk_topbar_ppt_player);
        mFavoriteView = (ImageView) topBar.findViewById(R.id.ea_wk_topbar_coll);
        mOfflineView = (ImageView) topBar.findViewById(R.id.ea_wk_topbar_offline);
        mBackView.setOnClickListener(this);
        mModeView.setOnClickListener(this);
        mPptPlayerView.setOnClickListener(this);
        mFavoriteView.setOnClickListener(this);
        mOfflineView.setOnClickListener(this);
    }


    public void setDataSource(NewWenkuBook book) {
        mBook = book;
        // PPT books show the play button and hide the mode button; other books hide the play
        // button.
        mIsPpt = book.isPpt();
        if (mIsPpt) {
            mModeView.setVisibility(GONE);
            mPptPlayerView.setVisibility(VISIBLE);
        } else {
            mPptPlayerView.setVisibility(GONE);
            // When hasXreader is 0, the mode button is hidden and gets the icon for false.
            // Otherwise the icon follows isXReader, which reads the book stored just above, so
            // mBook must be assigned first.
            if (book.hasXreader == 0) {
                setModeViewVisibility(false);
                setReadModeViewStatus(false);
            } else {

                setReadModeViewStatus(isXReader());
            }
        }

        // A positive offlineStatus shows the done icon and removes the click listener, so
        // onOfflineClick cannot fire for this book.
        if (book.offlineStatus > 0) {
            mOfflineView.setImageResource(R.drawable.ea_wk_doc_offline_btn_ok_2x);
            mOfflineView.setOnClickListener(null);
        }

        /**
         * 设置是否收藏显示
         */
        setFavoritedVisibility(book.showFavorited);
        /**
         * 设置是否已经收藏
         */
        setFavoritedStatus(book.favorited);
    }

    public void setTopBarListener(ITopBarListener topBarListener) {
        mTopBarListener = topBarListener;
    }


    public void setBackViewVisibility(boolean visibility) {
        setViewVisibility(mBackView, visibility);
    }

    public void setModeViewVisibility(boolean visibility) {
        setViewVisibility(mModeView, visibility);
    }

    public void setFavoritedVisibility(boolean visibility) {
        setViewVisibility(mFavoriteView, visibility);
    }

    /**
     * The parameter picks the drawable: true gives the close icon and false the open icon.
     * setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum size.
     * PPT books are skipped because their mode button is hidden.
     */
    public void setReadModeViewStatus(boolean original) {
        if (!mIsPpt) {
            Drawable drawable;
            if (original) {
                drawable = getResources().getDrawable(R.drawable.ea_wk_doc_offline_mode_close_2x);
            } else {
                drawable = getResources().getDrawable(R.drawable.ea_wk_doc_offline_mode_open_2x);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mModeView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    public void setFavoritedStatus(boolean favorited) {
        if (favorited)
            mFavoriteView.setImageResource(R.drawable.header_menu_collected_2x);
        else
            mFavoriteView.setImageResource(R.drawable.header_menu_uncollect_2x);
    }

    /**
     * Only the back button's visibility changes. This boolean overload is separate from
     * View.setVisibility(int).
     */
    public void setVisibility(boolean visibility) {
        setViewVisibility(mBackView, visibility);
    }

    public void setViewVisibility(View v, boolean visibility) {
        // false gives GONE, which also frees the button's layout space, unlike INVISIBLE.
        v.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            if (mTopBarListener != null) {
                mTopBarListener.onBackClick(v);
            }
        } else if (v == mFavoriteView) {
            if (mTopBarListener != null) {
                // The target passed on is the opposite of the book's current favorited flag. This
                // view does not change the flag or the icon itself; the icon changes only when
                // setFavoritedStatus is called.
                mTopBarListener.onFavoritedClick(v, !mBook.favorited);
            }
        } else if (v == mModeView) {
            if (mTopBarListener != null) {
                // The target mode is 0 when recommenedReaderType is 1, and 1 otherwise. Since it
                // is read from the book and not from the icon, repeated clicks ask for the same
                // target until that field changes.
                mTopBarListener.onReadModeClick(v, isXReader() ? 0 : 1);
            }
        } else if (v == mPptPlayerView) {
            if (mTopBarListener != null) {
                mTopBarListener.onPptPlayClick(v);
            }
        } else if (v == mOfflineView) {
            // The done icon is set and the listener removed before the callback runs, so the
            // offline button reacts only once.
            mOfflineView.setImageResource(R.drawable.ea_wk_doc_offline_btn_ok_2x);
            mOfflineView.setOnClickListener(null);
            if (mTopBarListener != null) {
                mTopBarListener.onOfflineClick(v);
            }
        }
    }

    public boolean isXReader() {
        // This is false when no book is set; otherwise it is true only when recommenedReaderType
        // is 1.
        return mBook != null ? mBook.recommenedReaderType == 1 : false;
    }


    /**
     * The callbacks, invoked from onClick, one for each top-bar button.
     */
    public interface ITopBarListener {

        /**
         * Top-bar 上 back 被点击的回响。
         *
         * @param v
         */
        void onBackClick(View v);

        /**
         * @param v
         * @param targetValue 目标收藏状态。
         */
        void onFavoritedClick(View v, boolean targetValue);


        /**
         * 点击目标 mode 时回调。
         *
         * @param v view
         * @param targetMode target mode：默认 0;简洁 1
         */
        void onReadModeClick(View v, int targetMode);


        /**
         * 离线缓存图标点击
         *
         * @param v
         */
        void onOfflineClick(View v);

        /**
         * 播放按钮点击
         *
         * @param v
         */
        void onPptPlayClick(View v);
    }

}
