/*
 * Shows a ViewPager of fixed item size centered in a larger frame, with clipping turned off so
 * neighboring pages stay visible on both sides. The frame handles its own touches and forwards
 * each one to the ViewPager, so swipes anywhere in the frame scroll the pages. Along the way it
 * tracks whether the gesture stays a tap. A short tap without movement is mapped to the page under
 * the finger; the pager scrolls there and the selection listener is told. Item width, item height,
 * page spacing and use of the default bottom-scale transformer come from XML attributes.
 */
package com.baidu.eduai.colleges.home.common.view;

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

import com.baidu.eduai.colleges.home.common.view.transformer.BasePageTransformer;
import com.baidu.eduai.colleges.home.common.view.transformer.BottomScalePageTransformer;
import com.baidu.eduai.colleges.home.university.adapter.UniversityHomePageDailyCourseAdapter;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.utility.DensityUtil;

/**
 * 画廊开发组件
 */
public class XGallery extends FrameLayout implements View.OnTouchListener {

    /** 是否点击模式 */
    private boolean isClickMode;
    private ViewPager mViewPager;
    private BasePageTransformer mPageTransformer;
    private Context mContext;

    // 记录按下事件
    private long mStartDownTime = -1;
    // 记录按下的位置
    private PointF mStartPoint = new PointF();
    /** 移动多少距离算是移动范围 */
    private int mTouchSlop;
    /** 点击多少时间，算是有效点击事件，大于这个时间，算作拖拽 */
    private int mTapTimeout;
    /** viewpager 真正的宽度 */
    private int mViewPagerWidth;
    /** 页面选中接口 */
    private OnGalleryPageSelectListener mOnGalleryPageSelectListener;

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
        // Width and height default to MATCH_PARENT and spacing defaults to 0 when the attributes
        // are absent. The spacing attribute is read in pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XGallery, defStyleAttr, 0);
        int itemWidth = array.getDimensionPixelOffset(R.styleable.XGallery_xGallery_itemWidth, LayoutParams
                .MATCH_PARENT);
        int itemHeight = array.getDimensionPixelOffset(R.styleable.XGallery_xGallery_itemHeight, LayoutParams
                .MATCH_PARENT);
        int pageMargin = array.getDimensionPixelOffset(R.styleable.XGallery_xGallery_pageSpace, 0);
        boolean enablePageTransfromer = array.getBoolean(R.styleable.XGallery_xGallery_enablePageTransformer, true);
        array.recycle();
        this.mContext = context;

        mViewPager = new ViewPager(context);
        mViewPager.setClipChildren(false);
        mViewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        mViewPager.setHorizontalScrollBarEnabled(false);
        // Up to five pages on each side of the current one stay created, so the neighbors drawn
        // outside the pager's bounds already exist.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setPageMargin(pageMargin);
        if (enablePageTransfromer)
            setPageTransformer(new BottomScalePageTransformer());

        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        params.gravity = Gravity.CENTER;
        addView(mViewPager, params);

        setClipChildren(false);
        setOnTouchListener(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTapTimeout = ViewConfiguration.getTapTimeout();
        // Stored for performClickItem, which measures how far a tap lies from the center in units
        // of one item width.
        mViewPagerWidth = itemWidth;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no pages, the touch is consumed without being forwarded, and no tap tracking
        // starts.
        if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return true;
        }
        float nowPointX = event.getX();
        float nowPointY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickMode = true;
                mStartDownTime = SystemClock.uptimeMillis();
                mStartPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isClickMode) {
                    // A tap counts only if it never moved past the touch slop and ended within the
                    // tap timeout. Longer presses are only passed on to the pager. Cancel is
                    // treated the same as up here.
                    if (SystemClock.uptimeMillis() - mStartDownTime <= mTapTimeout) {
                        performClickItem(mStartPoint.x);
                    }
                }
                isClickMode = false;
                mStartDownTime = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(nowPointX - mStartPoint.x) > mTouchSlop || Math.abs(nowPointY - mStartPoint
                        .y) > mTouchSlop) {
                    isClickMode = false;
                }
            default:
                break;
        }
        // Every event that gets this far still reaches the ViewPager, and the pager's return value
        // becomes this listener's result.
        return mViewPager.dispatchTouchEvent(event);
    }


    // 根据点击位置与中心的距离，计算被点击的 item
    private void performClickItem(float x) {
        // The tap's offset from the frame center, plus half an item width, divided by one item
        // width, gives how many pages away the tapped page is. Example with frame 1080, item 600
        // and current page 2: x=900 gives offset 360 and (360+300)/600=1, so page 3. x=100 gives
        // offset -440 and (440+300)/600=1, so page 1. x=540 gives offset 0 and 300/600=0, so the
        // same page, and nothing happens.
        float temp = x - getWidth() / 2.0f;
        boolean bRightSide = temp >= 0;

        int space = (int) (Math.abs(temp) + mViewPagerWidth / 2.0f) / mViewPagerWidth;
        int itemPosition = mViewPager.getCurrentItem() + (bRightSide ? space : -space);

        // 判断索引位置是否在范围内
        if (itemPosition < 0 || itemPosition >= mViewPager.getAdapter().getCount()) {
            return;
        }

        int currentItem = mViewPager.getCurrentItem();

        // 当前显示的 item，与被点击的 item 不一致
        if (currentItem == itemPosition) {
            return;
        }
        // 切换 item
        mViewPager.setCurrentItem(itemPosition, true);
        if (mOnGalleryPageSelectListener != null) {
            mOnGalleryPageSelectListener.onGalleryPageSelected(itemPosition);
        }
    }


    /**
     * 默认具备滑动动画，调用此方法，修改系统自带滑动效果
     *
     * @param transformer PageTransformer 添加页面滑动效果
     * @see BottomScalePageTransformer
     * @see BasePageTransformer
     */
    public void setPageTransformer(BasePageTransformer transformer) {
        mPageTransformer = transformer;
        mViewPager.setPageTransformer(true, transformer);
    }

    public void setPageMargin(int dpMargin) {
        // Takes dp and converts it to pixels with DensityUtil, unlike the XML spacing attribute,
        // which is read in pixels.
        int marginPixels = DensityUtil.dip2px(mContext, dpMargin);
        mViewPager.setPageMargin(marginPixels);
    }

    public void setCurrentItem(int position) {
        // Uses ViewPager's default scrolling; setSelection lets the caller choose smooth scrolling
        // or not.
        mViewPager.setCurrentItem(position);
    }

    public void setPageOffscreenLimit(int offscreenLimit) {
        mViewPager.setOffscreenPageLimit(offscreenLimit);
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        mViewPager.setAdapter(pagerAdapter);
    }

    public void setAdapter(UniversityHomePageDailyCourseAdapter dailyCourseAdapter) {
        // This overload also hands the ViewPager to the daily course adapter, after the adapter is
        // attached.
        mViewPager.setAdapter(dailyCourseAdapter);

        dailyCourseAdapter.setViewPager(mViewPager);
    }

    public void setSelection(int itemPosition, boolean smoothScroll) {
        mViewPager.setCurrentItem(itemPosition, smoothScroll);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public interface OnGalleryPageSelectListener {
        /**
         * 用户点击图片才触发此回调
         * 获取当前用户选中的 item 对应的索引号
         */
        void onGalleryPageSelected(int itemPosition);
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener listener) {
        mOnGalleryPageSelectListener = listener;
    }


}
