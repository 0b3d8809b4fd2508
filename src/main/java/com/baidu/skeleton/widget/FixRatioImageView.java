/*
 * An ImageView that takes its width from the layout and derives its height from the width and a
 * ratio.
 */
package com.baidu.skeleton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * an image view fix the height by the ratio. you must set the width in layout xml
 */
public class FixRatioImageView extends ImageView{

    private float mRatio;

    public FixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixRatioImageView(Context context){
        super(context);
    }
    
    /**
     * set the ratio for the view, the height is gained from height = width / ratio
     * @param ratio the ratio value, if your view with is 300 and height is 200, then the ratio is 300 / 200 = 1.5f
     */
    public void setRatio(float ratio){
        this.mRatio = ratio;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec size for EXACTLY or AT_MOST and 0 for
        // UNSPECIFIED, so a width the layout leaves unbounded measures as 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // 高度和宽度确定下来
        
        if(this.mRatio != 0){
            // With width 300 and ratio 1.5, the height is (int)(300 / 1.5) = 200. With ratio 0,
            // the height from the spec is kept.
            childHeightSize = (int) (childWidthSize / this.mRatio);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both sizes are passed down as EXACTLY, so ImageView keeps these dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
}
