/*
 * Draws one reader screen's cached page bitmap, scaled, and reports the scaled height to the
 * enclosing root view. setPageInfo stores the screen index, a fallback scale factor and the page
 * format size. onDraw looks the bitmap up in the shared memory cache by that index and sets
 * drawSuccess once it has drawn. refresh invalidates only while nothing has been drawn, and
 * redrawPage clears the flag first to force a new draw.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.wenku.bdreader.ReaderBitmapCacheManager;
import com.baidu.wenku.bdreader.ReaderConfig;

public class BDReaderBodyFormatView extends View implements BDReaderBaseBodyView {

	private Paint mPaint;

	private int mScreenIndex;
	private int mFormatWidth;
	private int mFormatHeight;

	private float mScaleFactor;
	/**
	 * Set by onDraw after a bitmap is drawn; refresh skips invalidation while it is true.
	 */
	private boolean drawSuccess = false;

	public BDReaderBodyFormatView(Context context) {
		super(context);
		init();
	}

	public BDReaderBodyFormatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BDReaderBodyFormatView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
	}

	public void setPageInfo(int index, float scaleFactor, int width, int height) {
		mScreenIndex = index;
		mScaleFactor = scaleFactor;
		mFormatWidth = width;
		mFormatHeight = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A negative index means no page is assigned, so nothing is drawn.
		if (mScreenIndex >= 0) {
			Bitmap b = ReaderBitmapCacheManager.getInstance()
					.getBitmapFromMemCache(mScreenIndex);
			if (b != null && !b.isRecycled()) {
				// a 2000px wide bitmap with the page's aspect ratio is scaled to the screen width
				if (mFormatWidth != 0 && mFormatHeight != 0
						&& b.getWidth() == 2000
						&& b.getHeight() == (2000 * mFormatHeight / mFormatWidth)) {
					// Example: a 1000x1500 page expects a 2000x3000 bitmap, using integer
					// division. On a 1080px wide screen the factor is 0.54 and the reported height
					// is 1620. This local value shadows the mScaleFactor field.
					float mScaleFactor = (1.0f * DeviceUtils
							.getScreenWidthPx(ReaderConfig.mApplicationContext)) / 2000;
					canvas.scale(mScaleFactor, mScaleFactor);
					((BDReaderRootView) (getParent().getParent()))
							.refreshViewHeight((int) (b.getHeight() * mScaleFactor));
				} else {
					// Any other bitmap size uses the scale factor passed to setPageInfo.
					canvas.scale(mScaleFactor, mScaleFactor);
					((BDReaderRootView) (getParent().getParent()))
							.refreshViewHeight((int) (b.getHeight() * mScaleFactor));
				}
				canvas.drawBitmap(b, 0, 0, mPaint);
				drawSuccess = true;
			}
		}
	}

    @Override
    public void redrawPage() {
        drawSuccess = false;
        refresh();

    }


	/**
	 * Always returns true. It calls invalidate only when nothing has been drawn yet and a live
	 * bitmap is cached for this screen; otherwise the call does nothing.
	 */
	public boolean refresh() {
		Bitmap b = ReaderBitmapCacheManager.getInstance().getBitmapFromMemCache(mScreenIndex);
		if (drawSuccess){
			return true;
		}
		if (b != null && !b.isRecycled()){
			invalidate();
		}
		return true;
	}

    @Override
    public void setHasRefresh(boolean hasRefresh) {
        drawSuccess = hasRefresh;

    }


    @Override
    public boolean hasRefresh() {
        return drawSuccess;
    }

}
