/*
 * Base view for one reader screen: it hosts a note paint layer and an edit layer, and places on
 * the edit layer the images, galleries, annotation icons, code and table buttons, links, note
 * rectangles and cover images that the layout engine reports for a page. Engine commands arrive in
 * drawResource as parameter tables, which are checked against mScreenIndex, unpacked into
 * rectangles and dispatched to the add and bind methods. Most added views are recorded in
 * mResourceViewMap under a position-based key, so a repeated command adds no second copy.
 * Subclasses supply init, data binding, background and body refresh, and the X-reader render
 * hooks.
 */
package com.baidu.wenku.bdreader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.base.util.EpubUtil;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.jni.LayoutEngineNative;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.manager.LayoutManager;
import com.baidu.bdlayout.parser.CoverImageParser;
import com.baidu.bdlayout.ui.base.BDReaderNormalViewBase;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.BDReaderPageViewManager;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.api.ReaderAPI;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;
import com.baidu.wenku.bdreader.base.ReaderTaskExecutor;
import com.baidu.wenku.bdreader.helper.BDReaderCloudSyncHelper;
import com.baidu.wenku.bdreader.helper.BDReaderGlideManager;
import com.baidu.wenku.bdreader.ui.base.widget.BDReaderHrefView;
import com.baidu.wenku.bdreader.ui.base.widget.BDReaderImageView;
import com.baidu.wenku.bdreader.ui.base.widget.BDReaderTableView;
import com.baidu.wenku.bdreader.ui.listener.BDReaderTapListener;
import com.baidu.wenku.reader.R;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 整个屏阅读页的信息显示区域
 */
public abstract class BDReaderRootView extends BDReaderNormalViewBase {
    /**
     * 子view的布局绑定
     */
    protected BDReaderBaseBodyView mBDReaderBaseBodyView;
    /**
     * Bound to the main looper so that views built in addImageView, which is reached from a
     * background task, are created and attached on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once by onGoToLastPageRecommendBook and reset to null by clearResourceView, so the
     * last-page view can be added again after a clear.
     */
    protected View mBuyBookLayout; //最后一页的特殊视图
    protected Context mContext;
    private boolean isTransparentTouch = false;//是否界面透明手势,默认为局限透明手势
    /**
     * 点击的事件
     */
    private LinkedList<BDReaderTapListener> eventList = new LinkedList<>();

    /**
     * Multiplier applied to every image rectangle in addImageView. refreshBodyView resets it to 1
     * in vertical paging. updateRootViewContent passes 0 in its place whenever formatWidth is 0.
     */
    protected float formatScale = 1.0f;
    /**
     * A value of 0 is the signal in updateRootViewContent to hand the body view a scale of 0
     * instead of formatScale.
     */
    protected int formatWidth;
    /**
     * Filled by refreshBodyView from the page manager in vertical paging mode and passed on to the
     * body view in updateRootViewContent.
     */
    protected int formatHeight;
    /**
     * Read by tryToRebindData: when true and a body view exists, only a refresh is done instead of
     * a full clear and rebind.
     */
    protected boolean isBindData = false;
    /**
     * 是否是全屏页面
     */
    protected boolean mIsFullScreen = false;
    /**
     * 页面划线笔记处理
     */
    protected BDReaderEditNotePaintView mBdReaderEditNotePaintView;
    /**
     * Result of inflating the root layout into this view; the edit and note layers are looked up
     * inside it.
     */
    protected View mBDReaderRootView;
    /**
     * 此对象用于显示页面所有的图片，链接，样式对象
     */
    protected RelativeLayout mEditRelativeLayout;
    /**
     * Cleared by drawResource as soon as an image command for this screen has been queued.
     */
    protected boolean needToRefreshImage = true;
    /**
     * 阅读页面手势处理
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The touch helper is a static field and may not be set yet, so the tap is dropped
            // quietly in that case.
            if (FixToReaderOpenHelper.mBDReaderTouchHelper != null) {
                FixToReaderOpenHelper.mBDReaderTouchHelper.onSingleTapUp(event, BDReaderRootView.this);
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Subclasses decide what a double tap does; the event is then passed to the default
            // listener, which returns false.
            onViewDoubleTap(event);
            return super.onDoubleTap(event);
        }
    });
    /**
     * Keys are built from the screen index, the four rect coordinates and the data or id string,
     * so the same resource at the same spot maps to one entry. Example: screen 3, rect
     * (10,20,110,220), data "a" gives "31020110220_a".
     */
    protected Hashtable<String, View> mResourceViewMap = new Hashtable<String, View>(); //所有添加的资源地图，可根据坐标识别

    /**
     * Unlike the other constructors, this one calls initView directly and leaves mScreenIndex at
     * whatever the base class sets.
     */
    public BDReaderRootView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Stores the screen index before init() runs, so a subclass init can already use it.
     */
    public BDReaderRootView(Context context, int screenIndex) {
        super(context);
        mContext = context;
        mScreenIndex = screenIndex;
        init();
    }

    public BDReaderRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BDReaderRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Called by the constructors that do not call initView; implementations must set up any layout
     * they need, since those constructors do not inflate one here.
     */
    public abstract void init();

    @Override
    public void setTransparentTouch(boolean isTransparentTouch) {
        this.isTransparentTouch = isTransparentTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false reports the event as not handled without offering it to this view or its
        // children, so touches fall through to whatever lies beneath.
        if (isTransparentTouch) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Inflates the shared root layout into this view and keeps the edit layer and the note paint
     * layer. All resource views are added to the edit layer, and the note methods forward to the
     * paint layer. Sounds and haptic feedback are turned off so that taps on the page stay silent.
     */
    private void initView() {
        setSoundEffectsEnabled(false);
        setHapticFeedbackEnabled(false);
        setClickable(true);
        mBDReaderRootView = LayoutInflater.from(getContext()).inflate(R.layout.bdreader_root_view, this);
        mEditRelativeLayout = (RelativeLayout) this.mBDReaderRootView.findViewById(R.id.bdreader_edit_view);
        mBdReaderEditNotePaintView = (BDReaderEditNotePaintView) mBDReaderRootView.findViewById(R.id.bdreader_note_view);
    }

    /**
     * 处理手势
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed every event before the default handling, so taps are recognised even
        // when super consumes the event.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    /**
     * Returns whether the screen at rootIndex was bound; tryToRebindData calls it after clearing
     * the old resource views.
     */
    public abstract boolean bindViewData(int rootIndex);

    protected abstract void onViewDoubleTap(MotionEvent e);

    public void refreshBodyTextView() {
        if (mBDReaderBaseBodyView != null) {
            mBDReaderBaseBodyView.refresh();
        }
    }

    public boolean getIsBindData() {
        return this.isBindData;
    }

    /**
     * If data is already bound, only the body text and images are refreshed. Otherwise the old
     * item resources are cleared before binding, so views from a previous page are not left
     * behind.
     */
    public void tryToRebindData(int rootIndex) {
        if (isBindData && mBDReaderBaseBodyView != null) {
            mBDReaderBaseBodyView.refresh();
            refreshBodyImageView();
        } else {
            clearItemResourceView();
            bindViewData(rootIndex);
        }
    }

    /**
     * Sizes this item to its content and sets the blank margins around the first and last screens.
     * Nothing happens before the book status exists.
     */
    public void refreshViewHeight(int contentHeight) {
        if (BDBookHelper.mBookStatusEntity == null) {
            return;
        }
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // Content height is only applied in X-reader mode or vertical paging; in other modes the
        // existing height is kept.
        if (BDBookHelper.mBXreader || BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL) {
            lp.height = contentHeight;
        }

        // A height of 0 would hide the item, so it falls back to filling the parent.
        if (lp.height == 0) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        //设置阅读器的上下留白区域，此操作过程中有翻页滑动的产生
        boolean isSmoothScroll = false;
        // Margins only apply inside a RecyclerView. Cases: first of several screens gets 50 on
        // top; a lone screen (index 0, count 1) gets 50 on top and 150 below; the last of several
        // gets 150 below; any other gets none. Only the two cases for index 0 ask for a scroll.
        if (lp instanceof RecyclerView.LayoutParams) {
            if (!BDBookHelper.mBXreader) {
                //第一页头部留白，最后一页尾部留白
                if (mScreenIndex == 0 && mScreenIndex != BDBookHelper.mScreenCount - 1) {
                    ((RecyclerView.LayoutParams) lp).setMargins(0, 50, 0, 0);
                    isSmoothScroll = true;
                } else if (mScreenIndex == 0 &&
                        mScreenIndex == BDBookHelper.mScreenCount - 1) {
                    ((RecyclerView.LayoutParams) lp).setMargins(0, 50, 0, 150);
                    isSmoothScroll = true;
                } else if (mScreenIndex != 0 && mScreenIndex == BDBookHelper.mScreenCount - 1) {
                    ((RecyclerView.LayoutParams) lp).setMargins(0, 0, 0, 150);
                    isSmoothScroll = false;
                } else {
                    ((RecyclerView.LayoutParams) lp).setMargins(0, 0, 0, 0);
                    isSmoothScroll = false;
                }
            } else {
                ((RecyclerView.LayoutParams) lp).setMargins(0, 0, 0, 0);
                isSmoothScroll = false;
            }
        }

        // The params object is changed in place, but it must be set again for the new height and
        // margins to trigger a layout pass.
        this.setLayoutParams(lp);

        // The -50 offset matches the 50 top margin just added to the first screen, so the reader
        // scrolls to cancel the margin when the helper's smoothScroll flag is set.
        if (FixToReaderOpenHelper.getInstance().smoothScroll && isSmoothScroll) {
            if (LCAPI.$().ui().mBookManager != null &&
                    LCAPI.$().ui().mBookManager.getViewPagerAction() != null) {
                LCAPI.$().ui().mBookManager.getViewPagerAction().toScrollOffset(-50);
            }
        }

        // The flag is only cleared once a real height has been applied, so a first call with
        // height 0 still leaves the scroll for the next call.
        if (contentHeight != 0) {
            FixToReaderOpenHelper.getInstance().smoothScroll = false;
        }
    }

    /**
     * 刷新指定页面的正文
     *
     * @param rootIndex
     */
    public void refreshBodyView(int rootIndex) {
        // Ignores refresh requests meant for other screens, since one instance is bound to a
        // single page.
        if (rootIndex == mScreenIndex) {
            if (mBDReaderBaseBodyView != null) {
                mBDReaderBaseBodyView.refresh();
            }
        }
    }


    /**
     * 刷新文字内容
     */
    public void refreshBodyView() {
        if (BDBookHelper.mBookStatusEntity == null) {
            return;
        }

        // In vertical paging the page manager returns the height of the rendered page, which
        // becomes formatHeight, and the scale is reset to 1. In other modes the same call is made
        // with false and its result is not kept.
        if (BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL) {
            formatHeight = BDReaderPageViewManager.getInstance().initializeBdefBitmapInfo(mScreenIndex, true);
            formatScale = 1.0f;
        } else {
            BDReaderPageViewManager.getInstance().initializeBdefBitmapInfo(mScreenIndex, false);
        }
    }

    public abstract void refreshBody(boolean bSet);

    /**
     * 更新View的内容
     */
    public void updateRootViewContent() {
        if (mBDReaderBaseBodyView == null) {
            return;
        }
        // With no format width known yet, a scale of 0 is passed instead of formatScale. The view
        // is also tagged with its screen index before the background is refreshed.
        if (formatWidth == 0) {
            mBDReaderBaseBodyView.setPageInfo(mScreenIndex, 0, formatWidth, formatHeight);
        } else {
            mBDReaderBaseBodyView.setPageInfo(mScreenIndex, formatScale, formatWidth, formatHeight);
        }
        setTag(mScreenIndex);
        refreshBackground();
    }

    public abstract void refreshBackground();

    /**
     * 创建新的布局缓存
     */
    public void refreshScreenCache() {
        // Destroying before building forces the cache to capture the current children rather than
        // reuse an older bitmap.
        mEditRelativeLayout.setDrawingCacheEnabled(true);
        mEditRelativeLayout.destroyDrawingCache();
        mEditRelativeLayout.buildDrawingCache();
    }

    /**
     * 刷新页面动画中的缓存
     */
    public void refreshManifierCache(Canvas canvas, Rect allowRect, Paint paint) {
        // Delegates to the note layer, which draws its cached content into the given canvas
        // clipped to allowRect.
        mBdReaderEditNotePaintView.refreshManifierCache(canvas, allowRect, paint);
    }

    /**
     * 页面更新校正，判断是否有指定页面的数据
     */
    @Override
    public boolean isPageReadey(boolean bTurnToNext) {
        // Fails when no layout manager is valid, when the body view is missing, or at either end
        // of the book. Example: with 10 screens, asking for the next page at screen 9 returns
        // false, and asking for the previous one at screen 0 returns false.
        if (!LCAPI.$().core().isValidateLayoutManager()
                || mBDReaderBaseBodyView == null || (!bTurnToNext && BDBookHelper.mScreenIndex <= 0) || (bTurnToNext && BDBookHelper.mScreenIndex >= BDBookHelper.mScreenCount - 1)) {
            return false;
        }

        // While paging is still running, going back from screen 1 with a positive screen offset is
        // allowed, so the user can reach content before the current offset.
        if (LCAPI.$().core().isValidateLayoutManager() && !bTurnToNext &&
                !LCAPI.$().core().mLayoutManager.isFullPagingCompleted() && BDBookHelper.mScreenOffset > 0 && BDBookHelper.mScreenIndex == 1) {
            return true;
        }

        // Otherwise the page is ready only if the body view has already refreshed.
        return mBDReaderBaseBodyView.hasRefresh();
    }

    /**
     * 移除页面所有的资源文件,编辑过程中不允许此操作的发生
     */
    @Override
    public void clearResourceView() {
        // Also resets the note cache and empties the note layer. Only image views whose screen
        // index equals this screen are removed from the layout and the map; galleries, links,
        // buttons and cover images stay.
        if (mResourceViewMap != null) {
            if (mBuyBookLayout != null) {
                mEditRelativeLayout.removeView(mBuyBookLayout);
            }
            resetCacheNoteData();
            mBdReaderEditNotePaintView.removeAllViews();
            mBuyBookLayout = null;
            // Keys are collected first and removed after the walk, because removing from the
            // Hashtable while its key iterator is in use would fail that iterator.
            ArrayList<String> removearray = new ArrayList<String>();
            Iterator<String> it = mResourceViewMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                View v = mResourceViewMap.get(key);
                if (v instanceof BDReaderImageView && ((BDReaderImageView) v).getScreenIndex() == mScreenIndex) {
                    recycleView(v, mEditRelativeLayout);
                    removearray.add(key);
                }
            }
            it = removearray.iterator();
            while (it.hasNext()) {
                mResourceViewMap.remove(it.next());
            }
            removearray.clear();
            invalidate();
        }
    }

    ArrayList<String> clearNoteKeyArrayList = new ArrayList<String>();

    private void saveClearKeys() {
    }

    private void clearNoteView() {
    }

    /**
     * Focus is cleared from the parent first so the removed child does not keep focus after it
     * leaves the tree. Any error while removing is swallowed, so callers continue with the next
     * view.
     */
    protected void recycleView(View view, ViewGroup vg) {
        try {
            if (view != null && vg != null) {
                if (view == vg.findFocus()) {
                    vg.clearChildFocus(view);
                }
                vg.removeView(view);
            }
        } catch (Throwable e) {
        }
    }


    public void refreshNoteStyle(int notationTag, int colorID) {

    }

    /**
     * Returns the live map, not a copy; callers that change it change this view's bookkeeping.
     */
    public Hashtable<String, View> getResourceViewmap() {
        return mResourceViewMap;
    }

    public void startRenderingNoteDelay() {

    }

    public void startRenderingNote() {

    }

    /**
     * 调用此方法，显示页面所有的笔记
     */
    public void onEditNotetion(int screenIndex, Object dataObject, boolean needBindResource, int tag) {
        // The screen index argument is not checked here; drawResource lets note commands through
        // for any screen.
        mBdReaderEditNotePaintView.onEditNotetion(dataObject, needBindResource, tag);
    }

    /**
     * 缓存的数据被清除
     */
    public void resetCacheNoteData() {
        // Clears the note layer's cached note data; clearResourceView and clearRetrievalView call
        // it before emptying that layer.
        mBdReaderEditNotePaintView.resetCacheNoteData();
    }

    /**
     * 编辑搜索词
     *
     * @param screenIndex
     */
    public void onEditSelection(int screenIndex, Object dataObject, boolean needBindResource, int tag) {
        // Like onEditNotetion, this forwards selection data to the note layer without checking the
        // screen index.
        mBdReaderEditNotePaintView.onEditSelection(dataObject, needBindResource, tag);
    }

    /**
     * 绑定查找视图
     *
     * @param dataObject
     */
    public void onBindRetrieval(Object dataObject) {
        // Forwards search-result data to the note layer; drawResource only calls it when rect data
        // is present.
        mBdReaderEditNotePaintView.onBindRetrieval(dataObject);
    }


    public void clearRetrievalView() {
        // Resets the note cache before removing the note layer's children, so the cleared data and
        // the removed views stay in step.
        resetCacheNoteData();
        mBdReaderEditNotePaintView.removeAllViews();
    }

    /**
     * 隐藏笔记底部菜单
     */
    public void hideNoteView() {
        // Only the note layer is touched; refreshRootViewState also calls this.
        mBdReaderEditNotePaintView.hideNoteView();
    }

    public void setReaderReminderVisibility() {

    }

    /**
     * 设置自定义事件回调
     *
     * @param listener
     * @param index
     */
    public void addCustomEventListener(BDReaderTapListener listener, int index) {
        // Index 0 puts the listener at the front and -1 at the back; any other index is handed to
        // LinkedList.add, which throws IndexOutOfBoundsException when it is negative or larger
        // than the list size. Every resource view added in this class uses index 0, so the newest
        // one comes first.
        if (eventList != null) {
            if (index == 0) {
                eventList.addFirst(listener);
            } else if (index == -1) {
                eventList.addLast(listener);
            } else {
                eventList.add(index, listener);
            }
        }
    }

    public LinkedList<BDReaderTapListener> getEventList() {
        // Returns the live list, so changes by the caller affect this view.
        return eventList;
    }

    public void cleanEventList() {
        // Only empties the list; the views that were listeners stay in the layout.
        eventList.clear();
    }

    /**
     * 添加图片视图
     *
     * @param rootIndex
     * @param fileIndex
     * @param imageType
     * @param rect
     * @param imagesourcewidth 原始图片宽度
     * @param data             string mediaId
     * @param imageZ
     * @param w
     * @param h
     */
    public void addImageView(final int rootIndex, final int fileIndex, int imageType, final Rect rect, final int imagesourcewidth, final String data, final int imageZ, int w, int h) {
        // The resource listener may replace the raw data with a loadable URL; without a listener
        // the raw data string is used as is.
        if (mScreenIndex == rootIndex) {
            String finalDataString = data;
            if (ReaderAPI.$().component().mReaderResourceListener != null) {
                finalDataString = ReaderAPI.$().component().mReaderResourceListener.onParseSmallPic(data, fileIndex, imageType, rect, imagesourcewidth, w, h);
            }

            //如果是一张很窄的长图，设置一个最小宽度，原尺寸显示
            if (imageType == 4) {
                int sdkapi = Build.VERSION.SDK_INT;
                if (imagesourcewidth > 0 && sdkapi > 10) {
                    int imagewidth = rect.right - rect.left;
                    int screenWidthDp = DeviceUtils.getScreenWidthDp(mContext.getApplicationContext());
                    int JinGuBangWidth = (screenWidthDp - ReaderConsts.getPaddingLeft() - ReaderConsts.getPaddingRight()) / 6;//金箍棒的最小宽度是（屏幕宽度-左右ppadding）/6
                    if (imagewidth < JinGuBangWidth && imagesourcewidth > JinGuBangWidth) {
                        imageType = 4;
                        int iEnlargeWidth = (JinGuBangWidth - imagewidth) / 2;
                        if (iEnlargeWidth > rect.left) {
                            iEnlargeWidth = rect.left;
                        }
                        rect.left -= iEnlargeWidth;
                        rect.right += iEnlargeWidth;
                    }
                }
                // Every type 4 rect then grows by 4 on each side, even when it was not widened;
                // later the box size used for loading is shrunk by 8 to match.
                rect.left -= 4;
                rect.top -= 4;
                rect.right += 4;
                rect.bottom += 4;

            }

            // The key is built from the already adjusted rect, and an empty URL stops here before
            // any view is made.
            final String key = String.format("%s%s%s%s%s_%s", rootIndex, rect.left, rect.top, rect.right, rect.bottom, finalDataString);
            if (TextUtils.isEmpty(finalDataString)) return;

            final String imageUrl = finalDataString;
            final boolean isGif = imageUrl.toLowerCase(Locale.getDefault()).contains(".gif");
            final int finalImageType = imageType;
            // The view is built on the main thread because this method runs from a background task
            // in drawResource.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may have been rebound to another screen
                    // between posting and running.
                    if (mScreenIndex == rootIndex) {
                        int f_w = rect.right - rect.left;
                        int f_h = rect.bottom - rect.top;

                        BDReaderImageView imageView = new BDReaderImageView(mContext);
                        // Converts the dp rect to pixels with the padding offset, then scales both
                        // size and position by formatScale.
                        Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
                        imageView.setScreenIndex(mScreenIndex);
                        if (BDReaderState.isNightMode && ReaderAPI.$().component() != null
                                && ReaderAPI.$().component().mBookThemeConstantsListener != null
                                && !BDBookHelper.mBXreader) {
                            imageView.setBackgroundColor(ReaderAPI.$().component()
                                    .mBookThemeConstantsListener.onGetNightImageBackgroundColor());
                        }
                        imageView.setImageSize((int) (rectPX.width() * formatScale), (int) (rectPX.height() * formatScale));
                        imageView.setPosition((int) (rectPX.left * formatScale), (int) (rectPX.top * formatScale));

                        //使用原始图片的名称
                        if (finalImageType == 0 || finalImageType == 2 || finalImageType == 3 || finalImageType == 4) {
                            if (!BDBookHelper.mBXreader) {
                                final float w_h = rectPX.width() / (float) rectPX.height();
                                if (finalImageType == 4) {
                                    f_w -= 8;
                                    f_h -= 8;
                                }
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ReaderAPI.$().component().mReaderResourceListener != null) {
                                            if (mScreenIndex == rootIndex) {
                                                if (!mIsFullScreen) {
                                                    if (BDBookHelper.mWkBook != null) {
                                                        ReaderAPI.$().component().mReaderResourceListener
                                                                .onImageClick(imageUrl, w_h,
                                                                        BDBookHelper.mWkBook.mPageNums,
                                                                        imageUrl, fileIndex);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        // Without a book nothing more is done, so the view is never added to the
                        // event list or handed to postProcessingAddImage.
                        if (BDBookHelper.mWkBook == null) {
                            return;
                        }
                        // EPUB images are read from the local book file by entry name; other
                        // images go through the URL loaders below.
                        if (BDBookHelper.mWkBook != null && ".epub".equals(BDBookHelper.mWkBook.mFileExt)) {
                            String fileName = EpubUtil.getInstance().getFileName(imageUrl);
                            loadEpubImage(BDBookHelper.mWkBook.mLocalPath, fileName, imageView, f_w, f_h);
                        } else {
                            // Negative sizes are raised to 1, so loadImage still runs with a 1 by
                            // 1 box instead of returning early.
                            if (f_w < 0 || f_h < 0) {
                                //TODO-----异常显示
                                if (f_w < 0) {
                                    f_w = 1;
                                }
                                if (f_h < 0) {
                                    f_h = 1;
                                }
                            }
                            if (isGif) {
                                String tempUrl = imageUrl;
                                // The GIF loader is given a plain path with the file scheme
                                // removed.
                                if (tempUrl.contains("file://")) {
                                    tempUrl = tempUrl.replace("file://", "");
                                }
                                BDReaderGlideManager.start().showGif(mContext, tempUrl, imageView);
                            } else {
                                loadImage(imageUrl, imageView, finalImageType, f_w, f_h, imagesourcewidth);
                            }
                        }
                        // Registered first in the event list, then given to the subclass with its
                        // key and z value to place it on the page.
                        addCustomEventListener(imageView, 0);
                        postProcessingAddImage(key, imageView, imageZ, finalImageType);
                    }
                }
            });
        }
    }


    /**
     * Subclasses place the view on the page and decide how it is recorded under the key; imageZ is
     * 500 for images coming from drawResource.
     */
    protected abstract void postProcessingAddImage(String key, BDReaderImageView imageView, int imageZ, int imageType);

    @SuppressLint("NewApi")
    private void loadImage(String _imageUrl, final BDReaderImageView imageView, final int imagetype, final int w, final int h, final int imagesourcewidth) {
        // A box under 1 pixel in either direction cannot be used to compute the crop, so nothing
        // is loaded.
        if (w < 1 || h < 1) {
            return;
        }
        BDReaderGlideManager.start().show(mContext, _imageUrl, new BitmapImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (ReaderAPI.$().component().mReaderResourceListener != null) {
                    ReaderAPI.$().component().mReaderResourceListener.onImageBefore(imageView);
                }
            }

            @Override
            public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(loadedImage, glideAnimation);
                if (loadedImage != null) {
                    // For type 4 only the top part of the bitmap is shown, with the same aspect
                    // ratio as the box: cut height = h * bitmap width / w, capped at the bitmap
                    // height. Example: box 40 by 200 and a 100 by 2000 bitmap give 200 * 100 / 40
                    // = 500, so the region 0,0 to 100,500 is decoded.
                    if (imagetype == 4) {
                        int isourcewidth = loadedImage.getWidth();
                        int isourceheight = loadedImage.getHeight();
                        int icutHeight = h * isourcewidth / w;
                        if (icutHeight > isourceheight) {
                            icutHeight = isourceheight;
                        }
                        // A cut height under 1 means the region would be empty, so the whole
                        // bitmap is shown pinned to the top-left.
                        if (icutHeight < 1) {
                            if (isourcewidth >= 1 && isourceheight >= 1) {
                                imageView.setScaleType(ScaleType.FIT_START);
                                imageView.setImageBitmap(loadedImage);
                            }
                        } else {
                            // BitmapRegionDecoder needs encoded data, so the decoded bitmap is
                            // written back to PNG bytes and read from memory. Both streams are
                            // closed in the finally block whether or not creating the decoder
                            // failed.
                            ByteArrayOutputStream os = null;
                            InputStream input = null;
                            BitmapRegionDecoder decoder = null;
                            try {
                                os = new ByteArrayOutputStream();
                                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, os);
                                input = new ByteArrayInputStream(os.toByteArray());

                                if (input != null) {
                                    decoder = BitmapRegionDecoder.newInstance(input, true);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (input != null) {
                                        input.close();
                                    }
                                    if (os != null) {
                                        os.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            Rect partrect = new Rect(0, 0, isourcewidth, icutHeight);
                            imageView.setScaleType(ScaleType.FIT_START);
                            // If the decoder could not be made or the region decode throws, no
                            // cropped bitmap is set.
                            if (decoder != null) {
                                try {
                                    imageView.setImageBitmap(decoder.decodeRegion(partrect,
                                            new BitmapFactory.Options()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Images other than type 4 use the subclass scale type with the full
                        // bitmap.
                        imageView.setScaleType(getNormalImageScaleType());
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Lets the resource listener show its failure state on this image view.
                if (ReaderAPI.$().component().mReaderResourceListener != null) {
                    ReaderAPI.$().component().mReaderResourceListener.onImageFail(imageView);
                }
            }
        });
    }

    /**
     * Scale type for every image that is not of type 4, chosen by the subclass.
     */
    protected abstract ScaleType getNormalImageScaleType();

    private void loadEpubImage(String localPath, String zipSrc, final BDReaderImageView imageView, int w, int h) {
        // Both the book path and the entry name are needed to locate the image inside the EPUB, so
        // a missing one stops the load.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(zipSrc) || imageView == null) {
            return;
        }

        imageView.setScaleType(ScaleType.CENTER_CROP);

        // The book path and the entry inside it are joined with '#' into one address for the EPUB
        // loader.
        String imageUrl = localPath + "#" + zipSrc;
        BDReaderGlideManager.start().showEpubCover(mContext, imageUrl, 3, imageView);
    }


    /**
     * Reads a JSON array of gallery entries. Slot 0 gets the "src" of the first item in the "c"
     * array of entry coverIndex; slot 1 gets the album caption formatted with the array length.
     * Example: three entries give a caption filled with "3". Any parse error is swallowed, leaving
     * both slots null if it occurs before slot 0 is set.
     */
    public String[] parseData(int coverIndex, String data) {
        String[] pictureInfo = new String[2];
        try {
            JSONArray jsonArray = new JSONArray(data);
            pictureInfo[0] = jsonArray.getJSONObject(coverIndex).getJSONArray("c").getJSONObject(0).getString("src");
            pictureInfo[1] = String.format(getResources().getString(R.string.bdreader_album_text), jsonArray.length() + "");
        } catch (Exception e) {

        }

        return pictureInfo;
    }

    /**
     * @param rootIndex  页面序号
     * @param rect       坐标
     * @param coverIndex 封面序号
     * @param data       封面列表
     */
    public void addGalleryView(final int rootIndex, final Rect rect, final int coverIndex, String data) {
        final String key = String.format("%s%s%s%s%s_%s", rootIndex, rect.left, rect.top, rect.right, rect.bottom, data);
        // A gallery already placed at the same spot with the same data is not added again.
        if (mScreenIndex == rootIndex && !mResourceViewMap.containsKey(key)) {
            String imageData = "";
            String imageTxt = "";
            // Without a resource listener the cover address stays empty; the caption is set either
            // way.
            if (ReaderAPI.$().component().mReaderResourceListener != null) {
                imageData = ReaderAPI.$().component().mReaderResourceListener.onParseGalleryPic(parseData(coverIndex, data)[0]);
            }
            imageTxt += parseData(coverIndex, data)[1];
            // Width and height are kept in engine units, before the pixel conversion, and passed
            // to loadGallery.
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;

            //根据提供的坐标和大小创建View
            Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
            View albumThumbnailView = LayoutInflater.from(mContext).inflate(R.layout.bdreader_widget_album_thumbnail, null);
            // The thumbnail is placed by left and top margins in the relative edit layer, with the
            // pixel rect size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rectPX.width(), rectPX.height());
            params.setMargins(rectPX.left, rectPX.top, 0, 0);
            albumThumbnailView.setLayoutParams(params);

            //cover
            if (BDReaderState.isNightMode && ReaderAPI.$().component() != null
                    && ReaderAPI.$().component().mBookThemeConstantsListener != null
                    && !BDBookHelper.mBXreader) {
                albumThumbnailView.setBackgroundColor(ReaderAPI.$().component()
                        .mBookThemeConstantsListener.onGetNightImageBackgroundColor());
            }
            // The inner image fills the thumbnail and carries the screen index, like the other
            // resource images.
            BDReaderImageView mImageView = (BDReaderImageView) albumThumbnailView.findViewById(R.id.bdreader_album_thumbnail_imageview);
            mImageView.setScreenIndex(mScreenIndex);
            mImageView.setImageSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //bottom text
            TextView mTextView = (TextView) albumThumbnailView.findViewById(R.id.bdreader_album_thumbnail_textview);
            mTextView.setText(imageTxt);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderAPI.$().component().mReaderResourceListener != null) {
                        if (mScreenIndex == rootIndex) {
                            // Passes the cover index and the full gallery JSON so the listener can
                            // open the whole album.
                            ReaderAPI.$().component().mReaderResourceListener.onGalleryClick(coverIndex, data);

                        }
                    }
                }
            });

            //显示相册
            loadGallery(imageData, mImageView, width, height);

            //添加至布局
            mEditRelativeLayout.addView(albumThumbnailView);
            mResourceViewMap.put(key, albumThumbnailView);
        }
    }

    private void loadGallery(String _imageData, final BDReaderImageView imageView, int w, int h) {
        // On success the bitmap is shown pinned to the top-left; the listener is told when loading
        // starts and when it fails.
        BDReaderGlideManager.start().show(mContext, _imageData, new BitmapImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (ReaderAPI.$().component().mReaderResourceListener != null) {
                    ReaderAPI.$().component().mReaderResourceListener.onGalleryPicBefore(imageView);
                }
            }

            @Override
            public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(loadedImage, glideAnimation);
                if (loadedImage != null && imageView != null) {
                    imageView.setScaleType(ScaleType.FIT_START);
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (ReaderAPI.$().component().mReaderResourceListener != null) {
                    ReaderAPI.$().component().mReaderResourceListener.onGalleryPicFail(imageView);
                }
            }
        });
    }

    public void addAnnotationView(final int rootIndex, final Rect rect, final int fontSize, final String data, final String fontPath) {
        // Keyed by position and data, so the same annotation at the same spot is added only once.
        final String key = String.format("%s%s%s%s%s_%s", rootIndex, rect.left, rect.top, rect.right, rect.bottom, data);
        if (mScreenIndex == rootIndex && !mResourceViewMap.containsKey(key)) {
            int padding = 0;
            // Small fonts get a larger touch area: padding is 24 minus the font size, in dp.
            // Example: font size 16 gives 8 dp on each side, so the view grows by 16 dp in each
            // direction and moves 8 dp up and left to stay centred on the mark. Sizes of 24 and
            // above get none.
            if (fontSize < 24) {
                padding = 24 - fontSize;
            }
            int dppadding = (int) DeviceUtils.dip2px(getContext(), padding);
            final Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
            final BDReaderImageView imageView = new BDReaderImageView(mContext);
            imageView.setPadding(dppadding, dppadding, dppadding, dppadding);
            imageView.setScreenIndex(mScreenIndex);
            addCustomEventListener(imageView, 0);
            imageView.setImageSize(rectPX.width() + dppadding * 2, rectPX.height() + dppadding * 2);
            imageView.setPosition(rectPX.left - dppadding, rectPX.top - dppadding);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is shown through a static root view, and only if this screen still
                    // shows the page that added the icon.
                    if (mScreenIndex == rootIndex) {
                        if (FixToReaderOpenHelper.fixRootView != null) {
                            FixToReaderOpenHelper.fixRootView.showOrHideAnnotationCardView(imageView, data, fontSize, fontPath);
                        }
                    }
                }
            });
            // The icon follows the night mode setting at the moment it is added; it does not
            // change when the mode changes later.
            if (BDReaderState.isNightMode) {
                imageView.loadResid(R.drawable.bdreader_annotation_night);
            } else {
                imageView.loadResid(R.drawable.bdreader_annotation_day);
            }
            mEditRelativeLayout.addView(imageView);
            mResourceViewMap.put(key, imageView);
        }
    }

    /**
     * 代码块添加按钮
     *
     * @param rootIndex       页面号
     * @param rect            按钮位置
     * @param fileIndex       章节号
     * @param rectFullContent 整个代码块位置
     * @param bkgColor        代码块的背景色
     * @param data            代码块的内容
     */
    public void addCodeButtonView(final int rootIndex, final int fileIndex, final Rect rect, final Rect rectFullContent, final int bkgColor, final String data) {
        // Keyed by the button rect and the code text, so one button is added per code block
        // position.
        final String key = String.format("%s%s%s%s%s_%s", rootIndex, rect.left, rect.top, rect.right, rect.bottom, data);
        if (mScreenIndex == rootIndex && !mResourceViewMap.containsKey(key)) {
            //根据提供的坐标和大小创建View
            Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
            View codeButtonView = LayoutInflater.from(mContext).inflate(R.layout.bdreader_widget_code_button, null);

            //enlarge button
            int codeReaderBackgroundColor = ReaderConfigHelper.getCodeReaderBackgroundColor();
            codeButtonView.setBackgroundColor(codeReaderBackgroundColor);
            ImageButton ibEnlarge = (ImageButton) codeButtonView.findViewById(R.id.ib_open);
            if (BDReaderState.isNightMode) {
                ibEnlarge.setImageResource(R.drawable.bdreader_ic_code_enlarge_night);
            } else {
                ibEnlarge.setImageResource(R.drawable.bdreader_ic_code_enlarge);
            }
            ibEnlarge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderAPI.$().component().mReaderResourceListener != null) {
                        if (mScreenIndex == rootIndex) {
                            // The code engine is only available from the concrete LayoutManager,
                            // so the click does nothing with any other manager type.
                            if (LCAPI.$().core().isValidateLayoutManager() && LCAPI.$().core().mLayoutManager instanceof LayoutManager) {
                                ReaderAPI.$().component().mReaderResourceListener
                                        .onCodeButtonClick(mContext, rootIndex, fileIndex,
                                                ((LayoutManager) LCAPI.$().core().mLayoutManager).getCodeEngineInterface(),
                                                rectFullContent, bkgColor, data);
                            }
                        }
                    }
                }
            });

            BDReaderImageView ivTransparentHorizontal = (BDReaderImageView) codeButtonView.findViewById(R.id.iv_transparent_horizontal);
            ivTransparentHorizontal.setImageResource(ReaderConfigHelper.getCustomizedCodeTransparentVertical());
            ivTransparentHorizontal.setScaleType(ImageView.ScaleType.FIT_XY);

            BDReaderImageView ivTransparentVertical = (BDReaderImageView) codeButtonView.findViewById(R.id.iv_transparent_vertical);
            ivTransparentVertical.setImageResource(ReaderConfigHelper.getCustomizedCodeTransparentHorizontal());
            ivTransparentVertical.setScaleType(ImageView.ScaleType.FIT_XY);

            Drawable codeEnlargeDrawable;
            if (BDReaderState.isNightMode) {
                codeEnlargeDrawable = getResources().getDrawable(R.drawable.bdreader_ic_code_enlarge_night);
            } else {
                codeEnlargeDrawable = getResources().getDrawable(R.drawable.bdreader_ic_code_enlarge);
            }
            // The enlarge icon's own height is the smallest height the button area can have.
            int drawableHeight = codeEnlargeDrawable.getIntrinsicHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rectPX.width(), rectPX.height());
            params.setMargins(rectPX.left, rectPX.top, 0, 0);

            //代码块只有一行时，设置特殊高度。
            if (drawableHeight > rectPX.height()) {
                params.width = params.width * drawableHeight / params.height;
                params.height = drawableHeight;
                params.topMargin = rectPX.top - (drawableHeight - rectPX.height()) / 2;
                FrameLayout.LayoutParams codeParams = (FrameLayout.LayoutParams) ibEnlarge.getLayoutParams();
                codeParams.bottomMargin = 0;
                codeParams.rightMargin = 10;
                ibEnlarge.setLayoutParams(codeParams);
            } else {
                // Taller blocks keep their rect, and the icon sits 10 pixels from the bottom and
                // right edges.
                FrameLayout.LayoutParams codeParams = (FrameLayout.LayoutParams) ibEnlarge.getLayoutParams();
                codeParams.bottomMargin = 10;
                codeParams.rightMargin = 10;
                ibEnlarge.setLayoutParams(codeParams);
            }

            codeButtonView.setLayoutParams(params);
            // The whole block area opens the code view, just like the enlarge button, with the
            // same checks.
            codeButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderAPI.$().component().mReaderResourceListener != null) {
                        if (mScreenIndex == rootIndex) {
                            if (LCAPI.$().core().isValidateLayoutManager() && LCAPI.$().core().mLayoutManager instanceof LayoutManager) {
                                ReaderAPI.$().component().mReaderResourceListener
                                        .onCodeButtonClick(mContext, rootIndex, fileIndex,
                                                ((LayoutManager) LCAPI.$().core().mLayoutManager).getCodeEngineInterface(),
                                                rectFullContent, bkgColor, data);
                            }
                        }
                    }
                }
            });
            mEditRelativeLayout.addView(codeButtonView);
            mResourceViewMap.put(key, codeButtonView);
        }
    }

    public void addTableButtonView(final int rootIndex, final int fileIndex, final Rect rect, final String data) {
        // Table buttons are not looked up in or stored to mResourceViewMap, so each call adds a
        // new view, and clearResourceView does not remove them.
        if (mScreenIndex == rootIndex) {

            //根据提供的坐标和大小创建View
            Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
            BDReaderTableView button = new BDReaderTableView(mContext, data, BDBookHelper.mRtcsMd5, BDBookHelper.mRtcsSign, BDBookHelper.mRtcsBucketNum, fileIndex);
            // Width fills the parent, and the right margin equals the left one, so the button is
            // inset evenly on both sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rectPX.height());
            params.setMargins(rectPX.left, rectPX.top, rectPX.left, 0);
            button.setLayoutParams(params);
            mEditRelativeLayout.addView(button);
        }
    }

    public void addButtonView(final int rootIndex, final Rect rect, final String data) {

    }

    /**
     * @param rootIndex    页面序号
     * @param rect         坐标
     * @param iExtandWidth 水平扩展
     * @param id           链接ID
     * @param data         链接URL
     */
    public void addHrefView(final int rootIndex, final int fileIndex, final Rect rect, final int bkgColor, final int id, final int iExtandWidth, final int iExtandHeight, final String data) {
        // Links are keyed by their id rather than their URL, so two links with the same id at the
        // same spot count as one.
        final String key = String.format("%s%s%s%s%s_%s%s", rootIndex, rect.left, rect.top, rect.right, rect.bottom, BDReaderHrefView.HREF_KEY_PRE, id);
        if (mScreenIndex == rootIndex && !mResourceViewMap.containsKey(key)) {
            //根据提供的坐标和大小创建View
            Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
            int extandWidthPX = (int) DeviceUtils.dip2px(mContext.getApplicationContext(), iExtandWidth);
            int extandHeightPX = (int) DeviceUtils.dip2px(mContext.getApplicationContext(), iExtandHeight);
            BDReaderHrefView button = new BDReaderHrefView(mContext);
            button.setScreenIndex(mScreenIndex);
            addCustomEventListener(button, 0);
            // The link view is fully transparent and only serves as a hit area over the text drawn
            // by the body view.
            button.setAlpha(0.0f);
            // The hit area is widened by the extension on every side. Example: an extension of 5
            // dp makes it 10 dp wider and moves it 5 dp left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rectPX.width() + extandWidthPX * 2, rectPX.height() + extandHeightPX * 2);
            params.setMargins(rectPX.left - extandWidthPX, rectPX.top - extandHeightPX, 0, 0);
            button.setLayoutParams(params);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderAPI.$().component().mReaderResourceListener != null) {
                        if (mScreenIndex == rootIndex) {
                            // The listener receives only the raw link data; what opening it means
                            // is up to the listener.
                            ReaderAPI.$().component().mReaderResourceListener.onHrefButtonClick(mContext, data);
                        }
                    }
                }
            });
            mEditRelativeLayout.addView(button);
            mResourceViewMap.put(key, button);
        }
    }

    /**
     * 笔记划线point点中调用
     *
     * @param rectStartPoint
     * @param rootIndex
     * @param startY
     * @param height
     * @param notationTag
     * @param isEnd
     * @param selectString
     */
    public void onBindLinemarkPoint(Object rectStartPoint, final int rootIndex, int startY, int height, final int notationTag, boolean isEnd, final String selectString) {

    }

    private void onBindNotationView(final int rootIndex, final Rect rect, int lineDistance, final int noteRectId, final String selectString, final int[][] rectData, boolean isEnd) {
        // Keys use the note prefix and the note id, so the same note rectangle is not added twice.
        final String key = String.format("%s%s%s%s%s_%s%s", rootIndex, rect.left, rect.top, rect.right, rect.bottom, NoteGlobalDefine.NOTERECT_KEY_PRE, noteRectId);
        if (mScreenIndex == rootIndex && !mResourceViewMap.containsKey(key)) {
            BDReaderNoteRectButton mButton = new BDReaderNoteRectButton(mContext);
            mButton.bindData(noteRectId, rect, lineDistance);
            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScreenIndex == rootIndex) {
                        // The flow bar gets the tag stored in the button and all rects of the
                        // note, not only the tapped one.
                        FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().showNoteFlowBar(mButton.getNotationTag(), mScreenIndex, rectData);
                    }
                }
            });
            mEditRelativeLayout.addView(mButton);
            mResourceViewMap.put(key, mButton);
        }
    }

    public void onBindNotationViews(final int rootIndex, Object dataObject, int notationTag, final String selectString, boolean isEnd) {
        // Each row must have six ints: group, x, y, width, height and line distance; rows of other
        // lengths are skipped.
        final int[][] data = BDReaderCloudSyncHelper.parseData(dataObject);
        if (data != null) {
            int filter = -1;
            for (int i = 0; i < data.length; i++) {
                int[] info = data[i];
                if (info != null && info.length == 6) {
                    Rect rect = new Rect(info[1], info[2], info[1] + info[3], info[2] + info[4]);
                    // The group of the first valid row is kept; at the first row of another group
                    // the method returns, so only the leading run of rows from one group gets
                    // buttons.
                    if (filter == -1) {
                        filter = info[0];
                    }
                    if (filter != info[0]) {
                        return;
                    }
                    // Every button receives the notation tag as its id, the whole row array for
                    // the flow bar, and the line distance from column 5.
                    onBindNotationView(rootIndex, rect, info[5], notationTag, selectString, data, isEnd);
                }
            }
        }
    }


    /**
     * 绑定全屏页面状态
     *
     * @param rootIndex
     * @param fullscreen
     */
    public void onBindFullViewState(int rootIndex, boolean fullscreen) {
        // The flag is read by image clicks, which do nothing while the page is full-screen.
        if (mScreenIndex == rootIndex) {
            this.mIsFullScreen = fullscreen;
        }
    }

    public void onBindCoverPage(int rootIndex, boolean isFullScreen, int fileIndex, final String data) {
        // The key includes the full-screen flag, so the same cover in the other mode is added as a
        // separate view.
        String key = "" + rootIndex + data + isFullScreen;
        if (mScreenIndex == rootIndex && !mResourceViewMap.containsKey(key)) {
            mIsFullScreen = isFullScreen;
            final BDReaderImageView imageView = new BDReaderImageView(getContext());
            imageView.setScreenIndex(mScreenIndex);
            imageView.setImageSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addCustomEventListener(imageView, 0);

            String url = "";
            if (ReaderAPI.$().component().mReaderResourceListener != null) {
                // Covers are resolved through the same hook as images, with type 0 and no rect or
                // sizes.
                url = ReaderAPI.$().component().mReaderResourceListener.onParseSmallPic(data, fileIndex, 0, null, 0, 0, 0);
            }

            // Load failures are ignored, and the bitmap is set by hand so the cover parser can
            // pick a scale type from the image itself.
            BDReaderGlideManager.start().show(mContext, url, new BitmapImageViewTarget(imageView) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                protected void setResource(Bitmap loadedImage) {
                    if (mContext != null && loadedImage != null) {
                        ScaleType imageSize = CoverImageParser.gerScaleType(mContext.getApplicationContext(), loadedImage);
                        imageView.setScaleType(imageSize);
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            });

            mEditRelativeLayout.addView(imageView);
            mResourceViewMap.put(key, imageView);
        }
    }

    public void onItemViewAttachedToWindow() {

    }

    public void onItemViewDetachedFromWindow() {

    }


    public void onGoToLastPageRecommendBook() {
        // The last-page view is added at most once until clearResourceView resets it; a null from
        // the helper leaves room to try again.
        if (mContext != null && mBuyBookLayout == null) {
            mBuyBookLayout = FixToReaderOpenHelper.getInstance().getSpecialLastPageView(mContext);
            if (mBuyBookLayout != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mBuyBookLayout.setLayoutParams(params);
                mEditRelativeLayout.addView(mBuyBookLayout);
            }
        }
    }


    /**
     * @param pageType  页面类型
     * @param rootIndex 页面序号
     * @param fileIndex 章节序号
     */
    public void onBindPageTypeState(int pageType, int rootIndex, int fileIndex) {
        if (mScreenIndex == rootIndex) {
            // Page type 4 is the only value handled; every other type is ignored here.
            if (pageType == 4) {
                onGoToLastPageRecommendBook();
            }
        }
    }

    /**
     * 渲染页面中各种资源图片
     *
     * @param parameterMap 参数
     */
    public void drawResource(final Hashtable<Object, Object> parameterMap) {
        //命令类型
        String type = "";
        // Missing keys fall back to "" or 0. A type of "" matches none of the branches below, so
        // such a command does nothing.
        if (parameterMap.containsKey(LayoutFields.type)) {
            type = (String) parameterMap.get(LayoutFields.type);
        }

        //页面序号
        int curRootIndex = 0;
        if (parameterMap.containsKey(LayoutFields.screenIndex)) {
            curRootIndex = (Integer) parameterMap.get(LayoutFields.screenIndex);
        }

        //笔记命令不受页面序号的限制
        if (mScreenIndex == curRootIndex || isNoteCommend(type)) {
            //章节序号
            int curFileIndex = 0;
            if (parameterMap.containsKey(LayoutFields.fileIndex)) {
                curFileIndex = (Integer) parameterMap.get(LayoutFields.fileIndex);
            }
            // Both page type commands go through onBindPageTypeState, which again checks the
            // screen index.
            if (type.equals(LayoutEngineNative.TYPE_RESOURCE_PAGETYPE) || type.equals(LayoutEngineNative.TYPE_RESOURCE_XREADER_PAGETYPE)) {
                int getPageType = 0;
                if (parameterMap.containsKey(LayoutFields.pagetype)) {
                    getPageType = (Integer) parameterMap.get(LayoutFields.pagetype);
                }
                onBindPageTypeState(getPageType, curRootIndex, curFileIndex);
            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_IMAGE)) {
                int imageType = 0;
                if (parameterMap.containsKey(LayoutFields.imageType)) {
                    imageType = (Integer) parameterMap.get(LayoutFields.imageType);
                }
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }
                int imageSourceWidth = 0;
                if (parameterMap.containsKey(LayoutFields.imageSourcewidth)) {
                    imageSourceWidth = (Integer) parameterMap.get(LayoutFields.imageSourcewidth);
                }
                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;
                int w = 0, h = 0;
                // A missing width or height leaves right or bottom at 0, not at left or top, so
                // the rect can come out with negative size.
                if (parameterMap.containsKey(LayoutFields.width)) {
                    w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                final int finalCurRootIndex = curRootIndex;
                final int finalCurFileIndex = curFileIndex;
                final int finalImageType = imageType;
                final int finalImageSourceWidth = imageSourceWidth;
                final String finalData = data;
                final int finalW = w;
                final int finalH = h;
                // Image commands are queued on the reader executor; addImageView then posts the
                // view creation back to the main thread, so images show up after this method has
                // returned.
                ReaderTaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        addImageView(finalCurRootIndex, finalCurFileIndex, finalImageType, rect, finalImageSourceWidth,
                                finalData, 500, finalW, finalH);
                    }
                });

                // Only the image branch clears this flag; all other commands leave it as it is.
                needToRefreshImage = false;
            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_XREADER_IMAGE)) {
                // For X-reader images the screen index is used as the file index, and the subclass
                // parses the rest.
                curFileIndex = curRootIndex;
                receiveXReaderImageMessage(parameterMap, curFileIndex, curRootIndex);
            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_GALLERY)) {
                int coverIndex = 0;
                if (parameterMap.containsKey(LayoutFields.coverIndex)) {
                    coverIndex = (Integer) parameterMap.get(LayoutFields.coverIndex);
                }
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }

                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;

                if (parameterMap.containsKey(LayoutFields.width)) {
                    int w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    int h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                addGalleryView(curRootIndex, rect, coverIndex, data);
            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_BUTTON)) {
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }

                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;

                if (parameterMap.containsKey(LayoutFields.width)) {
                    int w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    int h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                addButtonView(curRootIndex, rect, data);


            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_TABLE_BUTTON)) {

                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }

                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;

                if (parameterMap.containsKey(LayoutFields.width)) {
                    int w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    int h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                addTableButtonView(curRootIndex, curFileIndex, rect, data);

            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_CODEBUTTON)) {
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }

                int bgcolor = 0;
                if (parameterMap.containsKey(LayoutFields.bkgColor)) {
                    bgcolor = (Integer) parameterMap.get(LayoutFields.bkgColor);
                }

                //parse full code rect
                Rect rectFull;
                // This check always holds inside the code button branch, so the empty rect is
                // never used. The four full-rect keys are read without containsKey checks, so a
                // code button command must carry all of them.
                if (type.equals(LayoutEngineNative.TYPE_RESOURCE_CODEBUTTON)) {
                    int fullLeft = (Integer) parameterMap.get(LayoutFields.fullX);
                    int fullTop = (Integer) parameterMap.get(LayoutFields.fullY);
                    int fullRight = fullLeft + (Integer) parameterMap.get(LayoutFields.fullWidth);
                    int fullBottom = fullTop + (Integer) parameterMap.get(LayoutFields.fullHeight);
                    rectFull = new Rect(fullLeft, fullTop, fullRight, fullBottom);
                } else {
                    //will not be use
                    rectFull = new Rect();
                }

                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;

                if (parameterMap.containsKey(LayoutFields.width)) {
                    int w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    int h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                addCodeButtonView(curRootIndex, curFileIndex, rect, rectFull, bgcolor, data);


            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_ANNOTATION)) {
                int fontsize = 0;
                if (parameterMap.containsKey(LayoutFields.fontsize)) {
                    fontsize = (Integer) parameterMap.get(LayoutFields.fontsize);
                }
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }
                String fontpath = "";
                if (parameterMap.containsKey(LayoutFields.fontname)) {
                    fontpath = (String) parameterMap.get(LayoutFields.fontname);
                }
                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;

                if (parameterMap.containsKey(LayoutFields.width)) {
                    int w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    int h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                addAnnotationView(curRootIndex, rect, fontsize, data, fontpath);
            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_HREF)) {
                int notationTag = 0;
                if (parameterMap.containsKey(LayoutFields.notationTag)) {
                    notationTag = (Integer) parameterMap.get(LayoutFields.notationTag);
                }
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }
                int bkgColor = 0;
                if (parameterMap.containsKey(LayoutFields.bkgColor)) {
                    bkgColor = (Integer) parameterMap.get(LayoutFields.bkgColor);
                }
                int iExtandWidth = 0;
                if (parameterMap.containsKey(LayoutFields.iExtandWidth)) {
                    iExtandWidth = (Integer) parameterMap.get(LayoutFields.iExtandWidth);
                }
                int iExtandHeight = 0;
                if (parameterMap.containsKey(LayoutFields.iExtandHeight)) {
                    iExtandHeight = (Integer) parameterMap.get(LayoutFields.iExtandHeight);
                }
                int left = 0;
                if (parameterMap.containsKey(LayoutFields.x)) {
                    left = (Integer) parameterMap.get(LayoutFields.x);
                }
                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int right = 0, bottom = 0;
                if (parameterMap.containsKey(LayoutFields.width)) {
                    int w = (Integer) parameterMap.get(LayoutFields.width);
                    right = left + w;
                }
                if (parameterMap.containsKey(LayoutFields.height)) {
                    int h = (Integer) parameterMap.get(LayoutFields.height);
                    bottom = top + h;
                }
                final Rect rect = new Rect(left, top, right, bottom);

                // The notation tag is passed as the link id, which also forms the dedupe key in
                // addHrefView.
                addHrefView(curRootIndex, curFileIndex, rect, bkgColor, notationTag, iExtandWidth, iExtandHeight, data);

            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_FULLSCREEN)) {
                boolean fullScreen = false;
                if (parameterMap.containsKey(LayoutFields.isFullScreen)) {
                    fullScreen = (Boolean) parameterMap.get(LayoutFields.isFullScreen);
                }
                onBindFullViewState(curRootIndex, fullScreen);
            } else if (type.equals(LayoutEngineNative.TYPE_RESOURCE_COVERPAGE)) {
                boolean isFullScreen = false;
                if (parameterMap.containsKey(LayoutFields.isFullScreen)) {
                    isFullScreen = (Boolean) parameterMap.get(LayoutFields.isFullScreen);
                }
                String data = "";
                if (parameterMap.containsKey(LayoutFields.data)) {
                    data = (String) parameterMap.get(LayoutFields.data);
                }
                onBindCoverPage(curRootIndex, isFullScreen, curFileIndex, data);

            } else if (type.equals(LayoutEngineNative.TYPE_EDIT_NOTATION)) {
                Object notationObject = null;
                if (parameterMap.containsKey(LayoutFields.rectData)) {
                    notationObject = parameterMap.get(LayoutFields.rectData);
                }
                // An edit command without rect data is dropped; the head flag defaults to true and
                // the operation type to 0.
                if (notationObject == null) {
                    return;
                }
                boolean isHead = true;
                if (parameterMap.containsKey(LayoutFields.headBeforeTailAfter)) {
                    isHead = (Boolean) parameterMap.get(LayoutFields.headBeforeTailAfter);
                }
                int move = 0;
                if (parameterMap.containsKey(LayoutFields.operationType)) {
                    move = (Integer) parameterMap.get(LayoutFields.operationType);
                }
                // Passed to the note layer as its needBindResource and tag arguments.
                onEditNotetion(curRootIndex, notationObject, isHead, move);
            } else if (type.equals(LayoutEngineNative.TYPE_EDIT_SELECTION)) {
                Object notationObject = null;
                if (parameterMap.containsKey(LayoutFields.rectData)) {
                    notationObject = parameterMap.get(LayoutFields.rectData);
                }
                if (notationObject == null) {
                    return;
                }
                boolean isHead = true;
                if (parameterMap.containsKey(LayoutFields.headBeforeTailAfter)) {
                    isHead = (Boolean) parameterMap.get(LayoutFields.headBeforeTailAfter);
                }
                int move = 0;
                if (parameterMap.containsKey(LayoutFields.operationType)) {
                    move = (Integer) parameterMap.get(LayoutFields.operationType);
                }
                onEditSelection(curRootIndex, notationObject, isHead, move);
            } else if (type.equals(LayoutEngineNative.TYPE_BIND_NOTATION_VIEW)) {
                int notationTag = 0;
                if (parameterMap.containsKey(LayoutFields.notationTag)) {
                    notationTag = (Integer) parameterMap.get(LayoutFields.notationTag);
                }
                Object notationObject = null;
                if (parameterMap.containsKey(LayoutFields.rectData)) {
                    notationObject = parameterMap.get(LayoutFields.rectData);
                }
                // Binding note views needs rect data; without it nothing is drawn.
                if (notationObject == null) {
                    return;
                }
                String selectString = "";
                if (parameterMap.containsKey(LayoutFields.selectString)) {
                    selectString = (String) parameterMap.get(LayoutFields.selectString);
                }
                boolean isEnd = false;
                if (parameterMap.containsKey(LayoutFields.haveCustomeStr)) {
                    isEnd = (Boolean) parameterMap.get(LayoutFields.haveCustomeStr);
                }

                onBindNotationViews(curRootIndex, notationObject, notationTag, selectString, isEnd);

            } else if (type.equals(LayoutEngineNative.TYPE_BIND_LINEMARK_POINT_VIEW)) {
                int notationTag = 0;
                if (parameterMap.containsKey(LayoutFields.notationTag)) {
                    notationTag = (Integer) parameterMap.get(LayoutFields.notationTag);
                }
                Object notationObject = null;
                // Line mark points read their data from the offset info key, not from the rect
                // data key used by the other note commands, and a missing value is not rejected
                // here.
                if (parameterMap.containsKey(LayoutFields.offsetInfo)) {
                    notationObject = parameterMap.get(LayoutFields.offsetInfo);
                }

                String selectString = "";
                if (parameterMap.containsKey(LayoutFields.selectString)) {
                    selectString = (String) parameterMap.get(LayoutFields.selectString);
                }
                boolean isEnd = false;
                if (parameterMap.containsKey(LayoutFields.haveCustomeStr)) {
                    isEnd = (Boolean) parameterMap.get(LayoutFields.haveCustomeStr);
                }

                int top = 0;
                if (parameterMap.containsKey(LayoutFields.y)) {
                    top = (Integer) parameterMap.get(LayoutFields.y);
                }
                int height = 0;
                if (parameterMap.containsKey(LayoutFields.height)) {
                    height = (Integer) parameterMap.get(LayoutFields.height);
                }

                onBindLinemarkPoint(notationObject, curRootIndex, top, height, notationTag, isEnd, selectString);
            } else if (type.equals(LayoutEngineNative.TYPE_SAVE_NOTATION_INFO)) {
                if (parameterMap.containsKey(LayoutFields.selectString)) {
                    String noteID = (String) parameterMap.get(LayoutFields.selectString);
                }
            } else if (type.equals(LayoutEngineNative.TYPE_BEGIN_XREADER_PAGE_OBJECT_RENDER)) {
                // X-reader render start and end are handed to the subclass; the end of a normal
                // page render needs no action.
                receiveBeginXReaderRenderMessage(parameterMap);
            } else if (type.equals(LayoutEngineNative.TYPE_FINISH_PAGE_RENDER)) {
            } else if (type.equals(LayoutEngineNative.TYPE_FINISH_XREADER_PAGE_RENDER)) {
                receiveFinishXReaderRenderMessage();
            } else if (type.equals(LayoutEngineNative.TYPE_BIND_RETRIEVAL_VIEW)) {
                Object obj = null;
                if (parameterMap.containsKey(LayoutFields.rectData)) {
                    obj = parameterMap.get(LayoutFields.rectData);
                }
                // Search-result binding is skipped when no rect data was sent.
                if (obj == null) {
                    return;
                }
                onBindRetrieval(obj);
            }
        }
    }

    protected abstract void receiveFinishXReaderRenderMessage();

    protected abstract void receiveBeginXReaderRenderMessage(Hashtable<Object, Object> parameterMap);

    /**
     * These five types are exempt from the screen index check in drawResource.
     */
    private boolean isNoteCommend(String type) {
        return type.equals(LayoutEngineNative.TYPE_EDIT_NOTATION)
                || type.equals(LayoutEngineNative.TYPE_EDIT_SELECTION)
                || type.equals(LayoutEngineNative.TYPE_BIND_NOTATION_VIEW)
                || type.equals(LayoutEngineNative.TYPE_BIND_LINEMARK_POINT_VIEW)
                || type.equals(LayoutEngineNative.TYPE_SAVE_NOTATION_INFO);
    }

    protected abstract void receiveXReaderImageMessage(Hashtable<Object, Object> parameterMap, int fileIndex, int rootIndex);

    public abstract void refreshBodyImageView();

    public void refreshRootViewState() {
        // Resetting the screen state only hides the note menu; resources and bound data are left
        // in place.
        this.hideNoteView();
    }

    @Override
    public int getPageIndex() {
        // The page index reported to the page framework is the screen index this view is bound to.
        return mScreenIndex;
    }

    public abstract void clearItemResourceView();

    public abstract int getItemHeight();
}
