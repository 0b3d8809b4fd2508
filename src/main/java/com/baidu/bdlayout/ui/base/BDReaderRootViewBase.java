/*
 * Base RelativeLayout for reader views whose layout depends on the shared page-transition state in
 * BDBookHelper.mBookStatusEntity. When that state is STACK, measuring adds 28 to the width spec,
 * and each draw pass sets a 28-pixel right padding and fills a strip of that width at the right
 * edge with a gradient paint. Any other state clears the padding. While the entity is null,
 * neither padding nor strip is touched, and measuring adds nothing.
 */
package com.baidu.bdlayout.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.ui.helper.BDBookHelper;

public abstract class BDReaderRootViewBase extends RelativeLayout{

	public BDReaderRootViewBase(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BDReaderRootViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BDReaderRootViewBase(Context context) {
		super(context);
	}
	
	/**
	 * 清空图片资源
	 */
	public void clearResourceView(){

	}
	
	/**
	 * 堆叠翻页模式下在右侧留出边距并绘制阴影条
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the strip is painted over them.
		super.dispatchDraw(canvas);
		if(BDBookHelper.mBookStatusEntity != null){
			switch (BDBookHelper.mBookStatusEntity.mPageTransState) {
			case STACK:
				int shadowWidth = 28;
				
				setPadding(0, 0, shadowWidth, 0);
				
				float mWidth = getWidth();
				float mHeight = getHeight();
				
				RectF mRect = new RectF();
				mRect.right = mWidth;
				mRect.left = mWidth - shadowWidth;
				mRect.top = 0;
				mRect.bottom = mHeight;
				
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				LinearGradient mLinearGradient = new LinearGradient(mRect.left, 0, mRect.left + shadowWidth, 0,
						Color.TRANSPARENT,
						Color.TRANSPARENT,Shader.TileMode.CLAMP);
				paint.setShader(mLinearGradient);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(mRect, paint);
				break;
			default:
				setPadding(0, 0, 0, 0);
				break;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stays 0 when mBookStatusEntity is null, so measuring then matches a plain
		// RelativeLayout.
		int shadowWidth = 0;
		
		if(BDBookHelper.mBookStatusEntity != null){
			switch (BDBookHelper.mBookStatusEntity.mPageTransState) {
			case STACK:
				shadowWidth = 28;
				break;
			default:
				shadowWidth = 0;
				break;
			}
		}
		
		super.onMeasure(widthMeasureSpec+shadowWidth, heightMeasureSpec);
	}
	
}
