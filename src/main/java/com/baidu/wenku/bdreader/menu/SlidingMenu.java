/*
 * Implements a horizontal drawer by scrolling this layout's own content: scrollX 0 shows the
 * content (open), and scrollX equal to the content width moves it out of view (closed). Dragging
 * moves the scroll directly. On release, a Scroller animation snaps to the nearer end, and
 * computeScroll applies its positions frame by frame. Every scroll change goes through
 * onScrollChanged, which tells registered OnSlideListeners about open, close or intermediate
 * positions. Subclasses build their views in onCreateView, which init calls from every
 * constructor.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdreader.R;
import com.baidu.wenku.bdreader.ui.widget.YueduButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlidingMenu extends RelativeLayout{
    protected Context mContext;
    /**
     * Listeners are notified in the order they were added; the same listener is never added twice.
     */
    private List<OnSlideListener> mListeners = new ArrayList<OnSlideListener>();
    protected View mRootView;
    protected ViewGroup mContentLayout;
    protected YueduButton mBtnHandle;
    
    private Scroller mScroller;

    /**
     * Fraction of the content width: on release, a scroll past half closes the drawer and anything
     * else opens it.
     */
    private static final float CLOSEOFFSET = 0.5f;
    /**
     * Last touch x, used to compute per-event drag distance and shared by interception and touch
     * handling.
     */
    private float mLastMotionX;
    private int mTouchSlop;

    /**
     * Makes the first measure pass jump the drawer closed.
     */
    private boolean mFirst = true;
    /**
     * Set when the drawer reaches the closed position and cleared when open is reported, so onOpen
     * fires once per close-then-open cycle.
     */
    public boolean isHaveClosed = true;

    private enum State {
        open,
        close,
        scrolling
    }

    public SlidingMenu(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void addOnSlideListener(OnSlideListener onSlideListener) {
        if (!mListeners.contains(onSlideListener)) {
            mListeners.add(onSlideListener);
        }
    }

    protected void onCreateView() {
    }

    /**
     * Runs only when the view is inflated from XML with children; a missing handle or content id
     * throws at inflation time.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBtnHandle = (YueduButton) findViewById(R.id.handle);
        if (mBtnHandle == null) {
            throw new RuntimeException("Must have a YueduButton whose id attribute is " +
                    "'R.id.handle'");
        }
        mBtnHandle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openOrCloseView();
            }
        });

        mContentLayout = (ViewGroup) findViewById(R.id.content);
        if (mContentLayout == null) {
            throw new RuntimeException("Must have a View whose id attribute is " +
                    "'R.id.content'");
        }
    }

    /**
     * Snaps closed at once (zero duration); the scroll is applied on the next computeScroll, so
     * getScrollX here still reads the old value.
     */
    public void reset() {
        isHaveClosed = true;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(0, 0, mContentLayout.getMeasuredWidth(), 0, 0);
        if (getScrollX() == 0) {
            notifyStateChange(State.close, getScrollX());
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFirst) {
            // The first measure jumps to the screen width instead of the content width, since
            // content may not be measured yet.
            mScroller.startScroll(0, 0, DeviceUtils.getScreenWidthPx(mContext), 0, 0);
            mFirst = false;
        }
    }

    private void init() {
        mScroller = new Scroller (getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Called during construction, so subclass overrides run before the subclass's own fields
        // are initialized.
        onCreateView();
    }

    /**
     * Called by the framework while drawing; each pass copies the Scroller's current position into
     * the view's scroll and invalidates again until the animation finishes.
     */
    public void computeScroll() {
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }

                // Keep on drawing until the animation has finished.
                invalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        float mx = ev.getX ();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mx;
                break;
            case MotionEvent.ACTION_MOVE:
                // When closed and the gesture began right of the handle's width, the move is left
                // to the children.
                if (getScrollX() == mContentLayout.getWidth() && mLastMotionX > mBtnHandle.getWidth()) {
                    return false;
                }
                // Once horizontal travel exceeds the touch slop, the gesture is taken over;
                // resetting mLastMotionX makes onTouchEvent's first delta start from here.
                if (Math.abs(mx - mLastMotionX) > mTouchSlop) {
                    mLastMotionX = mx;
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        float mx = event.getX();
        float my = event.getY();
        float scrollX = getScrollX();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // While closed, a down is consumed only inside the handle's box (x from 0 to its
                // width, y between its top and bottom); any other down returns false and the
                // gesture is not handled here.
                if (scrollX == mContentLayout.getWidth() &&
                        !(mx > 0 && mx < mBtnHandle.getWidth() &&
                                my > mBtnHandle.getTop() && my < mBtnHandle.getBottom())) {
                    return false;
                }
                // Stops a running snap so the drag continues from where the content is now.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = mx;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Holds a horizontal distance despite its name. With width 600: scrollX 400 is
                // past 300, so dx 200 closes at 600; scrollX 200 gives dx -200 and opens at 0;
                // scrollX 0 gives dx 0.
                int deltaY = 0;
                if (scrollX > 0) {
                    if (scrollX > mContentLayout.getMeasuredWidth() * CLOSEOFFSET) {
                        deltaY = (int) (mContentLayout.getMeasuredWidth() - scrollX);
                    }
                    else {
                        deltaY = (int) -scrollX;
                    }
                }
                smoothScrollTo(deltaY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right lowers scrollX and opens the drawer. With scrollX 10 and
                // deltaX 30 the result is -20, clamped to 0. The upper clamp to the content width
                // applies only on leftward moves.
                float deltaX = mx - mLastMotionX;
                mLastMotionX = mx;
                float resultX = scrollX - deltaX;
                if (deltaX > 0 && resultX < 0) {
                    resultX = 0;
                } else if (deltaX < 0) {
                    if (resultX > mContentLayout.getMeasuredWidth()) {
                        resultX = mContentLayout.getMeasuredWidth();
                    }
                }
                scrollTo((int) resultX, getScrollY());
                break;
        }
        return true;
    }

    public void openOrCloseView() {
    }

    /**
     * Acts only from the fully open position. With anim the Scroller's default duration is used;
     * otherwise duration 0 makes it jump.
     */
    protected void closeView(boolean anim) {
        int contentWidth = mContentLayout.getMeasuredWidth();
        int scrollX = getScrollX();
        if (scrollX == 0) {
            if (anim) {
                mScroller.startScroll(scrollX, getScrollY(), contentWidth, getScrollY());
            } else {
                mScroller.startScroll(scrollX, getScrollY(), contentWidth, getScrollY(), 0);
            }
            invalidate();
        }
    }

    // dx is the horizontal distance to scroll from the current position
    private void smoothScrollTo(int dx) {
        final int scrollX = getScrollX();
        // A fixed 300 ms snap; invalidate starts the computeScroll loop.
        mScroller.startScroll(scrollX, getScrollY(), dx, getScrollY(), 300);
        invalidate();
    }

    /**
     * Every registered listener receives the same callback, chosen by state.
     */
    private void notifyStateChange(State state, int scrollX) {
        Iterator<OnSlideListener> iterator = mListeners.iterator();
        OnSlideListener onSlideListener;
        while (iterator.hasNext()) {
            onSlideListener = iterator.next();
            switch (state) {
                case open:
                    onSlideListener.onOpen();
                    break;
                case close:
                    onSlideListener.onClose();
                    break;
                case scrolling:
                    onSlideListener.onScrolling(scrollX);
                    break;
            }
        }
    }

    /**
     * l is the new scrollX. Reaching the content width reports close every time. Reaching 0
     * reports open only after a close. Any other position reports scrolling with the current
     * scrollX.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (l == mContentLayout.getMeasuredWidth()) {
            notifyStateChange(State.close, getScrollX());
            isHaveClosed = true;
        } else if (l == 0) {
            if (isHaveClosed) {
                notifyStateChange(State.open, getScrollX());
                isHaveClosed = false;
            }
        } else {
            notifyStateChange(State.scrolling, getScrollX());
        }
    }

    /**
     * Only onOpen, onClose and onScrolling are called in this class; isFocused is never used here.
     */
    public interface OnSlideListener {
        void onOpen();

        void onClose();

        void onScrolling(float distence);

        boolean isFocused();
    }
}
