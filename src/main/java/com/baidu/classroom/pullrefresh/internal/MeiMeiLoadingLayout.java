/*
 * Replaces the text-and-icon pull-to-refresh header with one image whose size follows the pull.
 * The constructor sizes the image view from the first frame's aspect ratio and works out maxScale,
 * the scale at which that frame fits the view. onPullImpl rescales the image up to maxScale and,
 * once the pull goes past it, swaps in one of four further frames. Every rescale rebuilds
 * mHeaderImageMatrix and then calls center to shift the image inside the view. refreshing fixes
 * the scale at maxScale and starts a frame animation, and reset clears the view's animation and
 * the matrix.
 */
package com.baidu.classroom.pullrefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.classroom.pullrefresh.PullToRefreshBase;
import com.baidu.classroom.pulltorefresh.R;

public class MeiMeiLoadingLayout extends LoadingLayout {

	private final ImageView meimeiHeaderImageView;
	private Drawable mDrawable;
	private Drawable mDrawableFlip1;
	private Drawable mDrawableFlip2;
	private Drawable mDrawableFlip3;
	private Drawable mDrawableFlip4;
	private final Matrix mHeaderImageMatrix;
	private int imageViewWidth;
	private int imageViewHeight;
	/**
	 * Scale at which the first frame fits imageViewWidth by imageViewHeight; pulls never scale the
	 * image past it.
	 */
	private float maxScale;

	public MeiMeiLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		hideAllViews();
		// The text labels are nulled so the base layout keeps no pull, refreshing or release
		// strings.
		mPullLabel = null;
		mRefreshingLabel = null;
		mReleaseLabel = null;

		meimeiHeaderImageView = new ImageView(context);
		meimeiHeaderImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();

		mInnerLayout.addView(meimeiHeaderImageView);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		// The inner layout gets the fixed header height and no padding, so the image's
		// bottom-center gravity puts it at the header's bottom edge.
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.pullrefresh_header_height);
		mInnerLayout.setPadding(0, 0, 0, 0);
		mInnerLayout.setLayoutParams(layoutParams);

		mDrawable = getResources().getDrawable(R.drawable.pull_end_image_frame_00);
		mDrawableFlip1 = getResources().getDrawable(R.drawable.pull_end_image_frame_01);
		mDrawableFlip2 = getResources().getDrawable(R.drawable.pull_end_image_frame_02);
		mDrawableFlip3 = getResources().getDrawable(R.drawable.pull_end_image_frame_03);
		mDrawableFlip4 = getResources().getDrawable(R.drawable.pull_end_image_frame_04);
		float bmpWidth = mDrawable.getIntrinsicWidth();
		float bmpHeight = mDrawable.getIntrinsicHeight();
		imageViewHeight = getResources().getDimensionPixelSize(R.dimen.pullrefresh_header_image_height);
		// The width keeps the frame's aspect ratio: a 200 by 100 frame with an image height of 60
		// gives a width of 120.
		imageViewWidth = (int) (1.0f * bmpWidth / bmpHeight * 1.0f * imageViewHeight);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageViewWidth, imageViewHeight);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		meimeiHeaderImageView.setLayoutParams(lp);
		float scaleX = 1.0f * imageViewWidth / bmpWidth;
		float scaleY = 1.0f * imageViewHeight / bmpHeight;
		// Both scales are nearly equal because the width comes from the ratio; in the example
		// 120/200 and 60/100 both give 0.6. Taking the smaller keeps the whole frame inside the
		// view after the int cast on the width.
		maxScale = Math.min(scaleX, scaleY);
		float init = 0.2f;
		// The image starts at 0.2 scale about the view's middle, and center then moves it into
		// place.
		mHeaderImageMatrix.postConcat(getScaleMatrix(1.0f, init, 1.0f, init, imageViewWidth / 2, imageViewHeight / 2));
		meimeiHeaderImageView.setImageMatrix(mHeaderImageMatrix);
		meimeiHeaderImageView.setImageDrawable(mDrawable);
		center(true, true);
	}

	/**
	 * The base class's loading drawable is ignored; the frames loaded in the constructor are used
	 * instead.
	 */
	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {}

	/**
	 * 根据提供的参数生成scale Matrix
	 */
	public static Matrix getScaleMatrix(float fromXScale, float toXScale, float fromYScale, float toYScale,
			float pivotX, float pivotY) {
		// The factor is fixed at 1.0, so each axis ends up at its to-scale; the from-scale cannot
		// change the result. A pivot of exactly (0,0) takes the plain setScale path, which scales
		// about the origin.
		float sx = 1.0f;
		float sy = 1.0f;
		Matrix matrix = new Matrix();
		if (fromXScale != 1.0f || toXScale != 1.0f) {
			sx = fromXScale + (toXScale - fromXScale) * 1.0f;
		}
		if (fromYScale != 1.0f || toYScale != 1.0f) {
			sy = fromYScale + (toYScale - fromYScale) * 1.0f;
		}
		if (pivotX == 0 && pivotY == 0) {
			matrix.setScale(sx, sy);
		}
		else {
			matrix.setScale(sx, sy, pivotX, pivotY);
		}
		return matrix;
	}

	/**
	 * 图片居中
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (mDrawable == null) {
			return;
		}
		Matrix m = mHeaderImageMatrix;
		// Frame 00's intrinsic bounds are mapped through the current matrix to find where the
		// image lands in view coordinates, whatever drawable is showing.
		RectF rect = new RectF(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();
		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// An image shorter than the view is centered on that axis; a taller one is moved so
			// its edge leaves no gap. Example: mapped height 30 with top 10 in a 60 view gives
			// deltaY = 15 - 10 = 5.
			if (height < imageViewHeight) {
				deltaY = (imageViewHeight - height) / 2 - rect.top;
			}
			else if (rect.top > 0) {
				deltaY = -rect.top;
			}
			else if (rect.bottom < imageViewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			if (width < imageViewWidth) {
				deltaX = (imageViewWidth - width) / 2 - rect.left;
			}
			else if (rect.left > 0) {
				deltaX = -rect.left;
			}
			else if (rect.right < imageViewWidth) {
				deltaX = imageViewWidth - rect.right;
			}
		}
		// postTranslate adds to the existing scale, so callers build a fresh matrix first or the
		// shifts pile up.
		mHeaderImageMatrix.postTranslate(deltaX, deltaY);
		meimeiHeaderImageView.setImageMatrix(mHeaderImageMatrix);
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		float small = (float) Math.max(0.2, scaleOfLayout);
		// The image grows with scaleOfLayout but never past maxScale.
		float scale = Math.min(maxScale, scaleOfLayout);
		// Past maxScale each extra 0.1 picks the next frame: with maxScale 0.6, 0.65 shows frame 1
		// and 0.75 frame 2. At maxScale + 0.4 or more no branch matches and the last frame set
		// stays.
		if (scaleOfLayout > maxScale) {
			if (scaleOfLayout < maxScale + 0.1) {
				// Checking the current drawable avoids setting the same one again on every pull
				// step.
				if (meimeiHeaderImageView.getDrawable() != mDrawableFlip1) {
					meimeiHeaderImageView.setImageDrawable(mDrawableFlip1);
				}
			}
			else if (scaleOfLayout < maxScale + 0.2) {
				if (meimeiHeaderImageView.getDrawable() != mDrawableFlip2) {
					meimeiHeaderImageView.setImageDrawable(mDrawableFlip2);
				}
			}
			else if (scaleOfLayout < maxScale + 0.3) {
				if (meimeiHeaderImageView.getDrawable() != mDrawableFlip3) {
					meimeiHeaderImageView.setImageDrawable(mDrawableFlip3);
				}
			}
			else if (scaleOfLayout < maxScale + 0.4) {
				if (meimeiHeaderImageView.getDrawable() != mDrawableFlip4) {
					meimeiHeaderImageView.setImageDrawable(mDrawableFlip4);
				}
			}
		}
		else {
			if (meimeiHeaderImageView.getDrawable() != mDrawable) {
				meimeiHeaderImageView.setImageDrawable(mDrawable);
			}
		}
		// Resetting first makes the new scale replace the previous one instead of compounding it.
		mHeaderImageMatrix.reset();
		mHeaderImageMatrix.postConcat(getScaleMatrix(1.0f, scale, 1.0f, scale, imageViewWidth / 2,
				imageViewHeight / 2));
		meimeiHeaderImageView.setImageMatrix(mHeaderImageMatrix);
		center(true, true);
	}

	@Override
	public void refreshing() {

		// The image is brought to its full size before the animation replaces the current frame.
		mHeaderImageMatrix.reset();
		mHeaderImageMatrix.postConcat(getScaleMatrix(1.0f, maxScale, 1.0f, maxScale, imageViewWidth / 2, imageViewHeight / 2));
		meimeiHeaderImageView.setImageMatrix(mHeaderImageMatrix);
		center(true, true);

		meimeiHeaderImageView.clearAnimation();
		// A fresh AnimationDrawable is loaded on each refresh and started once it is attached to
		// the view.
		AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.meimei_showing);
		meimeiHeaderImageView.setImageDrawable(anim);
		anim.start();
	}

	@Override
	protected void resetImpl() {

	}

	private void resetImageRotation() {
		if (null != mHeaderImageMatrix) {
			mHeaderImageMatrix.reset();
		}
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	/**
	 * Ignored, since the header shows only its own frames.
	 */
	@Override
	protected void setSubHeaderText(CharSequence label) {}

	@Override
	protected int getDefaultDrawableResId() {
		// Frame 00, the same drawable the constructor shows first.
		return R.drawable.pull_end_image_frame_00;
	}

	@Override
	protected void refreshingImpl() {
	}

	@Override
	public void reset() {
		if (null != meimeiHeaderImageView) {
			// The drawable is not changed here; the next onPullImpl at or below maxScale swaps
			// frame 00 back in.
			meimeiHeaderImageView.clearAnimation();
		}

		resetImageRotation();
	}

}
