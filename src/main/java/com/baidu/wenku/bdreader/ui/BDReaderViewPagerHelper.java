/*
 * Handles reader gestures for text selection and page turning. A long press, allowed only outside
 * speech mode, after scrolling has finished and while no note is showing, saves the point and
 * passes it to FixToReaderOpenHelper. Its callback then finds the screen under the point, blocks
 * interception, and starts a selection and a magnifier there. onTouchEvent splits raw events: down
 * records whether a note is already showing; move drags the selection tail and magnifier only if a
 * note shows now but did not at down; up posts the selection flow bar. A single tap goes first to
 * the root view's listeners, then uses its horizontal position to turn pages or call
 * onViewPagerHelperScroll.
 */
package com.baidu.wenku.bdreader.ui;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.ui.listener.OnReaderGestureListener;
import com.baidu.bdlayout.api.ui.listener.OperationInterceptListener;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.externalinterface.BDReaderCallBack;
import com.baidu.wenku.bdreader.ui.listener.BDReaderTapListener;
import com.baidu.wenku.bdreader.ui.listener.IBDReaderNotationListener;

import java.util.Iterator;
import java.util.List;

public class BDReaderViewPagerHelper implements OnReaderGestureListener, BDReaderTapListener {

    // True when a note was already showing at touch down; the tail is not dragged during that gesture
    private boolean noteLock = false;

    /**
     * Read once when the object is built; used to bring an x beyond one screen width back by one
     * width and to split taps into fifths.
     */
    private int mScreenWidth = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext);

    /**
     * Saved by onLongPress and read back by mLongPressCallBack, whose onSuccess receives only a
     * status and a message.
     */
    private float longPressX;
    private float longPressY;

    /**
     * Returns without acting if the UI, the book manager or the notation listener is missing, or
     * if no screen lies under the saved point (index -1). Otherwise it blocks the pager and parent
     * intercepts, then starts the selection, updates the note view, builds the bitmap cache and
     * opens the magnifier at that point.
     */
    private BDReaderCallBack mLongPressCallBack = new BDReaderCallBack() {

        @Override
        public void onSuccess(int status, Object msg) {
            IBDReaderNotationListener notationListener = FixToReaderOpenHelper.getInstance().getBdReaderNotationListener();
            if (LCAPI.$().ui() == null || LCAPI.$().ui().mBookManager == null || notationListener == null) {
                return;
            }
            ViewPagerActionListener viewPagerAction = LCAPI.$().ui().mBookManager.getViewPagerAction();
            if (viewPagerAction != null) {
                int screenIndex = viewPagerAction.getIndexByLocation(longPressX, longPressY);
                if (screenIndex != -1) {
                    OperationInterceptListener mOperationInterceptListener = FixToReaderOpenHelper.getInstance()
                            .getOperationInterceptListener();
                    if (mOperationInterceptListener != null) {
                        // 断掉横向滑动锁
                        mOperationInterceptListener.needInterceptViewpage(true);
                    }
                    if (FixToReaderOpenHelper.fixRootView != null) {
                        // 普通屏蔽上层view拦截
                        FixToReaderOpenHelper.fixRootView.requestDisallowInterceptTouchEvent(true);
                    }
                    notationListener.startSelectWithPoint(screenIndex, longPressX, longPressY);
                    notationListener.showNoteView(false);
                    notationListener.buildBitmapCache();
                    notationListener.startMagnifier(longPressX, longPressY);
                }

            }
        }

        // Failures are ignored, so no selection starts.
        @Override
        public void onError(int status, Object msg) {

        }

    };

    @Override
    public void onActionDown(MotionEvent ev) {
        IBDReaderNotationListener notationListener = FixToReaderOpenHelper.getInstance().getBdReaderNotationListener();
        // A missing notation listener counts as no note showing.
        noteLock = notationListener == null ? false : notationListener.isShowingNote();
    }

    @Override
    public void onActionMove(MotionEvent ev) {
        // An x beyond one screen width is shifted back by one width; for example, 1200 on a 1080
        // px screen becomes 120.
        float currentX = ev.getX();
        float currentY = ev.getY();
        if (ev.getX() > mScreenWidth) {
            currentX = ev.getX() - mScreenWidth;
        }
        IBDReaderNotationListener notationListener = FixToReaderOpenHelper.getInstance().getBdReaderNotationListener();
        if (notationListener == null) {
            return;
        }
        if (notationListener.isShowingNote() && !noteLock) {
            if (LCAPI.$().ui() == null || LCAPI.$().ui().mBookManager == null) {
                return;
            }
            ViewPagerActionListener viewPagerAction = LCAPI.$().ui().mBookManager.getViewPagerAction();
            if (viewPagerAction != null) {
                int screenIndex = viewPagerAction.getIndexByLocation(currentX, currentY);
                // A point outside every screen falls back to screen 0, so the tail keeps moving.
                if (screenIndex == -1) {
                    screenIndex = 0;
                }
                notationListener.changeSelectTail(screenIndex, currentX, currentY);
                notationListener.changeMagnifier(currentX, currentY);
            }
        }
    }

    @Override
    public void onActionUp(MotionEvent ev) {
        // The flow bar is posted only while a note is showing, and the up event is passed along to
        // it.
        if (FixToReaderOpenHelper.getInstance().getBdReaderNotationListener() != null
                && FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().isShowingNote()) {
            FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().postShowSelectFlowBar(ev);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        // ACTION_CANCEL and any other action are ignored, so noteLock keeps its value until the
        // next down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onActionDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            onActionMove(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            onActionUp(ev);
        }
    }

    @Override
    public void onLongPress(float x, float y) {
        // Both the intercept listener and the notation listener are needed. A long press while a
        // note is showing is ignored. While scrolling is still in progress, it only releases the
        // pager intercept and starts no selection.
        if (!FixToReaderOpenHelper.getInstance().isSpeechMode()) {
            OperationInterceptListener mOperationInterceptListener = FixToReaderOpenHelper.getInstance().getOperationInterceptListener();
            if (mOperationInterceptListener != null && FixToReaderOpenHelper.getInstance().getBdReaderNotationListener() != null) {
                if (FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().isScrollFinish()) {
                    if (!FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().isShowingNote()) {
                        longPressX = x;
                        longPressY = y;
                        FixToReaderOpenHelper.getInstance().onLongPressGesture(x, y, mLongPressCallBack);
                    }
                } else {
                    mOperationInterceptListener.needInterceptViewpage(false);
                }
            }
        }
    }


    @Override
    public boolean onSingleTapUp(MotionEvent ev, View view) {
        if (ev == null || view == null) {
            return false;

        }
        // A child listener that returns true consumes the tap, and an exception while walking the
        // list returns false; after this step every tap returns true.
        if (view instanceof BDReaderRootView) {
            try {
                List<BDReaderTapListener> list = ((BDReaderRootView) view).getEventList();
                if (list != null) {
                    Iterator<BDReaderTapListener> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        BDReaderTapListener l = iterator.next();
                        if (l != null) {
                            if (l.onChildViewSingleTapUp(ev)) {
                                return true;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // Any transform other than VERTICAL counts as page-turn mode; a null status entity counts
        // as vertical.
        boolean isPageTurn = BDBookHelper.mBookStatusEntity != null
                && BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL ;
        //翻页模式下
        if (isPageTurn) {
            // The right fifth of the screen goes to the next page, the left fifth to the previous
            // page, and the middle calls onViewPagerHelperScroll. On a 1080 px screen that means x
            // > 864 and x < 216.
            if (ev.getX() > 4 * mScreenWidth / 5) {
                if (LCAPI.$().ui().isValidateBookManager()
                        && LCAPI.$().ui().mBookManager.getViewPagerAction() != null) {
                    LCAPI.$().ui().mBookManager.getViewPagerAction().gotoNextPage();
                }
            } else if (ev.getX() < mScreenWidth / 5) {
                if (LCAPI.$().ui().isValidateBookManager()
                        && LCAPI.$().ui().mBookManager.getViewPagerAction() != null) {
                    LCAPI.$().ui().mBookManager.getViewPagerAction().gotoPrePage();
                }
            } else {
                FixToReaderOpenHelper.getInstance().onViewPagerHelperScroll();
            }
        } else if (!(ev.getX() > 4 * mScreenWidth / 5 || ev.getX() < mScreenWidth / 5)) {
            FixToReaderOpenHelper.getInstance().onViewPagerHelperScroll();
        }
        return true;
    }

    private float getMoveLength(float lastX, float lastY, float nowX, float nowY) {
        return (float) Math.sqrt(Math.abs(lastX * lastX + lastY * lastY - nowX * nowX - nowY * nowY));
    }

    /**
     * Returns false so this helper never consumes a tap when it is called as a child listener.
     */
    @Override
    public boolean onChildViewSingleTapUp(MotionEvent ev) {
        return false;
    }

    /**
     * The bounds are strict, so a point on any edge counts as outside. x and y must be screen
     * coordinates; for example, a 50x40 view at (100, 200) accepts x between 100 and 150,
     * exclusive.
     */
    public static boolean isPointInsideView(float x, float y, View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();
        return x > left && x < right && y > top && y < bottom;
    }

}
