/*
 * Lays out tag views in rows, in one of two modes chosen by the lineCount attribute. When
 * lineCount is greater than 0, each row holds that many equal-width cells. Otherwise each tag
 * keeps its natural width and wraps when the next one no longer fits. setLableTextView must be
 * called before setLables, since each tag is inflated from that layout and its text view is found
 * by that id. onMeasure and onLayout apply the same wrapping arithmetic, so the row count used for
 * the height matches where children are placed. A click on a tag asks the listener for the tag's
 * new selected state and writes the answer back to both the view and the Lable model.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标签布局
 *
 */
public class TimetableLableLayout extends ViewGroup {
    /**
     * 左右空隙
     */
    private int LEFT_RIGHT_SPACE;

    /**
     * 行间距
     */
    private int ROW_SPACE;

    private static final String TAG = "LineBreakLayout";
    /**
     * 每行显示几个
     */
    private int mLineCount = 0;

    /**
     * 标签布局文件
     */
    private int mLableLayoutId;
    /**
     * 标签TEXTVIEW的id
     */
    private int mTextViewId;

    /**
     * 选中回调接口 true 表示选中，false 表示取消选中
     */
    public interface OnLableSelecteListener {
        /**
         * Receives the tag and its current selected state; the returned value becomes the new
         * selected state.
         */
        boolean onSelecte(Lable lable, boolean needDeselect);
    }

    /**
     * 标签
     */
    public static class Lable {
        //标签ID
        private String id;
        //标签名称
        private String lable;
        //标签是否选中
        private int selected;

        public Lable(String id, String lable, int selected) {
            this.id = id;
            this.lable = lable;
            this.selected = selected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        /**
         * 1 means selected; any other value is treated as not selected.
         */
        public int isSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

    }

    /**
     * 选中监听器
     */
    private OnLableSelecteListener mListenet;

    /**
     * 装载标签数组
     */
    private List<Lable> mLables;

    /**
     * 设置标签布局
     *
     * @param lableLayoutId 标签布局文件
     * @param textViewId    标签上面TEXTVEW的ID
     */
    public void setLableTextView(@LayoutRes int lableLayoutId, @IdRes int textViewId) {
        this.mLableLayoutId = lableLayoutId;
        this.mTextViewId = textViewId;
    }

    public TimetableLableLayout(Context context) {
        this(context, null);
    }

    public TimetableLableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimetableLableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimetableLableLayout);
        // Both spacings default to 10 px when the attribute is absent.
        LEFT_RIGHT_SPACE = ta.getDimensionPixelSize(R.styleable.TimetableLableLayout_leftAndRightSpace, 10);
        ROW_SPACE = ta.getDimensionPixelSize(R.styleable.TimetableLableLayout_rowSpace, 10);
        // 0, the default, selects the natural-width flow mode.
        mLineCount = ta.getInt(R.styleable.TimetableLableLayout_lineCount, 0);
        ta.recycle();
    }

    public boolean hasLable() {
        return mLables != null && !mLables.isEmpty();
    }

    /**
     * append adds to the existing list, otherwise the list is replaced; in both cases every child
     * view is rebuilt from the whole list.
     */
    public void setLables(final List<Lable> lables, boolean append) {
        if (mLables == null) {
            mLables = new ArrayList<Lable>();
        }
        if (append) {
            mLables.addAll(lables);
        } else {
            mLables.clear();
            mLables.addAll(lables);
        }

        removeAllViews();
        if (mLables != null && mLables.size() > 0) {
            for (final Lable lable : mLables) {
                final View lableContainer =
                        LayoutInflater.from(getContext()).inflate(mLableLayoutId, null);
                final TextView tv = (TextView) lableContainer.findViewById(mTextViewId);
                tv.setText(lable.getLable());
                if (lable.isSelected() == 1) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }

                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isSelected = tv.isSelected();
                        if (mListenet != null) {

                            // Nothing toggles without a listener; with one, its answer is applied
                            // to both the TextView and the model's 1/0 flag.
                            boolean willDeselect = mListenet.onSelecte(lable, isSelected);
                            tv.setSelected(willDeselect);
                            lable.setSelected(willDeselect ? 1 : 0);
                        }
                    }
                });

                addView(lableContainer);
            }
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that their measured sizes can be read in the row walk
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int mWidth = 0;
        int mHeight = 0;
        /**
         * 记录当前行的行数
         */

        int count = 1;
        /**
         * 获取maxWidthOfLayout值，作为LineBreakLayout自己的宽度
         */
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidthOfLayout = MeasureSpec.getSize(widthMeasureSpec);

        // An exact height is used as given; otherwise the height is computed from the number of
        // rows.
        if (heightMode == MeasureSpec.EXACTLY) {
            /**
             * 高度处于精确值，那么直接就取我们传入的值
             */
            mHeight = heightSize;
        } else {
            final int childCount = getChildCount();
            if (childCount > 0) {
                View childView;
                LayoutParams childViewLayoutParams;
                int childViewWidth;
                int childViewMeasurewidth;

                if (mLineCount > 0) {
                    // Cell width after subtracting the gaps between cells, e.g. width 1000,
                    // spacing 10, 3 per row gives (1000-20)/3 = 326.
                    childViewWidth = (maxWidthOfLayout - LEFT_RIGHT_SPACE * (mLineCount - 1))
                            / mLineCount;
                } else {
                    childViewWidth = 0;
                }

                for (int i = 0; i < childCount; i++) {
                    childView = getChildAt(i);
                    if (mLineCount <= 0) {
                        childViewMeasurewidth = childView.getMeasuredWidth();
                    } else {
                        childViewLayoutParams = new ViewGroup.LayoutParams(
                                childViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // In equal mode each child's layout params are replaced with the cell
                        // width, and that width is used directly for the row walk.
                        childView.setLayoutParams(childViewLayoutParams);
                        childViewMeasurewidth = childViewWidth;
                    }

                    // Walks the remaining row width. Flow mode also needs room for one spacing;
                    // e.g. width 300, spacing 10, children of 100 leave 190 after the first and 80
                    // after the second, so the third starts row 2. In equal mode three 326 cells
                    // fit in 1000, and the fourth wraps.
                    if (maxWidthOfLayout - (mLineCount > 0 ? 0 : LEFT_RIGHT_SPACE) >= childViewMeasurewidth) {
                        maxWidthOfLayout -= childViewMeasurewidth;
                    } else {
                        count++;
                        // A new row starts with this child already placed in it.
                        maxWidthOfLayout = MeasureSpec.getSize(widthMeasureSpec)
                                - childViewMeasurewidth;
                    }

                    maxWidthOfLayout -= LEFT_RIGHT_SPACE;


                }
                // Every row is assumed to be as tall as the first child: 2 rows of 80 with spacing
                // 10 give 170.
                childView = getChildAt(0);
                mHeight = count * childView.getMeasuredHeight()
                        + (count - 1) * ROW_SPACE;
            }
        }

        // Width is always the full spec size, whatever the width mode.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 排列childView的位置 等分模式下必须知道标签宽度
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int ct = 0, cr = 0, cb = 0;
        /**
         * 子布局的测量宽度
         */
        int mChildWidth = 0;
        /**
         * 子布局的测量高度
         */
        int mChildHeight = 0;

        /**
         * 当前行下标
         */
        int count = 0;

        int rightSpace = LEFT_RIGHT_SPACE;
        if (mLineCount > 0) {
            // Same cell formula as in onMeasure, applied to the measured width; rightSpace 0 lets
            // the last cell reach the right edge.
            mChildWidth = (getMeasuredWidth() - LEFT_RIGHT_SPACE * (mLineCount - 1)) / mLineCount;
            rightSpace = 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (mLineCount <= 0) {
                mChildWidth = childView.getMeasuredWidth();
            }
            mChildHeight = childView.getMeasuredHeight();
            /**
             * ct 是 childTop g 默认至少有一排故,初始值为高度
             */

            cb = ct + mChildHeight + (mChildHeight + ROW_SPACE) * count;
            /**
             * 如果加上当前的childView宽度超过了本身宽度，自动换行
             */
            if ((cr += mChildWidth) > (r - l) - rightSpace) {
                count++;
                cr = mChildWidth;
                cb = ct + mChildHeight + (mChildHeight + ROW_SPACE) * count;
            }

            // The child's left edge is its right edge minus the width, and its top is the row
            // bottom minus the child's height.
            childView.layout(cr - mChildWidth, cb - mChildHeight, cr, cb);

            // The gap is added after each child, so the next one starts one spacing further right.
            cr += LEFT_RIGHT_SPACE;

        }
    }


    /**
     * 设置标签监听
     */
    public void setOnLableSelecteListener(OnLableSelecteListener listenet) {
        this.mListenet = listenet;
    }
}
