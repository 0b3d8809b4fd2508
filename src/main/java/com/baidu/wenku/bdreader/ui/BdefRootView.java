/*
 * Renders one screen of a page-image reader document as a root view: a body view plus image views
 * stacked inside the edit RelativeLayout, with a note paint view beside them. Both init and
 * bindViewData create the body view and set up per-screen bitmap info through
 * BDReaderPageViewManager; vertical page transitions pass true and force formatScale to 1.0. Both
 * then ask that manager to draw the screen's images. The isBindData and needToRefreshImage flags
 * gate this work so each bind builds content once. clearItemResourceView resets both flags and
 * sets mScreenIndex to -1, and refreshBody relies on that clear-then-bind order. When the reader
 * page is folded, screen 3 shows a special last-page view instead of the body.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.layout.manager.LayoutManager;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.BDReaderPageViewManager;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderBitmapCacheManager;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;
import com.baidu.wenku.bdreader.ui.base.widget.BDReaderImageView;
import com.baidu.wenku.reader.R;

import java.util.Hashtable;

public class BdefRootView extends BDReaderRootView {
    private BDReaderBodyView mBDReaderBodyView;

    public BdefRootView(Context context) {
        super(context);
    }

    public BdefRootView(Context context, int screenIndex) {
        super(context, screenIndex);
    }

    public BdefRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdefRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        setSoundEffectsEnabled(false);
        setClickable(true);
        // The layout is inflated with this view as the parent, so its views become children of
        // this root view, and the findViewById lookups below depend on that.
        this.mBDReaderRootView = LayoutInflater.from(getContext()).inflate(R.layout.bdreader_root_view, this);
        this.mEditRelativeLayout = (RelativeLayout) this.mBDReaderRootView.findViewById(R.id.bdreader_edit_view);
        this.mBdReaderEditNotePaintView = (BDReaderEditNotePaintView) this.mBDReaderRootView.findViewById(R.id.bdreader_note_view);
        this.mBDReaderBodyView = new BDReaderBodyView(getContext());
        this.mEditRelativeLayout.addView(this.mBDReaderBodyView);
        this.mBDReaderBaseBodyView = this.mBDReaderBodyView;
        // The negated condition means the book status exists and its page transition is VERTICAL.
        // Only then is bitmap info set up with true and formatScale fixed at 1.0. A null status
        // takes the false branch.
        if (!(BDBookHelper.mBookStatusEntity == null || BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL)) {
            BDReaderPageViewManager.getInstance().initializeBdefBitmapInfo(this.mScreenIndex, true);
            this.formatScale = 1.0f;
        } else {
            BDReaderPageViewManager.getInstance().initializeBdefBitmapInfo(this.mScreenIndex, false);
        }
        updateRootViewContent();
        // This block runs only for a non-vertical transition with a valid layout manager. If that
        // manager recommends a page for this screen, init returns here and setLayoutInfo on the
        // note view is skipped. Otherwise the image refresh is posted 200 ms later instead of
        // running at once.
        if (!(BDBookHelper.mBookStatusEntity == null || BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL || !LCAPI.$().core().isValidateLayoutManager())) {
            if (LCAPI.$().core().mLayoutManager instanceof LayoutManager
                    && ((LayoutManager) LCAPI.$().core().mLayoutManager).recommandPageScreen(this.mScreenIndex)) {
                return;
            }
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BdefRootView.this.refreshBodyImageView();
                }
            }, 200);
        }
        this.mBdReaderEditNotePaintView.setLayoutInfo(this.mScreenIndex);
    }

    @Override
    public int getItemHeight() {
        Bitmap cacheBitmap;
        // The height comes from the screen's cached bitmap. An unbound view (index -1, as after
        // clearItemResourceView) or a cache miss gives 0.
        if (this.mScreenIndex == -1 || (cacheBitmap = ReaderBitmapCacheManager.getInstance().getBitmapFromMemCache(this.mScreenIndex)) == null) {
            return 0;
        }
        return cacheBitmap.getHeight();
    }

    @Override
    protected void receiveBeginXReaderRenderMessage(Hashtable<Object, Object> msg) {
    }

    @Override
    protected void receiveFinishXReaderRenderMessage() {
    }

    @Override
    protected void receiveXReaderImageMessage(Hashtable<Object, Object> msg, int fileIndex, int screenIndex) {
    }

    @Override
    protected ImageView.ScaleType getNormalImageScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    protected void postProcessingAddImage(String id, BDReaderImageView imageView, int imageZ, int imageActionType) {
        // Type 1 equals NoteGlobalDefine.IMAGEACTIONTYPE_BACKGROUNDIMAGE. Inserting at index 0
        // draws that image beneath the body view and the other images, while every other type is
        // appended on top.
        if (imageActionType == 1) {
            this.mEditRelativeLayout.addView(imageView, 0);
        } else {
            this.mEditRelativeLayout.addView(imageView);
        }
        // The image is registered by id so it can be found later; clearItemResourceView empties
        // this map.
        this.mResourceViewMap.put(id, imageView);
    }

    @Override
    public void clearItemResourceView() {
        this.mBuyBookLayout = null;
        this.isBindData = false;
        this.needToRefreshImage = true;
        this.mScreenIndex = -1;
        resetCacheNoteData();
        this.mBdReaderEditNotePaintView.removeAllViews();
        // Removing all children also drops the body view, so the next bindViewData must create a
        // fresh one.
        this.mEditRelativeLayout.removeAllViews();
        if (this.mBDReaderBaseBodyView != null) {
            this.mBDReaderBaseBodyView.setHasRefresh(false);
        }
        this.mResourceViewMap.clear();
        cleanEventList();
    }

    @Override
    public void refreshBodyImageView() {
        // clearItemResourceView sets this flag and the code below clears it, so a second call
        // before the next clear does nothing.
        if (this.needToRefreshImage) {
            // iterate backwards so removing a child does not skip the next one
            for (int i = this.mEditRelativeLayout.getChildCount() - 1; i >= 0; i--) {
                View child = this.mEditRelativeLayout.getChildAt(i);
                // Only the body view survives, and earlier image views are removed before the
                // manager's draw task adds new ones.
                if (!(child == null || (child instanceof BDReaderBaseBodyView))) {
                    this.mEditRelativeLayout.removeView(child);
                }
            }
            BDReaderPageViewManager.getInstance().dispatchBdefLayoutDrawImageTask(this.mScreenIndex);
            this.needToRefreshImage = false;
        }
    }

    @Override
    public boolean bindViewData(int screenIndex) {
        boolean isBound = true;
        // The index is stored even when the view is already bound, but content is built only on
        // the first call after a clear.
        this.mScreenIndex = screenIndex;
        if (!this.isBindData) {
            this.isBindData = true;
            // The special page is used only when the screen index is 3 and the reader page is
            // folded. For example, index 3 unfolded or index 2 folded both take the normal body
            // path.
            if (this.mScreenIndex != 3 || !FixToReaderOpenHelper.getInstance().isReaderPageFolded()) {
                this.mBDReaderBodyView = new BDReaderBodyView(getContext());
                this.mEditRelativeLayout.addView(this.mBDReaderBodyView);
                this.mBDReaderBaseBodyView = this.mBDReaderBodyView;
                if (!(BDBookHelper.mBookStatusEntity == null || BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL)) {
                    int result = BDReaderPageViewManager.getInstance().initializeBdefBitmapInfo(this.mScreenIndex, true);
                    // A result of 0 counts as failure: isBindData is reset so a later call can
                    // retry, and false is returned.
                    if (result == 0) {
                        this.isBindData = false;
                        return false;
                    }
                    this.formatScale = 1.0f;
                } else {
                    BDReaderPageViewManager.getInstance().initializeBdefBitmapInfo(this.mScreenIndex, false);
                }
                updateRootViewContent();
                refreshBodyImageView();
                this.mBdReaderEditNotePaintView.setLayoutInfo(this.mScreenIndex);
            } else {
                this.mEditRelativeLayout.removeAllViews();
                this.mBuyBookLayout = FixToReaderOpenHelper.getInstance().getSpecialLastPageView(this.mContext);
                // With no special view available, the view unbinds and reports failure so the
                // caller can try again.
                if (this.mBuyBookLayout == null) {
                    this.isBindData = false;
                    return false;
                }
                // -1 for both dimensions is MATCH_PARENT, so the special view fills the edit
                // layout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                this.mBuyBookLayout.setLayoutParams(params);
                this.mEditRelativeLayout.addView(this.mBuyBookLayout);
                // The flag is cleared so refreshBodyImageView does not strip the special view,
                // which is not a body view.
                this.needToRefreshImage = false;
                this.mEditRelativeLayout.setBackgroundColor(getResources().getColor(ReaderConfigHelper.getCustomizedBackground()));
            }
        }
        return isBound;
    }

    @Override
    protected void onViewDoubleTap(MotionEvent e) {
    }

    @Override
    public void refreshBackground() {
        this.mEditRelativeLayout.setBackgroundColor(getResources().getColor(ReaderConfigHelper.getCustomizedBackground()));
    }

    @Override
    public void refreshBody(boolean isNeedToReinitializeBody) {
        if (isNeedToReinitializeBody) {
            // The index is saved first because clearItemResourceView sets mScreenIndex to -1
            // before the rebind.
            int tempScreenIndex = this.mScreenIndex;
            clearItemResourceView();
            bindViewData(tempScreenIndex);
        } else if (this.mBDReaderBaseBodyView != null) {
            this.mBDReaderBaseBodyView.redrawPage();
        }
    }

    @Override
    public void refreshViewHeight(int height) {
        // A non-null mBuyBookLayout means the special last-page view is bound. Its height is then
        // set by the helper rather than the base class, and smooth scrolling is turned off.
        if (this.mBuyBookLayout == null) {
            super.refreshViewHeight(height);
        } else {
            FixToReaderOpenHelper.getInstance().refreshSpecialViewHeight(this);
            FixToReaderOpenHelper.getInstance().smoothScroll = false;
        }
    }

    @Override
    public void onGoToLastPageRecommendBook() {
        super.onGoToLastPageRecommendBook();
        FixToReaderOpenHelper.getInstance().refreshSpecialViewHeight(this);
        FixToReaderOpenHelper.getInstance().smoothScroll = false;
    }
}
