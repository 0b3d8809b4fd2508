/*
 * Draws one reader screen's cached page bitmap at its natural size. When the view sits inside a
 * BDReaderRootView, it reports the bitmap height and asks that view to refresh its background.
 * Only the screen index from setPageInfo is kept, and refresh, redrawPage and the drawSuccess flag
 * work as in the format view.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.wenku.bdreader.ReaderBitmapCacheManager;

public class BDReaderBodyView extends View implements BDReaderBaseBodyView {

	private Paint mPaint;

	private int mScreenIndex;

	private boolean drawSuccess = false;

	public BDReaderBodyView(Context context) {
		super(context);
		init();
	}

	public BDReaderBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BDReaderBodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
	}

	/**
	 * The scale factor and format size are ignored, so the bitmap is drawn unscaled.
	 */
	public void setPageInfo(int index, float scaleFactor, int width, int height) {
		mScreenIndex = index;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mScreenIndex >= 0) {
			Bitmap b = ReaderBitmapCacheManager.getInstance()
					.getBitmapFromMemCache(mScreenIndex);
			if (b != null && !b.isRecycled()) {
				canvas.drawBitmap(b, 0, 0, mPaint);
				drawSuccess = true;
				// The parent checks let the view draw outside a reader root without casting. The
				// height reported is the unscaled bitmap height.
				if(getParent()!= null) {
					if (getParent().getParent() instanceof  BDReaderRootView){
						((BDReaderRootView) (getParent().getParent())).refreshViewHeight(b.getHeight());
						((BDReaderRootView) (getParent().getParent())).refreshBackground();
					}
				}
			}
		}
	}

	@Override
    public void redrawPage() {
	    drawSuccess = false;
	    refresh();
    }

	/**
	 * Always returns true. It invalidates only while drawSuccess is false and a live bitmap for
	 * this screen is cached.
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
