/*
 * Shows the pages of a ViewPager as a centered strip with the neighbouring pages still visible,
 * and turns short taps on those neighbours into page changes. init reads size, spacing and
 * transformer settings from XML attributes. It then builds the ViewPager at the item size, centers
 * it, and turns off child clipping on both views so off-center pages are drawn. Every touch on the
 * frame goes through onTouch, which tracks a possible tap and then forwards the event to the
 * ViewPager. performClickItem maps a tap that ends in time to a page offset from the center.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.common.view.transformer.BasePageTransformer;
import com.baidu.eduai.k12.home.common.view.transformer.BottomScalePageTransformer;
import com.baidu.eduai.utility.DensityUtil;

/**
 * 图片廊
 */
public class XGallery extends FrameLayout implements View.OnTouchListener {

    private Context mContext;

    private ViewPager mViewPager;

    // 图片廊页面选中事件的接口
    public interface OnGalleryPageSelectListener {
        void onGalleryPageSelected(int position);
    }

    /**
     * Called only when a tap moves the gallery to another page; swipes, setCurrentItem and
     * setSelection do not call it.
     */
    private OnGalleryPageSelectListener mOnGalleryPageSelectListener;

    /**
     * Item width in pixels from the xGallery_itemWidth attribute; performClickItem uses it as the
     * distance between the centers of two pages.
     */
    private int mViewPagerWidth; // ViewPager的宽度

    // 翻页过渡动画
    private BasePageTransformer mPageTransformer;

    /**
     * Stays -1 while no press is in progress; it is set on ACTION_DOWN and reset after UP or
     * CANCEL.
     */
    private long mStartDownTime = -1; // 记录点击起始时刻
    private PointF mStartPoint = new PointF(); // 记录点击起始点
    /**
     * True from ACTION_DOWN until a move passes the touch slop or the gesture ends.
     */
    private boolean isClickMode; // 是否点击事件
    private int mTouchSlop;
    private int mTapTimeout; // 超时时间

    public XGallery(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public XGallery(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XGallery(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XGallery, defStyleAttr, 0);
        // A missing size attribute gives -1, which as a FrameLayout.LayoutParams size means
        // MATCH_PARENT.
        int itemWidth = a.getDimensionPixelOffset(R.styleable.XGallery_xGallery_itemWidth, -1);
        int itemHeight = a.getDimensionPixelOffset(R.styleable.XGallery_xGallery_itemHeight, -1);
        // This value is already in pixels, while the public setPageMargin runs its argument
        // through DensityUtil.dip2px first.
        int pageMargin = a.getDimensionPixelOffset(R.styleable.XGallery_xGallery_pageSpace, 0);
        boolean enablePageTransform = a.getBoolean(R.styleable.XGallery_xGallery_enablePageTransformer, true);

        a.recycle();

        mContext = context;

        // ViewPage设置
        mViewPager = new ViewPager(context);
        mViewPager.setClipChildren(false); // 允许相邻页面显示在ViewPager范围之外
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setHorizontalScrollBarEnabled(false);
        // Keeps up to five pages attached on each side of the current one, so the neighbours drawn
        // outside the pager bounds already exist.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setPageMargin(pageMargin);

        if (enablePageTransform) {
            setPageTransformer(new BottomScalePageTransformer());
        }

        LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        params.gravity = Gravity.CENTER;
        this.addView(mViewPager, params);

        // 自身设置
        setClipChildren(false); // 允许子View绘制超出自身范围
        // Listening on the frame itself means touches that land beside the narrow ViewPager still
        // reach onTouch and get forwarded.
        this.setOnTouchListener(this);

        // 点击和滑动设置
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTapTimeout = ViewConfiguration.getTapTimeout();
        mViewPagerWidth = itemWidth;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 没有页面时直接消费事件
        if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            // Swallowing touches here also keeps performClickItem from reading a null or empty
            // adapter.
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickMode = true;
                mStartDownTime = SystemClock.uptimeMillis(); // 记录起始时间
                mStartPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A gesture counts as a tap only if no move passed the slop and the press lasted
                // at most the system tap timeout.
                if (isClickMode && SystemClock.uptimeMillis() - mStartDownTime <= mTapTimeout) {
                    performClickItem(mStartPoint.x);
                }
                isClickMode = false;
                mStartDownTime = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mStartPoint.x) > mTouchSlop || Math.abs(y - mStartPoint.y) > mTouchSlop) { // 移动超过阈值视为滑动
                    isClickMode = false;
                }
                break;
        }
        // The event is forwarded with the frame's own coordinates, so a swipe anywhere in the
        // gallery scrolls the pager.
        return mViewPager.dispatchTouchEvent(event);
    }

    private void performClickItem(float x) {
        // Offset of the tap from the gallery center, which is also the current page's center
        // because the pager is laid out with Gravity.CENTER.
        float offset = x - getWidth() / 2f;
        boolean isRight = true;
        if (offset < 0) {
            isRight = false;
        }
        // Adding half an item width rounds to the nearest page. With width 1080 and item width
        // 600, a tap at x=1000 gives offset 460, distance 760 and count 1, the next page. A tap at
        // x=600 gives distance 360 and count 0, so nothing changes. A tap at x=100 gives offset
        // -440, distance 740 and count -1, the previous page.
        int distance = (int) (Math.abs(offset) + mViewPagerWidth / 2f);
        int count = distance / mViewPagerWidth;
        int item = mViewPager.getCurrentItem();
        if (!isRight) {
            count = -count;
        }
        item += count;
        // Taps beyond the first or last page are ignored, and the listener fires only when the
        // page actually changes.
        if (item >= 0 && item < mViewPager.getAdapter().getCount()) {
            int index = mViewPager.getCurrentItem();
            if (index != item) {
                mViewPager.setCurrentItem(item, true);
                if (mOnGalleryPageSelectListener != null) {
                    mOnGalleryPageSelectListener.onGalleryPageSelected(item);
                }
            }

        }
    }

    public void setPageTransformer(BasePageTransformer transformer) {
        mPageTransformer = transformer;
        // Passing true makes the ViewPager draw its pages in reverse order while the transformer
        // is active.
        mViewPager.setPageTransformer(true, transformer);
    }

    public void setPageMargin(int pageMargin) {
        mViewPager.setPageMargin(DensityUtil.dip2px(mContext, pageMargin));
    }

    public void setCurrentItem(int currentItem) {
        // Uses the ViewPager's default scrolling; setSelection lets the caller choose whether to
        // scroll smoothly.
        mViewPager.setCurrentItem(currentItem);
    }

    public void setPageOffscreenLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void setSelection(int itemPosition, boolean smoothScroll) {
        mViewPager.setCurrentItem(itemPosition, smoothScroll);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // These listeners see every page change, including swipes, unlike
        // OnGalleryPageSelectListener.
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener listener) {
        this.mOnGalleryPageSelectListener = listener;
    }


}
