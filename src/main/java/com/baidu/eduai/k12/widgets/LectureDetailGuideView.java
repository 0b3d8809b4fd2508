/*
 * Shows a one-time overlay that dims the screen and highlights one or two lecture tabs of a
 * LectureDetailTabLayout, with a dialog and a pointing triangle. The constructor works out which
 * guide bits are due from the tab data and the bits already saved in AppPrefsUtil. initView
 * inflates the overlay, saves those bits back, and leaves all measuring to the first pre-draw of
 * the highlighted text view. That pass reads screen coordinates and derives the highlight
 * rectangle and the triangle position from them. initView reads the tab layout passed to the
 * four-argument constructor, so that constructor must be used.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.common.constant.K12LectureRequestType;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.utility.DensityUtil;
import com.baidu.eduai.reader.wk.utils.ScreenUtil;

public class LectureDetailGuideView extends RelativeLayout {

    /**
     * Screen x and y of the left highlighted tab text, filled during the pre-draw pass and read by
     * every later offset calculation.
     */
    int[] mHighLightLeftTop = new int[2];
    /**
     * 左高亮Tab索引
     */
    int mLeftHighLightIndex;
    /**
     * 右侧高亮Tab索引
     */
    int mRightHighLightIndex;
    View mGuideContainer;
    LessonGuideBgView mLessonGuideBgView;
    int mHeight;
    View mGuideDialogBg;
    View mGuideBtn;
    TextView mGuideTitle;
    TextView mGuideDescription;
    View mTriangle;
    int mMiniMargin;
    int mMaxMargin;
    int mHorizontalMargin;
    int mBgWidth;
    int mRadius;
    private int type;

    /**
     * Bit flags stored together in the saved preference: reference is 1, other is 16, and both
     * together is 17.
     */
    public static final int SHOW_GUIDE_TYPE_REFERENCE = 1;
    public static final int SHOW_GUIDE_TYPE_OTHER = 1 << 4;
    /**
     * 两者都要
     */
    public static final int SHOW_GUIDE_TYPE_BOTH = (SHOW_GUIDE_TYPE_REFERENCE | SHOW_GUIDE_TYPE_OTHER);

    LectureDetailTabView mTabView;
    private Context mContext;
    TextView mHighLightView;
    private LectureDetailTabLayout mLectureDetailTabLayout;
    private TabInfo mTabInfo;

    public LectureDetailGuideView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public LectureDetailGuideView(@NonNull Context context, @Nullable AttributeSet attrs, LectureDetailTabLayout lectureDetailTabLayout, TabInfo tabInfo) {
        super(context, attrs);
        this.mContext = context;
        mLectureDetailTabLayout = lectureDetailTabLayout;
        mTabInfo = tabInfo;
        // Computed here, before initView saves it, so the type reflects only what earlier guide
        // views recorded.
        type = getGuideType();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // container, and its click-to-hide, cover the whole guide.
        mGuideContainer = inflater.inflate(R.layout.ea_k12_lecture_guide_layout, this);
        mLessonGuideBgView = (LessonGuideBgView) mGuideContainer
                .findViewById(R.id.ea_lesson_guide_bg);
        mTriangle = mGuideContainer.findViewById(R.id.ea_lesson_guide_triangle);
        mGuideDialogBg = mGuideContainer.findViewById(R.id.ea_lesson_guide_img);
        mGuideBtn = mGuideContainer.findViewById(R.id.ea_lesson_guide_btn);
        mGuideTitle = (TextView) mGuideContainer.findViewById(R.id.ea_lesson_guide_title);
        mGuideDescription = (TextView) mGuideContainer.findViewById(R.id.ea_lesson_guide_description);
        mBgWidth = getResources().getDimensionPixelOffset(R.dimen.ea_lesson_detail_guide_width);
        // Edges of the centred dialog background: a 1080 px screen and a 600 px background give a
        // minimum of 240 and a maximum of 840, the range the triangle is kept within.
        mMiniMargin = (ScreenUtil.getScreenWidthPx(mContext) - this.mBgWidth) / 2;
        mMaxMargin = mMiniMargin + this.mBgWidth;
        mHorizontalMargin = getResources().getDimensionPixelOffset(R.dimen.ea_university_banner_indicator_margin);
        mLeftHighLightIndex = mLectureDetailTabLayout.getGuideTabByIndex(0, type);
        // The right tab is searched only after the left one; when both type bits are set, this
        // finds the second tab that is either reference or other.
        mRightHighLightIndex = mLectureDetailTabLayout.getGuideTabByIndex(mLeftHighLightIndex + 1, type);
        mTabView = (LectureDetailTabView) mLectureDetailTabLayout.getChildAt(mLeftHighLightIndex);
        mHighLightView = mTabView.getTextView();
        // Positions and text layouts are valid only after layout, so all measuring waits for the
        // first pre-draw. saveHighLightLeftTop must run first because the offsets read the
        // coordinates and height it stores.
        mHighLightView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHighLightView.getViewTreeObserver().removeOnPreDrawListener(this);
                saveHighLightLeftTop();
                updateDialogDescription();
                int leftRegion = calcHighLightLeftOffset();
                int rightRegion = calcHighLightRightOffset();
                updateTrianglePosition(rightRegion);
                // The rectangle spans the left and right regions across, and the text view's
                // height less the highlight margin at top and bottom.
                mLessonGuideBgView.setHighLightRegion(
                        leftRegion, mHighLightLeftTop[1] + getResources().getDimensionPixelOffset(R.dimen.ea_lesson_detail_guide_highlight_margin),
                        rightRegion, mHighLightLeftTop[1] + mHeight - getResources().getDimensionPixelOffset(R.dimen.ea_lesson_detail_guide_highlight_margin),
                        mRadius);
                return false;
            }
        });
        mGuideContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuideContainer.setVisibility(GONE);
            }
        });

        // Marking these types as shown as soon as the view is set up means the next getGuideType
        // leaves them out, whether or not showGuideView is ever called.
        int showType = type | AppPrefsUtil.getShowLessonDetailGuideType();
        AppPrefsUtil.setShowLessonDetailGuideType(showType);
    }

    public boolean shouldShowGuide() {
        // Both checks are needed, because type can be nonzero while the tab lookup still finds
        // nothing and returns -1.
        return type != 0 && (mLectureDetailTabLayout.getGuideTabByIndex(0, type) != -1);
    }

    private int getGuideType() {
        boolean isReferenceTabExist = false;
        boolean isOtherTabExist = false;
        for (TabInfo.TabItemInfo tabItemInfo : mTabInfo.mTabItemsInfo) {
            if (K12LectureRequestType.REFERENCE.type() == Integer.parseInt(tabItemInfo.getId())) {
                isReferenceTabExist = true;
            } else if (K12LectureRequestType.OTHER.type() == Integer.parseInt(tabItemInfo.getId())) {
                isOtherTabExist = true;
            }
        }
        // With both tabs present and the reference guide already saved (1), 1 XOR 17 gives 16, so
        // only the other guide is due. With nothing saved the result is 17; with both saved it is
        // 0.
        int lastShowType = AppPrefsUtil.getShowLessonDetailGuideType();
        // only the guide types whose tabs exist and that were not shown yet
        return isReferenceTabExist && isOtherTabExist ? (lastShowType ^ SHOW_GUIDE_TYPE_BOTH) : isReferenceTabExist ?
                (SHOW_GUIDE_TYPE_REFERENCE & ~lastShowType) : (isOtherTabExist ? (SHOW_GUIDE_TYPE_OTHER & ~lastShowType) : 0);
    }

    void updateTrianglePosition(int rightRegion) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTriangle.getLayoutParams();
        // Centres the triangle between the highlight's left x and the right region, then
        // calcMargin keeps it within the dialog edges.
        layoutParams.leftMargin = calcMargin(mMiniMargin, mMaxMargin,
                (mHighLightLeftTop[0] + rightRegion - mTriangle.getWidth()) / 2, rightRegion, mTriangle.getWidth());
        // Below API 21 the status bar height is subtracted from the current top margin, the same
        // adjustment made to the saved y coordinate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(mContext.getResources());
            layoutParams.topMargin -= statusBarHeight;
        }
        mTriangle.setLayoutParams(layoutParams);
    }

    private void updateDialogDescription() {
        Resources resources = getResources();
        // Only the single-type cases change the text; when both types are set, the text from the
        // inflated layout is left as it is.
        if ((type == SHOW_GUIDE_TYPE_OTHER)) {
            mGuideTitle.setText(resources.getString(R.string.ea_k12_lecture_guide_more_title));
            mGuideDescription.setVisibility(INVISIBLE);
        } else if (type == SHOW_GUIDE_TYPE_REFERENCE) {
            mGuideTitle.setText(getResources().getString(R.string.ea_k12_lecture_guide_reference_title));
            mGuideDescription.setText(resources.getString(R.string.ea_k12_lecture_guide_reference_description));
        }
    }

    private int calcHighLightLeftOffset() {
        Layout layout;
        int targetTextWidth;
        if (type == SHOW_GUIDE_TYPE_BOTH) {
            LectureDetailTabView tabView = (LectureDetailTabView) mLectureDetailTabLayout.getChildAt(mLeftHighLightIndex);
            TextView highLightView = tabView.getTextView();
            layout = highLightView.getLayout();
            targetTextWidth = highLightView.getWidth();
        } else {
            layout = mHighLightView.getLayout();
            targetTextWidth = mHighLightView.getWidth();
        }
        int contentOffset = calcContentLeftOffset(layout, targetTextWidth);
        // Left edge is the text view's screen x plus its left padding plus the content offset,
        // pushed out by the horizontal margin.
        int leftRegion = mHighLightLeftTop[0] + mHighLightView.getPaddingLeft() + contentOffset - mHorizontalMargin;
        return leftRegion;
    }

    private int calcContentLeftOffset(Layout layout, int targetTextWidth) {
        int contentOffset;
        // Without a text layout the content is assumed to be centred: width 270, padding 10 and
        // content width 100 give (270 - 20 - 100) / 2 = 75.
        if (layout == null) {
            int contentWidth = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.ea_lesson_single_tab_content_width);
            contentOffset = (targetTextWidth - mHighLightView.getPaddingLeft() * 2 - contentWidth) / 2;
        } else {
            // Otherwise the x position of the first character is used.
            contentOffset = (int) layout.getPrimaryHorizontal(0);
        }
        return contentOffset;
    }

    private int calcHighLightRightOffset() {
        int rightRegion;
        // When both types are set, the right edge comes from the second tab's own screen position;
        // otherwise it comes from the same text view as the left edge.
        if (type == SHOW_GUIDE_TYPE_BOTH) {
            LectureDetailTabView tabView = (LectureDetailTabView) mLectureDetailTabLayout
                    .getChildAt(mRightHighLightIndex);
            TextView highLightView = tabView.getTextView();
            int[] highLightLeftTop = new int[2];
            highLightView.getLocationOnScreen(highLightLeftTop);
            Layout layout = highLightView.getLayout();
            int contentRightOffset = calcContentRightOffset(highLightView, layout);
            rightRegion = highLightLeftTop[0] + highLightView.getPaddingLeft() + contentRightOffset + mHorizontalMargin;
        } else {
            Layout layout = mHighLightView.getLayout();
            int contentRightOffset = calcContentRightOffset(mHighLightView, layout);
            rightRegion = mHighLightLeftTop[0] + mHighLightView.getPaddingLeft() + contentRightOffset + mHorizontalMargin;
        }
        return rightRegion;
    }

    private int calcContentRightOffset(TextView highLightView, Layout layout) {
        int contentRightOffset;
        if (layout != null) {
            // The position at text offset 2, the end of the first two characters, is taken as the
            // right end of the content.
            contentRightOffset = (int) layout.getSecondaryHorizontal(2);
        } else {
            int contentWidth = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.ea_lesson_single_tab_content_width);
            // The fallback also assumes centred content: width 270, padding 10 and content width
            // 100 give 135 - 10 + 50 = 175.
            contentRightOffset = (highLightView.getWidth() / 2 - highLightView.getPaddingLeft()) + (contentWidth / 2);
        }
        return contentRightOffset;
    }

    private void saveHighLightLeftTop() {
        // Also stores the height and corner radius that the pre-draw pass reads after this call.
        mHeight = mHighLightView.getHeight();
        TextPaint textPaint = mHighLightView.getPaint();
        Rect rect = new Rect();
        textPaint.getTextBounds(mHighLightView.getText().toString(), 0,
                mHighLightView.getText().toString().length(), rect);
        mRadius = getResources().getDimensionPixelOffset(R.dimen.ea_lesson_detail_guide_radius);
        mHighLightView.getLocationOnScreen(mHighLightLeftTop);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(mContext.getResources());
            mHighLightLeftTop[1] = mHighLightLeftTop[1] - statusBarHeight;
        }
    }

    private int calcMargin(int miniMargin, int maxMargin, int actualMargin, int rightRegion, int width) {
        int horizontalMarginOffset = getResources().getDimensionPixelOffset(
                R.dimen.ea_lesson_detail_guide_horizontal_margin);
        // The right-edge check comes first: with a maximum of 840, an offset of 20 and a width of
        // 30, a right region of 900 sets the margin to 790. Otherwise a margin below the minimum
        // of 240 is raised to 260.
        if (rightRegion > maxMargin) {
            actualMargin = maxMargin - horizontalMarginOffset - width;
        } else if (actualMargin < miniMargin) {
            actualMargin = miniMargin + horizontalMarginOffset;
        }
        return actualMargin;
    }

    public void showGuideView() {
        mGuideContainer.setVisibility(VISIBLE);
    }
}
