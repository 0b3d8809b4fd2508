/*
 * This overlay turns touches on a text selection or note into calls on the core layout manager. It
 * converts screen pixels into layout dp, scales them for the BX reader, and forwards them to
 * start, stretch and end a note or selection. The head and tail point views mark the two ends:
 * setCurrentLayoutPoint picks which end a touch drags, and onTouchEvent routes down, move and up
 * to changeSelectHead or changeSelectTail while a magnifier follows the finger. mActionScreenIndex
 * is shared state: the start and change methods set it, and in vertical mode getScrollViewYOffset
 * overwrites it when the touch falls below the first page. After a drag, postShowSelectFlowBar
 * asks FixToReaderOpenHelper for a bar view; if none is returned, the selection is ended and the
 * overlay hidden.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.ui.listener.OperationInterceptListener;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.helper.BDReaderCloudSyncHelper;
import com.baidu.wenku.bdreader.ui.listener.IBDReaderNotationListener;
import com.baidu.wenku.bdreader.ui.widget.BDReaderMagnifierView;
import com.baidu.wenku.bdreader.ui.widget.BDReaderMagnifierWrapView;
import com.baidu.wenku.reader.R;

import java.util.Random;

/**
 * Serves as the IBDReaderNotationListener for the reader, so the helper and the page views drive
 * it through the interface methods below as well as through touch events.
 */
public class BDReaderNoteView extends RelativeLayout implements IBDReaderNotationListener {

    // 上“>”标记
    private BDReaderPointView mHeadBdReaderPointView;

    // 下“<”标记
    private BDReaderPointView mTailBdReaderPointView;

    // 当前操作的屏幕
    private int mActionScreenIndex;

    /**
     * Magnifier that is started, moved and ended with the finger; its pixel position and size are
     * read back to place mBDReaderMagnifierWrapView.
     */
    private BDReaderMagnifierView mBdReaderMagnifierView;

    /**
     * Container shown at the magnifier's current pixel bounds and set to GONE by endMagnifier.
     */
    private BDReaderMagnifierWrapView mBDReaderMagnifierWrapView;

    /**
     * Copied from bTopNote on every head or tail point change; when mOperationType is not 0 and
     * this is false, setCurrentLayoutPoint swaps which end a touch on point 0 or 1 drags.
     */
    private boolean mHeadBeforeTailAfter = true;

    /**
     * Bar returned by FixToReaderOpenHelper.getSelectBarView and added as a child; while it is
     * non-null, postShowSelectFlowBar does not build another.
     */
    private View mBusinessView;


    public BDReaderNoteView(Context context) {
        super(context);
        init(context);
    }

    public BDReaderNoteView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BDReaderNoteView(Context context,
                            AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only written by setDrawFinish and read by isDrawFinish; nothing else in this class consults
     * it.
     */
    private boolean mDrawFinish = true;

    /**
     * Layout item type last reported by onHeadPointViewChange or onTailPointViewChange; when it is
     * 0, point indexes map straight to head and tail without checking mHeadBeforeTailAfter.
     */
    private int mOperationType = 0;

    // 当前手势点在LayoutPoint位置：2 head，3 tail，-1 无
    private int mCurrentLayoutPoint = -1;

    // 当前的手势操作类型：0 笔记， 1 选择
    private int mCurrentOprationType = 0;

    public void setCurrentOprationType(int iOrationType) {
        mCurrentOprationType = iOrationType;
    }

    /**
     * Maps a point index from the caller (0 or 1) to the codes onTouchEvent switches on: 2 drags
     * the head, 3 the tail, -1 dismisses. Example: mOperationType 1 and mHeadBeforeTailAfter
     * false, index 0 gives 3, so touching the first point moves the tail; any index other than 0
     * or 1 gives -1.
     */
    public void setCurrentLayoutPoint(int iLayoutPoint) {
        if (mOperationType == 0) {
            switch (iLayoutPoint) {
                case 0:
                    mCurrentLayoutPoint = 2;
                    break;
                case 1:
                    mCurrentLayoutPoint = 3;
                    break;
                default:
                    mCurrentLayoutPoint = -1;
                    break;
            }
        } else {
            switch (iLayoutPoint) {
                case 0:
                    if (mHeadBeforeTailAfter) {
                        mCurrentLayoutPoint = 2;
                    } else {
                        mCurrentLayoutPoint = 3;
                    }
                    break;
                case 1:
                    if (!mHeadBeforeTailAfter) {
                        mCurrentLayoutPoint = 2;
                    } else {
                        mCurrentLayoutPoint = 3;
                    }
                    break;
                default:
                    mCurrentLayoutPoint = -1;
                    break;
            }
        }
    }

    public int getCurrentLayoutPoint() {
        return mCurrentLayoutPoint;
    }

    /**
     * With -1, the next down, move or up falls into the default branches, which hide the overlay.
     */
    public void resetCurrentLayoutPoint() {
        mCurrentLayoutPoint = -1;
    }

    private void init(Context context) {
        initView(context);
        initEventHandler();
    }

    private void initEventHandler() {
    }

    /**
     * The casts assume bdreader_editnote_view holds these ids with these view types; the point
     * views get this overlay at setup time.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bdreader_editnote_view, this);
        mHeadBdReaderPointView = (BDReaderPointView) findViewById(R.id.bdreader_note_up_point);
        mHeadBdReaderPointView.setupUpPoint(context, this);
        mTailBdReaderPointView = (BDReaderPointView) findViewById(R.id.bdreader_note_down_point);
        mTailBdReaderPointView.setupDownPoint(context, this);
        mBdReaderMagnifierView = (BDReaderMagnifierView) findViewById(R.id.bdreader_note_magnifier);
        mBDReaderMagnifierWrapView = (BDReaderMagnifierWrapView) findViewById(R.id.bdreader_note_magnifier_imageview);
    }

    /**
     * Returns the x unchanged; horizontal touch positions need no correction before conversion.
     */
    private float getDrawX_Fix_PX(float event_x) {
        float x = 0;
        x = event_x;
        return x;
    }

    private int getLayoutX_DP(float event_x_ps) {
        // Adds 0.5 before truncating, so px2dip rounds to the nearest dp, then subtracts the page
        // padding; e.g. 300 px at density 2 gives 150 dp, and with padding 20 the result is 130.
        // Negative results are clamped to 0.
        int x = (int) (0.5 + DeviceUtils.px2dip(getContext(), getDrawX_Fix_PX(event_x_ps))) - ReaderConsts.getPaddingOffset().x;
        if (x <= 0) {
            x = 0;
        }
        return x;
    }

    private int getLayoutX_DPForCorrect(float event_x_ps) {
        // A null book status counts as vertical, so the x is then measured against the first page
        // view through getScrollViewXOffset.
        boolean isHorizontalMode = (BDBookHelper.mBookStatusEntity != null && BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL);
        //水平模式
        int x = isHorizontalMode ? getLayoutX_DP(event_x_ps) : getScrollViewXOffset(event_x_ps);
        if (x <= 0) {
            x = 0;
        }
        return x;
    }

    private float getDrawY_Fix_PX(float event_y) {
        float y = 0;
        // The setters in this class only store 2, 3 or -1, so in practice the -1 and default
        // branches are the ones taken.
        switch (getCurrentLayoutPoint()) {
            case 0:
                y = event_y + DeviceUtils.dip2px(getContext(), 0);
                break;
            case -1:
                y = event_y - DeviceUtils.dip2px(getContext(), 0);
                break;
            case 1:
                y = event_y - DeviceUtils.dip2px(getContext(), 0);
                break;
            default:
                y = event_y - DeviceUtils.dip2px(getContext(), 0);
                break;
        }
        return y;
    }


    private int getLayoutY_DP(float event_y_ps) {
        // Unlike the x conversion, the dp value is truncated without the 0.5 rounding before the
        // padding is removed and the result clamped at 0.
        int y = (int) DeviceUtils.px2dip(getContext(), getDrawY_Fix_PX(event_y_ps)) - ReaderConsts.getPaddingOffset().y;
        if (y <= 0) {
            y = 0;
        }
        return y;
    }

    private int getLayoutY_DPForCorrect(float event_y_ps) {
        boolean isHorizontalMode = (BDBookHelper.mBookStatusEntity != null && BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL);
        // In vertical mode the y comes from getScrollViewYOffset, which also rewrites
        // mActionScreenIndex, so calling this has a side effect on the target screen.
        int y = isHorizontalMode ? getLayoutY_DP(event_y_ps) : getScrollViewYOffset(event_y_ps);
        if (y <= 0) {
            y = 0;
        }
        return y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX_ps = event.getX();
        float eventY_ps = event.getY();
        // Starts from the last screen set by a start or change call and is replaced only when a
        // notation listener is registered.
        int screenIndex = mActionScreenIndex;
        // 保证屏幕坐标能跟上两个当前屏幕索引的定位
        FixToReaderOpenHelper pFixToReaderOpenHelper = FixToReaderOpenHelper.getInstance();
        IBDReaderNotationListener pBDReaderNotationListener = pFixToReaderOpenHelper.getBdReaderNotationListener();
        // The view pager resolves which screen lies under the touch; -1 means no screen was found
        // there and falls back to screen 0.
        if (null != pBDReaderNotationListener) {
            if (LCAPI.$().ui() != null && LCAPI.$().ui().mBookManager != null) {
                ViewPagerActionListener pViewPagerActionListener = LCAPI.$().ui().mBookManager.getViewPagerAction();
                if (pViewPagerActionListener != null) {
                    screenIndex = pViewPagerActionListener.getIndexByLocation(eventX_ps, eventY_ps);
                }
            }

            if (screenIndex == -1) {
                screenIndex = 0;
            }

        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A down on a handle hides any bar, starts the magnifier and moves that end at
                // once, so the selection follows from the first frame; a down anywhere else
                // dismisses the overlay.
                switch (getCurrentLayoutPoint()) {
                    case 2:
                        showSelectFlowBar(false);
                        startMagnifier(eventX_ps, eventY_ps);
                        changeSelectHead(screenIndex, eventX_ps, eventY_ps);
                        break;
                    case 3:
                        showSelectFlowBar(false);
                        startMagnifier(eventX_ps, eventY_ps);
                        changeSelectTail(screenIndex, eventX_ps, eventY_ps);
                        break;
                    default:
                        showSelectFlowBar(false);
                        hideNoteView();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On up over a handle, only the end is updated; the magnifier is ended and the
                // layout point reset inside postShowSelectFlowBar's runnable. An up anywhere else
                // hides the overlay and ends the selection.
                switch (getCurrentLayoutPoint()) {
                    case 2:
                        changeSelectHead(screenIndex, eventX_ps, eventY_ps);
                        break;
                    case 3:
                        changeSelectTail(screenIndex, eventX_ps, eventY_ps);
                        break;
                    default:
                        hideNoteView();
                        endSelect();
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (getCurrentLayoutPoint()) {
                    case 2:
                        changeSelectHead(screenIndex, eventX_ps, eventY_ps);
                        changeMagnifier(eventX_ps, eventY_ps);
                        break;
                    case 3:
                        changeSelectTail(screenIndex, eventX_ps, eventY_ps);
                        changeMagnifier(eventX_ps, eventY_ps);
                        break;
                    default:
                        hideNoteView();
                        break;
                }
                break;
        }
        // Returning true for every action, including ones not handled above, keeps this view as
        // the target for the rest of the gesture.
        return true;
    }

    @Override
    public boolean isShowingNote() {
        return (getVisibility() == View.VISIBLE);
    }

    /**
     * 检查当前点是否在屏幕的轮廓边缘
     *
     * @param event_x_ps
     * @param event_y_ps
     */
    @Override
    public int checkScreenEdge(float event_x_ps,
                               float event_y_ps) {

        // Always returns 0; the callers in this class ignore the result.
        return 0;
    }

    @Override
    public void showNoteView(boolean bTopNote) {
        // bringToFront raises the overlay above its siblings so it receives touches; both handles
        // start hidden and any earlier bar is removed.
        setVisibility(View.VISIBLE);
        bringToFront();

        mHeadBdReaderPointView.hide();
        mTailBdReaderPointView.hide();
        removeBusinessView();
    }

    @Override
    public void showNoteFlowBar(int screenIndex, int startIndex, int[][] rectArr) {
    }

    @Override
    public void hideNoteView() {
        // Clears the shared cloud sync data before asking every page root view to hide its note
        // painting and drop cached notes; GONE then makes isShowingNote return false.
        BDReaderCloudSyncHelper.curData = null;
        hideNotePaintView();
        resetCacheNoteData();
        setVisibility(View.GONE);

    }

    @Override
    public void onHeadPointViewChange(int screenIndex, int iposX_dp, int iposY_dp, int iheight_dp, int ihExt_dp, boolean bTopNote, int iLayoutItemType, boolean select) {
        // Stores the order flag and item type that setCurrentLayoutPoint reads on the next touch,
        // then places the head handle using dp values.
        mHeadBeforeTailAfter = bTopNote;
        mOperationType = iLayoutItemType;
        mHeadBdReaderPointView.setUI(screenIndex, iposX_dp, iposY_dp, iheight_dp, ihExt_dp, select);
    }

    @Override
    public void onTailPointViewChange(int screenIndex, int iposX_dp, int iposY_dp, int iheight_dp, int ihExt_dp, boolean bTopNote, int iLayoutItemType, boolean select) {
        mHeadBeforeTailAfter = bTopNote;
        mOperationType = iLayoutItemType;
        mTailBdReaderPointView.setUI(screenIndex, iposX_dp, iposY_dp, iheight_dp, ihExt_dp, select);
    }

    @Override
    public void buildBitmapCache() {
        mBdReaderMagnifierView.buildBitmapCache();
    }

    @Override
    public void startMagnifier(float event_x_ps,
                               float event_y_ps) {
        // The wrap view is shown with isChange false for the first frame; changeMagnifier passes
        // true for the following updates.
        mBdReaderMagnifierView.start(getDrawX_Fix_PX(event_x_ps), getDrawY_Fix_PX(event_y_ps));
        showMagnifierImageView(false);
    }

    @Override
    public void changeMagnifier(float event_x_ps,
                                float event_y_ps) {
        mBdReaderMagnifierView.change(getDrawX_Fix_PX(event_x_ps), getDrawY_Fix_PX(event_y_ps));
        showMagnifierImageView(true);
    }

    @Override
    public void endMagnifier() {
        mBdReaderMagnifierView.end();
        mBDReaderMagnifierWrapView.setVisibility(View.GONE);
    }

    /**
     * headNoteView 可用于标记也可用于选择
     */
    @Override
    public BDReaderPointView getUpPointView() {
        return mHeadBdReaderPointView;
    }

    /**
     * tailNoteView 用于标记
     */
    @Override
    public BDReaderPointView getDownPointView() {
        return mTailBdReaderPointView;
    }

    @Override
    public void setDrawFinish(boolean bFinish) {
        mDrawFinish = bFinish;
    }

    @Override
    public boolean isDrawFinish() {
        return mDrawFinish;
    }

    @Override
    public void showEditNoteView(int screenIndex, boolean iSelect) {
    }


    @Override
    public void startNoteWithPoint(float event_x_ps,
                                   float event_y_ps) {
        // Marks the gesture as a note; the tag from nextInt(Integer.MAX_VALUE) lies in 0 to
        // MAX_VALUE - 1 and identifies the new note to the layout manager.
        setCurrentOprationType(0);
        int iTag = new Random().nextInt(Integer.MAX_VALUE);
        // Set before the conversions because in vertical mode getLayoutY_DPForCorrect may bump it
        // to the next screen, and that updated value is what is sent below.
        mActionScreenIndex = BDBookHelper.mScreenIndex;
        float scale = 1.0f;
        if (BDBookHelper.mBXreader) {
            scale = BDBookHelper.defaultFactor;
        }
        // In the BX reader, coordinates are divided by defaultFactor before reaching the layout
        // manager, so 200 dp with defaultFactor 2 becomes 100.
        int layoutX = (int) (getLayoutX_DPForCorrect(event_x_ps) * 1.0f / scale);
        int layoutY = (int) (getLayoutY_DPForCorrect(event_y_ps) * 1.0f / scale);
        // When the layout manager is not valid, the call does nothing and no note is started.
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager.startNoteWithPoint(mActionScreenIndex,
                    layoutX, layoutY, iTag);
        }
    }

    @Override
    public void changeNoteTail(float event_x_ps,
                               float event_y_ps) {
        checkScreenEdge(event_x_ps, event_y_ps);
        // Same order as startNoteWithPoint: the screen is reset to the current one, then the
        // vertical y conversion may move it to the next screen before the tail change is sent.
        mActionScreenIndex = BDBookHelper.mScreenIndex;
        float scale = 1.0f;
        if (BDBookHelper.mBXreader) {
            scale = BDBookHelper.defaultFactor;
        }
        int layoutX = (int) (getLayoutX_DPForCorrect(event_x_ps) * 1.0f / scale);
        int layoutY = (int) (getLayoutY_DPForCorrect(event_y_ps) * 1.0f / scale);
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager.changeNoteTail(mActionScreenIndex,
                    layoutX, layoutY);
        }
    }

    @Override
    public void endNote(boolean bHaveCustomerStr) {
        if (LCAPI.$().core().isValidateLayoutManager()) {
            // Uses the current book screen index, not mActionScreenIndex, when ending the note.
            LCAPI.$().core().mLayoutManager.endNoteTail(bHaveCustomerStr, BDBookHelper.mScreenIndex);
        }
    }


    @Override
    public void startSelectWithPoint(int iscreenIndex, float event_x_ps, float event_y_ps) {
        // Marks the gesture as a selection; the screen index passed in is sent as is, even if the
        // vertical y conversion rewrites mActionScreenIndex.
        setCurrentOprationType(1);
        if (LCAPI.$().core().isValidateLayoutManager()) {
            float scale = 1.0f;
            if (BDBookHelper.mBXreader) {
                scale = BDBookHelper.defaultFactor;
            }
            int layoutX = (int) (getLayoutX_DPForCorrect(event_x_ps) * 1.0f / scale);
            int layoutY = (int) (getLayoutY_DPForCorrect(event_y_ps) * 1.0f / scale);
            LCAPI.$().core().mLayoutManager.startSelectWithPoint(iscreenIndex, layoutX, layoutY);
        }
    }

    @Override
    public void postShowSelectFlowBar(MotionEvent event) {
        // A zero delay still queues the runnable on the view's handler, so it runs after the
        // current event is finished; the bar is built only when no business view is attached, then
        // the magnifier ends and the layout point is reset so later touches dismiss.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBusinessView == null) {//若不拦截
                    showSelectFlowBar(true);
                }
                endMagnifier();
                resetCurrentLayoutPoint();
            }

        }, 0);
    }


    @Override
    public void changeSelectTail(int iscreenIndex, float event_x_ps, float event_y_ps) {
        checkScreenEdge(event_x_ps, event_y_ps);
        // The caller's screen index is stored first; in vertical mode the y conversion may then
        // replace it with the next screen, and that value is what reaches the layout manager.
        mActionScreenIndex = iscreenIndex;
        float scale = 1.0f;
        if (BDBookHelper.mBXreader) {
            scale = BDBookHelper.defaultFactor;
        }
        int layoutX = (int) (getLayoutX_DPForCorrect(event_x_ps) * 1.0f / scale);
        int layoutY = (int) (getLayoutY_DPForCorrect(event_y_ps) * 1.0f / scale);
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager.changeSelectTail(mActionScreenIndex,
                    layoutX, layoutY);
        }
    }

    @Override
    public void changeSelectHead(int iscreenIndex, float event_x_ps, float event_y_ps) {
        checkScreenEdge(event_x_ps, event_y_ps);
        // Same sequence as changeSelectTail, applied to the head end of the selection.
        mActionScreenIndex = iscreenIndex;
        float scale = 1.0f;
        if (BDBookHelper.mBXreader) {
            scale = BDBookHelper.defaultFactor;
        }
        int layoutX = (int) (getLayoutX_DPForCorrect(event_x_ps) * 1.0f / scale);
        int layoutY = (int) (getLayoutY_DPForCorrect(event_y_ps) * 1.0f / scale);
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager.changeSelectHead(mActionScreenIndex, layoutX, layoutY);
        }
    }

    @Override
    public void endSelect() {
        // Ends the selection on the current book screen, then lets the view pager take swipes
        // again when an intercept listener is registered, and finally refreshes every page root
        // view.
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager.endSelect(BDBookHelper.mScreenIndex);
        }
        OperationInterceptListener helper = FixToReaderOpenHelper.getInstance().getOperationInterceptListener();
        if (null != helper) {
            helper.needInterceptViewpage(false);
        }
        refreshRootViewState();
    }

    @Override
    public void removeBusinessView() {
        // Clearing the reference lets postShowSelectFlowBar build a new bar the next time a drag
        // ends.
        removeView(mBusinessView);
        mBusinessView = null;
    }

    @Override
    public int getCurrentTouchType() {
        return mCurrentOprationType;
    }

    @Override
    public boolean isScrollFinish() {
        // Delegates to the view pager action, which reports whether page scrolling has stopped.
        return LCAPI.$().ui().mBookManager.getViewPagerAction()
                .isScrollFinish();
    }

    /**
     * 修改所属笔记有无笔记内容
     *
     * @param bHaveCustomer
     * @param iNoteTag
     * @param position_page
     */
    @Override
    public void changeHasCustomStr(boolean bHaveCustomer, int iNoteTag,
                                   int position_page) {
        // Forwarded only when the layout manager is valid; otherwise the note's custom-text flag
        // is left unchanged.
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager
                    .changeHasCustomStr(bHaveCustomer, iNoteTag,
                            position_page);
        }
    }

    /**
     * 绘制 已经保存的涂画和标注信息
     *
     * @param canvas
     */
    @Override
    public void refreshManifierCache(final Canvas canvas, final Rect allowRect, Paint pPaint) {
        // Walks page root views from the last child to the first, each drawing its saved marks
        // into the shared canvas within allowRect; with no valid book manager the count is 0 and
        // nothing is drawn.
        BDReaderRootView bdReaderView;
        int count = getReaderChildCount();
        for (int i = count - 1; i >= 0; i--) {
            bdReaderView = getReaderRootView(i);
            if (bdReaderView != null) {
                bdReaderView.refreshManifierCache(canvas, allowRect, pPaint);
            }
        }
    }


    /**
     * Also run by hideNoteView, so hiding the overlay always drops the cached note data in every
     * page.
     */
    public void resetCacheNoteData() {
        BDReaderRootView bdReaderView;
        int count = getReaderChildCount();
        for (int i = count - 1; i >= 0; i--) {
            bdReaderView = getReaderRootView(i);
            if (bdReaderView != null) {
                bdReaderView.resetCacheNoteData();
            }
        }
    }

    private void hideNotePaintView() {
        BDReaderRootView bdReaderView;
        int count = getReaderChildCount();
        for (int i = count - 1; i >= 0; i--) {
            bdReaderView = getReaderRootView(i);
            if (bdReaderView != null) {
                bdReaderView.hideNoteView();
            }
        }
    }

    /**
     * Treats the view pager action as a ViewGroup whose children are page root views; returns null
     * when the book manager is not valid or no pager view exists.
     */
    private BDReaderRootView getReaderRootView(int index) {
        if (LCAPI.$().ui().isValidateBookManager()) {
            ViewGroup mBookView = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
            if (mBookView != null) {
                return (BDReaderRootView) mBookView.getChildAt(index);
            }
        }
        return null;
    }

    /**
     * Returns 0 when the pager is unavailable, so the loops that use it do nothing.
     */
    private int getReaderChildCount() {
        if (LCAPI.$().ui().isValidateBookManager()) {
            ViewGroup mBookView = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
            if (mBookView != null) {
                return mBookView.getChildCount();
            }
        }
        return 0;
    }


    /**
     * With true, builds and attaches the selection bar or abandons the selection; with false, only
     * removes any attached bar.
     */
    private void showSelectFlowBar(boolean isInflateView) {
        if (isInflateView) {//加载数据
            if (LCAPI.$().core().isValidateLayoutManager() &&
                    mHeadBdReaderPointView != null && mTailBdReaderPointView != null && mHeadBdReaderPointView.isShow() && mTailBdReaderPointView.isShow()) {
                String content = LCAPI.$().core().mLayoutManager.getSelectionContent();
                // Holds the bar's anchor: x, top of the head line, and tail line plus line height.
                int[] locats = new int[3];
                int[] headPoints = mHeadBdReaderPointView.getLineInfo();
                int[] tailPoints = mTailBdReaderPointView.getLineInfo();
                int height = mTailBdReaderPointView.getLineHeight();//dp
                if (headPoints != null && tailPoints != null && !TextUtils.isEmpty(content)) {
                    // 若head和Tail 在同一行
                    if (headPoints[1] == tailPoints[1]) {
                        // On a single line, the bar is centred between the ends; e.g. head x 100
                        // and tail x 300 give 200. Across lines it is centred on the screen width
                        // instead.
                        locats[0] = (headPoints[0] + tailPoints[0]) / 2;
                    } else {
                        locats[0] = DeviceUtils.getScreenWidthPx(getContext()) / 2;
                    }
                    locats[1] = headPoints[1];
                    locats[2] = tailPoints[1] + height;
                    // A null bar means the helper did not take over, so the selection is ended and
                    // the overlay hidden rather than left without a bar.
                    mBusinessView = FixToReaderOpenHelper.getInstance().getSelectBarView(getContext(), locats, content);
                    if (mBusinessView == null) {//若不拦截
                        hideNoteView();
                        endSelect();
                    } else {
                        addView(mBusinessView);
                    }
                } else {
                    hideNoteView();
                    endSelect();
                }
            } else {
                hideNoteView();
                endSelect();
            }
        } else {//移除数据
            removeBusinessView();
        }
    }

    //返回当前view的 x坐标
    private int getScrollViewXOffset(float event_x_ps) {
        ViewGroup mBookView = null;
        int xPos = 0;
        if (LCAPI.$().ui().isValidateBookManager()) {
            mBookView = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
        }
        if (mBookView != null && mBookView.getChildCount() != 0) {
            int[] pos = new int[2];
            View v = mBookView.getChildAt(0);
            v.getLocationOnScreen(pos);

            float scale = 1.0f;
            if (BDBookHelper.mBXreader) {
                scale = BDBookHelper.scaleFactor / BDBookHelper.defaultFactor;
            }
            xPos = (int) (DeviceUtils.px2dip(getContext(), event_x_ps - pos[0]) / scale) - ReaderConsts.getPaddingOffset().x;
            if (xPos <= 0) {
                xPos = 0;
            }
        }
        return xPos;
    }

    /**
     * Returns a y in dp measured from the top of the page under the touch, and sets
     * mActionScreenIndex to that page; xPos holds this y value.
     */
    private int getScrollViewYOffset(float event_y_ps) {
        ViewGroup mBookView = null;
        int xPos = 0;
        if (LCAPI.$().ui().isValidateBookManager()) {
            mBookView = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
        }
        if (mBookView != null && mBookView.getChildCount() != 0) {
            int[] pos = new int[2];
            View v = mBookView.getChildAt(0);
            v.getLocationOnScreen(pos);

            float scale = 1.0f;
            if (BDBookHelper.mBXreader) {
                scale = BDBookHelper.scaleFactor / BDBookHelper.defaultFactor;
            }

            // The first page's height, plus the split height in the BX reader, marks where the
            // next screen begins.
            int base = mBookView.getChildAt(0).getHeight();
            if (BDBookHelper.mBXreader) {
                int oriTopMarkHeight = (int) DeviceUtils.px2dip(getContext(), getContext().getResources().getDimension(R.dimen.bdreader_xreader_split_height));
                base += oriTopMarkHeight;
            }
            // 触点落在第一页之下时，按下一屏换算
            if (event_y_ps - pos[1] >= (int) (base * scale)) {
                mActionScreenIndex = BDBookHelper.mScreenIndex + 1;
                // Below the first page, the touch belongs to the next screen and y is measured
                // from that page's top by subtracting base; e.g. base 1000, scale 1, offset 1200
                // leaves 200 before the dp conversion.
                xPos = (int) DeviceUtils.px2dip(getContext(), (event_y_ps - pos[1]) / scale - base);
            } else {
                mActionScreenIndex = BDBookHelper.mScreenIndex;
                xPos = (int) DeviceUtils.px2dip(getContext(), (event_y_ps - pos[1]) / scale);
            }

        }
        return xPos;
    }

    private void showMagnifierImageView(boolean isChange) {
        // Places the wrap view at the magnifier's current pixel bounds, so it must run after start
        // or change has moved the magnifier.
        mBDReaderMagnifierWrapView.show(mBdReaderMagnifierView.getXPX(), mBdReaderMagnifierView.getYPX(), mBdReaderMagnifierView.getWidthPX(), mBdReaderMagnifierView.getHeightPX(), isChange);
    }

    /**
     * 刷新各页根视图的状态
     */
    private void refreshRootViewState() {
        // Called by endSelect so that each page root view updates its state once the selection is
        // gone.
        BDReaderRootView bdReaderView = null;
        int count = getReaderChildCount();
        for (int i = count - 1; i >= 0; i--) {
            bdReaderView = getReaderRootView(i);
            if (bdReaderView != null) {
                bdReaderView.refreshRootViewState();
            }
        }
    }

}
