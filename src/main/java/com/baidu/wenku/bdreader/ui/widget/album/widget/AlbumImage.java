/*
 * Shows one bitmap, scaled and moved through an image matrix. The display matrix is the base
 * matrix followed by mSuppMatrix, and all zooming and panning change only mSuppMatrix. When a
 * bitmap is set or the view is laid out, initScale computes the fit-to-view scale mScaleRate and
 * zooms to it. Every later zoom is clamped to between half and twice that scale and then
 * re-centred by center. Until both a bitmap and a non-zero size are known, mScaleRate stays -1 and
 * zoom requests are ignored.
 */
package com.baidu.wenku.bdreader.ui.widget.album.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlbumImage extends ImageView {

	// used to display image
	private Matrix mBaseMatrix;
	private Matrix mSuppMatrix;
	private Matrix mDisplayMatrix;

	/**
	 * A shared scratch buffer for getValue, so every matrix read reuses this one array.
	 */
	private final float[] mMatrixValues = new float[9];
	/**
	 * Created in the constructor, so the animated zoom runs on the thread that built the view.
	 */
	Handler mHandler;

	private Bitmap mBitmap;
	/**
	 * mMinScale and mMaxScale are factors applied to mScaleRate, not absolute scales.
	 */
	private float mMinScale;
	private float mMaxScale;
	private float mScaleRate; // the adapt rate when the image is loaded

	private static final float DEFAULT_MIN_SCALE = 0.5f;
	private static final float DEFAULT_MAX_SCALE = 2.0f;

	public AlbumImage(Context context) {
		super(context);
		mHandler = new Handler();
		init();
	}

	public AlbumImage(Context context, AttributeSet attris) {
		super(context, attris);
		mHandler = new Handler();
		init();
	}

	public AlbumImage(Context context, AttributeSet attribute, int defStyle) {
		super(context, attribute, defStyle);
		mHandler = new Handler();
		init();
	}

	private void init() {
		mBaseMatrix = new Matrix();
		mSuppMatrix = new Matrix();
		mDisplayMatrix = new Matrix();

		mBitmap = null;
		mMinScale = DEFAULT_MIN_SCALE;
		mMaxScale = DEFAULT_MAX_SCALE;
		mScaleRate = -1;

		setScaleType(ScaleType.MATRIX);
	}

	private void initScale() {

		if (mBitmap == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();

		if (getWidth() * getHeight() == 0) {
			return;
		}

		// The fit scale is the smaller of the two axis ratios. A 540x1200 bitmap in a 1080x1920
		// view gives 2.0 and 1.6, so the fit is 1.6 and the whole image stays visible.
		float scalex = (float) width / (float) mBitmap.getWidth();
		float scaley = (float) height / (float) mBitmap.getHeight();

		mScaleRate = Math.min(scalex, scaley);
		zoomTo(mScaleRate, width / 2, height / 2);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Runs the fit again on every layout, which also resets any zoom the user had applied.
		initScale();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		mBitmap = bitmap;
		initScale();
	}

	public Bitmap getImageBitmap() {
		return mBitmap;
	}

	/**
	 * Requires a bitmap to have been set; callers check getImageBitmap first.
	 */
	public float getImageWidth() {
		return mBitmap.getWidth();
	}

	public float getImageHeight() {
		return mBitmap.getHeight();
	}

	public float getScaleRate() {
		return mScaleRate;
	}

	private float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/**
	 * Reads only the x scale, because zoom always applies the same factor on both axes.
	 */
	public float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	public float getScale() {
		return getScale(mSuppMatrix);
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		if (mScaleRate < 0) {
			return;
		}

		// With a rate of 1.6, the allowed range is 0.8 to 3.2.
		if (scale < mMinScale * mScaleRate) {
			scale = mMinScale * mScaleRate;
		}

		if (scale > mMaxScale * mScaleRate) {
			scale = mMaxScale * mScaleRate;
		}
		// Scales relative to the current mSuppMatrix scale. Asking for 2.4 while at 1.6 posts a
		// factor of 1.5 around the given point.
		float deltaScale = scale / getScale();

		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		center(true, true);
	}

	public void zoomTo(float scale, float durationMs) {
		zoomTo(scale, getWidth() / 2, getHeight() / 2, durationMs);
	}

	public void zoomTo(final float scale, final float centerX,
			final float centerY, final float durationMs) {
		final float currentScale = getScale();
		final long startTime = System.currentTimeMillis();
		// Uses linear interpolation: going from 1.0 to 1.6 over 200 ms adds 0.003 per ms, so at
		// 100 ms the target is 1.3. Each step goes through the clamping zoomTo, and the runnable
		// reposts itself until the full duration has passed.
		final float incrementPerMs = (scale - currentScale) / durationMs;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(durationMs, now - startTime);
				float target = currentScale + (incrementPerMs * currentMs);
				zoomTo(target, centerX, centerY);
				if (currentMs < durationMs) {
					mHandler.post(this);
				}
			}
		});
	}

	public void postTranslate(float deltaX, float deltaY) {
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Rebuilds the shared mDisplayMatrix from scratch on each call, so callers should not keep the
	 * returned object across a zoom or pan.
	 */
	private Matrix getDisplayMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);

		return mDisplayMatrix;
	}

	/**
	 * center the image when zoomed
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (mBitmap == null) {
			return;
		}

		Matrix matrix = getDisplayMatrix();
		float deltaX = 0.0f, deltaY = 0.0f;

		// Maps the bitmap bounds into view coordinates. A side smaller than the view is centred; a
		// larger side is pulled back only when an edge leaves a gap. For example, a 1000-high
		// image at top 100 in a 1920-high view moves down by 360.
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

		matrix.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		if (vertical) {
			int screenHeight = getHeight();
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = getWidth();
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}

		postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}
}
