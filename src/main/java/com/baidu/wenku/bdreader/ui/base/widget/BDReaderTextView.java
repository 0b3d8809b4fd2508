/*
 * Shows scrollable text over ruled lines drawn under each line of text, in a day or night palette.
 * The outer ScrollView holds every style value: text, colours, night mode, rule offset and
 * padding. The single InnerTextView reads those values in its init. Each setter stores its value
 * and calls refresh, which re-runs that init. setUI places the rules by computing mLineY and the
 * bottom padding, onDraw paints them, and setVerticalScroll limits the outer height to a given
 * number of text lines.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.font.FontUtil;
import com.baidu.wenku.bdreader.base.utils.ViewHelperUtils;

public class BDReaderTextView extends ScrollView {

    public enum TEXT_POSITION {
        CENTER, BOTTOM, TOP
    }

    /**
     * A non-static inner class, so its init and onDraw read the outer view's fields directly.
     */
    public class InnerTextView extends TextView {

        public InnerTextView(Context context) {
            super(context);
            init();
        }

        public InnerTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public InnerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * Runs during construction and again on every refresh. Each run reapplies all style values
         * and replaces the shared outer mPaint.
         */
        private void init() {
            // Adds no extra spacing and multiplies the line height by mSpacingMultiplier (1.8
            // unless changed).
            setLineSpacing((float) 0.0, mSpacingMultiplier);
            setTextSize(mFontSize);
            setTypeface(FontUtil.getTypeface("FZKT"));
            if (mIsNightMode) {
                setTextColor(mNightTextColor);
            } else {
                setTextColor(mTextColor);
            }
            setText(mText);
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mLineHeight);
        }

        private void refresh() {
            init();
        }

        /*
        * 显示前maxLines行文字所需的高度
        * */
        public float getShowHeight(int maxLines) {
            // Gives the height down to the rule under line maxLines. With 10px top padding, a 40px
            // line height, 3 lines and mLineY 30, the result is 10 + 80 + 30 = 120.
            float height = getPaddingTop() + getLineHeight() * (maxLines - 1) + mLineY;
            return height;
        }


        public void setSize(int widthPX, int heightPX) {
            FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(widthPX, heightPX);
            setLayoutParams(mlp);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Rules run from x = 2 to the view width minus 2, because mLineHeight is 1.
            mLineWidth = getWidth() - mLineHeight * 2;
            // Draws enough rules to fill the view even when the text is short. A 400px-high view
            // with 40px lines gets 10 rules; text of 12 lines gets 12.
            int drawLineCount = getHeight() / getLineHeight();
            if (getLineCount() > drawLineCount) {
                drawLineCount = getLineCount();
            }
            float lineY = 0;
            Paint mPaint = BDReaderTextView.this.mPaint;
            for (int i = 0; i < drawLineCount; i++) {
                // When the bottom padding is too small, the final rule is skipped so it is not
                // clipped.
                if (!mLastLineShow) {
                    if (i == drawLineCount - 1) {
                        break;
                    }
                }
                // Every rule sits mLineY below the top of its text line.
                lineY = getPaddingTop() + getLineHeight() * i + mLineY;
                if (mIsNightMode) {
                    mPaint.setColor(mLineColorNight1);
                    canvas.drawLine(2 * mLineHeight, lineY, mLineWidth, lineY, mPaint);
                    mPaint.setColor(mLineColorNight2);
                    canvas.drawLine(2 * mLineHeight, lineY + mLineHeight, mLineWidth, lineY + mLineHeight, mPaint);
                } else {
                    // The day palette stacks three 1px lines in steadily lighter colours to give a
                    // soft rule; the night palette uses two.
                    mPaint.setColor(mLineColor1);
                    canvas.drawLine(2 * mLineHeight, lineY, mLineWidth, lineY, mPaint);
                    mPaint.setColor(mLineColor2);
                    canvas.drawLine(2 * mLineHeight, lineY + mLineHeight, mLineWidth, lineY + mLineHeight, mPaint);
                    mPaint.setColor(mLineColor3);
                    canvas.drawLine(2 * mLineHeight, lineY + 2 * mLineHeight, mLineWidth, lineY + 2 * mLineHeight, mPaint);
                }
            }
        }

    }

    private InnerTextView mInnerTextView;

    /**
     * Offset from the top of a text line down to its rule. It stays 0 until setUI runs.
     */
    private float mLineY = 0;
    private int mPaddingBottom = 0;
    private boolean mLastLineShow = true;

    private CharSequence mText = "";
    private int mTextColor = Color.parseColor("#422b1a");
    private int mNightTextColor = Color.parseColor("#0d0805");
    private float mSpacingMultiplier = (float) 1.8;
    private float mFontSize = 15;// sp

    /**
     * In pixels: this is both the stroke width and the step between the stacked rule lines.
     */
    private static final int mLineHeight = 1;

    private static int mLineWidth = 0;
    private int mLineColor1 = Color.parseColor("#d9caad");
    private int mLineColor2 = Color.parseColor("#ece1c9");
    private int mLineColor3 = Color.parseColor("#f4edde");

    private int mLineColorNight1 = Color.parseColor("#45423d");
    private int mLineColorNight2 = Color.parseColor("#5c5951");
    private boolean mIsNightMode;

    private Paint mPaint;
    /**
     * In dp; setUI converts it to pixels before comparing it with the requested bottom padding.
     */
    private static final int MIN_PADDING_BOTTOM = 8;// 文字底部间距小于8个DP时不显示线
    private int mShowHeight;// 文字显示的高度

    public BDReaderTextView(Context context) {
        super(context);
        init(context);
    }

    public BDReaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BDReaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInnerTextView = new InnerTextView(context);
        addView(mInnerTextView);
    }

    /**
     * Reads the inner view's current text size and line height, so it should run after those are
     * set. Its result holds only until they change. Each case works out mLineY and then corrects
     * the bottom padding by the part of the last line that extends past its rule.
     */
    public void setUI(TEXT_POSITION textPosition, float lineSplit, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        switch (textPosition) {
            case CENTER:
                // For example, a 30px text size, a 54px line height and lineSplit 2dp at density 2
                // give mLineY = 30 + 12 + 4 = 46. A bottom padding of 20 then becomes 20 − (54 −
                // 46) = 12.
                float tempOffsetPX = DeviceUtils.dip2pxforInt(getContext(), lineSplit);
                float tempTextSize = mInnerTextView.getTextSize();
                float extraSpace = (mInnerTextView.getLineHeight() - mInnerTextView.getTextSize()) / 2;
                mLineY = tempTextSize + extraSpace + tempOffsetPX;
                mPaddingBottom = (int) (paddingBottom - (mInnerTextView.getLineHeight() - mLineY));
                break;
            case BOTTOM:
                // A lineSplit of 0 is replaced by 2dp.
                float tmpOffsetPX = (lineSplit == 0) ? 2 : lineSplit;
                tmpOffsetPX = DeviceUtils.dip2pxforInt(getContext(), tmpOffsetPX);
                float extraTextSize = mInnerTextView.getTextSize();
                // With 2dp at density 2, the offset is 2·4·(4−2) = 16px. At density 4 it is 0, and
                // above 4 it becomes negative and lifts the rule.
                float tempExtraSpace = 2 * tmpOffsetPX * (4 - getContext().getResources().getDisplayMetrics().density);// 随屏幕密度变化的偏移量
                mLineY = extraTextSize + tempExtraSpace;
                mPaddingBottom = (int) (paddingBottom - (mInnerTextView.getLineHeight() - mLineY));
                break;
            case TOP:
                int lineSplitPX = DeviceUtils.dip2pxforInt(getContext(), lineSplit);
                // The rule sits a full line height plus the split below the line's top, and the
                // bottom padding is kept unchanged.
                mLineY = mInnerTextView.getLineHeight() + lineSplitPX;
                mPaddingBottom = paddingBottom;
                break;
            default:
                tempTextSize = mInnerTextView.getTextSize();
                extraSpace = (mInnerTextView.getLineHeight() - mInnerTextView.getTextSize()) / 2;
                mLineY = tempTextSize + extraSpace + lineSplit;
                break;
        }
        // Uses the caller's padding before adjustment: at density 2, a padding under 16px hides
        // the last rule.
        mLastLineShow = paddingBottom >= DeviceUtils.dip2pxforInt(getContext(), MIN_PADDING_BOTTOM);
        mInnerTextView.setPadding(paddingLeft, paddingTop, paddingRight, mPaddingBottom);
    }

    /**
     * @param verticalScroll
     * @param maxLines       显示文字的行数
     */
    public void setVerticalScroll(boolean verticalScroll, final int maxLines) {
        setVerticalFadingEdgeEnabled(verticalScroll);
        if (verticalScroll) {
            // Posted so that the inner view has measured its text before getLineCount is read. It
            // needs layout params already attached to this view.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (maxLines < mInnerTextView.getLineCount()) {
                        mShowHeight = (int) mInnerTextView.getShowHeight(maxLines);
                    } else {
                        // When the text fits within maxLines, the view wraps its content instead
                        // of taking a fixed height.
                        mShowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;//WRAP_CONTENT
                    }
                    getLayoutParams().height = mShowHeight;
                    setLayoutParams(getLayoutParams());
                    scrollToTop();
                }
            }, 0);
        }
    }

    public int getShowHeight() {
        // Both 0 (never set) and WRAP_CONTENT (−2) fall back to the inner view's measured height.
        return mShowHeight <= 0 ? mInnerTextView.getMeasuredHeight() : mShowHeight;
    }

    public int getShowWidth() {
        // Without layout params it reports WRAP_CONTENT, which is −2 and not a pixel width.
        return getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : getLayoutParams().width;
    }


    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public void scrollToBottom() {
        // Scrolls by the amount the inner text is taller than this view, which brings its end into
        // view.
        scrollTo(0, mInnerTextView.getHeight() - getHeight());
    }

    public InnerTextView getInnerTextView() {
        return mInnerTextView;
    }

    public void setText(CharSequence text) {
        mText = text;
        mInnerTextView.refresh();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mInnerTextView.refresh();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner view because it covers this scroll view's content and
        // receives the touches.
        mInnerTextView.setOnClickListener(l);
    }

    public void setPosition(float x, float y) {
        ViewHelperUtils.setX(BDReaderTextView.this, x);
        ViewHelperUtils.setY(BDReaderTextView.this, y);
    }

    public void setSize(int widthPX, int heightPX) {
        // Sizes the inner text view only; this scroll view's own size is set elsewhere.
        mInnerTextView.setSize(widthPX, heightPX);
    }

    public void refresh(boolean isNightMode) {
        // The mode is stored first because the refresh reads it when choosing the text colour, and
        // onDraw reads it when choosing the rule palette.
        mIsNightMode = isNightMode;
        mInnerTextView.refresh();
    }
}
