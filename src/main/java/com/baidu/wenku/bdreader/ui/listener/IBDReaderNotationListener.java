package com.baidu.wenku.bdreader.ui.listener;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;
import com.baidu.wenku.bdreader.ui.BDReaderPointView;

/**
 * Callbacks for text selection, notes and the magnifier. BDReaderMagnifierView calls
 * buildBitmapCache-related state, refreshManifierCache, getUpPointView and getDownPointView while
 * drawing.
 */
public interface IBDReaderNotationListener extends LayoutCommonUIAPIBase {
    /**
     * buildBitmapCache
     */
    void buildBitmapCache();

    /**
     * startSelect
     *
     * @param pageIndex
     * @param x
     * @param y
     */
    void startSelectWithPoint(int pageIndex, float x, float y);

    /**
     * Takes the raw touch event rather than coordinates, so the implementation reads position and
     * action itself.
     */
    void postShowSelectFlowBar(MotionEvent event);

    /**
     * changeSelectHead
     *
     * @param endNodeId
     * @param x
     * @param y
     */
    void changeSelectHead(int endNodeId, float x, float y);

    /**
     * changeSelectTail
     *
     * @param headNodeId
     * @param x
     * @param y
     */
    void changeSelectTail(int headNodeId, float x, float y);

    /**
     * getCurrentTouchType
     *
     * @return
     */
    int getCurrentTouchType();

    /**
     * endSelect
     */
    void endSelect();

    /**
     * showNoteView
     */
    void showNoteView(boolean isShowEditPop);

    /**
     * endNote
     */
    void endNote(boolean needRedraw);

    /**
     * Starts a note at screen coordinates; unlike startSelectWithPoint, no page index is passed.
     */
    void startNoteWithPoint(float x, float y);

    /**
     * The magnifier draws this view as the tail cursor, at its getX/getY, only while it is
     * VISIBLE.
     */
    BDReaderPointView getDownPointView();

    /**
     * The magnifier draws this view as the head cursor, at its getX/getY, only while it is
     * VISIBLE.
     */
    BDReaderPointView getUpPointView();

    /**
     * changeNoteTail
     *
     * @param x
     * @param y
     */
    void changeNoteTail(float x, float y);

    /**
     * removeBusinessView
     */
    void removeBusinessView();

    /**
     * changeHasCustomStr
     *
     * @param hasCustomStr
     * @param left
     * @param right
     */
    void changeHasCustomStr(boolean hasCustomStr, int left, int right);

    /**
     * isShowingNote
     *
     * @return
     */
    boolean isShowingNote();

    /**
     * hideNoteView
     */
    void hideNoteView();

    /**
     * Paired with isDrawFinish; whatever is set here is what isDrawFinish reports.
     */
    void setDrawFinish(boolean isFinish);

    boolean isDrawFinish();

    /**
     * isScrollFinish
     *
     * @return
     */
    boolean isScrollFinish();

    /**
     * changeMagnifier
     *
     * @param x
     * @param y
     */
    void changeMagnifier(float x, float y);

    /**
     * endMagnifier
     */
    void endMagnifier();

    /**
     * startMagnifier
     */
    void startMagnifier(float x, float y);

    /**
     * refreshManifierCache
     *
     * @param mMagnifyCacheCanvas
     * @param allowRect
     * @param mMagnifyPaint
     */
    void refreshManifierCache(Canvas mMagnifyCacheCanvas, Rect allowRect, Paint mMagnifyPaint);

    /**
     * onHeadPointViewChange
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param pageIndex
     * @param isSelect
     * @param currentTailPage
     * @param needShowEditPop
     */
    public void onHeadPointViewChange(int left, int top, int right, int bottom, int pageIndex,
                                      boolean isSelect, int currentTailPage, boolean needShowEditPop);

    /**
     * onTailPointViewChange
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param pageIndex
     * @param isSelect
     * @param currentTailPage
     * @param needShowEditPop
     */
    public void onTailPointViewChange(int left, int top, int right, int bottom, int pageIndex,
                                      boolean isSelect, int currentTailPage, boolean needShowEditPop);

    /**
     * checkScreenEdge
     */
    int checkScreenEdge(float x, float y);

    /**
     * pageDiff and isFromDoubleTap come from the caller; a double tap is a separate entry path
     * from drag selection.
     */
    void showEditNoteView(int pageDiff, boolean isFromDoubleTap);

    /**
     * redrawRect is a two-dimensional array of rectangle values, passed with the bar's height and
     * width.
     */
    void showNoteFlowBar(int height, int width, int[][] redrawRect);
}
