/*
 * Pages through the album and adds double-tap zoom, pinch zoom and panning for the current
 * AlbumImage on top of ViewPager swiping. The current page comes from
 * BaseAlbumAdapter.getPrimaryItem, so the adapter must be of that type. Each touch goes first to
 * the gesture detector, then to the pan and pinch handling. It reaches ViewPager only when the
 * image did not take a horizontal drag.
 */
package com.baidu.wenku.bdreader.ui.widget.album.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AlbumPager extends ViewPager {
	private static final String TAG = AlbumPager.class.getSimpleName();
	private GestureDetector mGestureDetector;
	private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = getSelectedView();
			if (view instanceof AlbumImage) {
				AlbumImage pic = (AlbumImage) view;
				float scale = pic.getScale();
				float scaleRate = pic.getScaleRate();
				// Switches between fit and 1.5 times fit over 200 ms. Below fit, or at 1.5 times
				// fit or more, it returns to fit; otherwise it zooms to 1.5 times fit.
				if (scale < scaleRate) {
					pic.zoomTo(pic.getScaleRate(), 200);
				} else if (scaleRate * 1.5f <= scale) {
					pic.zoomTo(pic.getScaleRate(), 200);
				} else {
					pic.zoomTo(pic.getScaleRate() * 1.5f, 200);
				}
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Clicks arrive only through confirmed single taps, because setOnClickListener below
			// stores the listener here instead of registering it with View.
			if (mOnClickListener != null) {
				mOnClickListener.onClick(AlbumPager.this);
			}
			return false;
		}
	};
	private float x0;
	private float y0;
	private float mValue;
	private float mScale;
	private BaseAlbumAdapter mAdapter;
	OnClickListener mOnClickListener;

	public AlbumPager(Context context) {
		super(context);
		init();
	}

	public AlbumPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		View child = getSelectedView();
		boolean avoidTouch = false;

		if (child instanceof AlbumImage) {
			AlbumImage pic = (AlbumImage) child;
			if (pic.getImageBitmap() == null) {
				return super.onTouchEvent(event);
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Pinch is measured against the scale at the first finger down. Resetting mValue
				// makes the next two-finger move set a new baseline distance.
				mValue = 0;
				mScale = pic.getScale();
				x0 = event.getX();
				y0 = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 2) {
					float scale = 0;
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					scale = (float) Math.sqrt(x * x + y * y);
					if (mValue == 0) {
						mValue = scale;
					} else {
						// The new scale is the distance ratio times the start scale: a baseline of
						// 200 px growing to 300 px at start scale 1.6 asks for 2.4. cx and cy work
						// out to the first pointer's position.
						scale = scale / mValue;
						float cx = x + event.getX(1);
						float cy = y + event.getY(1);

						pic.zoomTo(scale * mScale, cx, cy);
					}
				} else if (event.getPointerCount() == 1) {
					float x = event.getX();
					float y = event.getY();

					float dx = x - x0;
					float dy = y - y0;

					x0 = x;
					y0 = y;

					// get scaled x-axis and y-axis
					float scale = pic.getScale();
					float scaledWidth = scale * pic.getImageWidth();
					float scaledHeight = scale * pic.getImageHeight();

					Matrix matrix = pic.getImageMatrix();
					float[] values = new float[9];
					matrix.getValues(values);

					// The image edges come from the matrix translation plus the scaled bitmap
					// size.
					float left = values[Matrix.MTRANS_X];
					float right = left + scaledWidth;
					float top = values[Matrix.MTRANS_Y];
					float bottom = top + scaledHeight;

					// move the image only while it still extends beyond the edge,
					// otherwise leave the horizontal drag to the pager
					if (dx > 0) {
						// For example, with left at -100, a dx of 30 gives -70, so the image moves
						// and the event is consumed. A dx of 150 would leave a gap, so dx becomes
						// 0 and the pager may swipe.
						if (left + dx < 0) {
							avoidTouch = true;
						} else {
							dx = 0;
						}
					} else if (dx < 0 && right + dx > pic.getWidth()) {
						avoidTouch = true;
					} else {
						dx = 0;
					}

					// Vertical drags follow the same edge rule but never stop the pager from
					// receiving the event.
					if (dy > 0) {
						if (!(top + dy < 0)) {
							dy = 0;
						}
					} else if (!(dy < 0) || !(bottom + dy > pic.getHeight())) {
						dy = 0;
					}
					pic.postTranslate(dx, dy);

					if (avoidTouch) {
						return avoidTouch;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		}

		avoidTouch = super.onTouchEvent(event);

		return avoidTouch;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setAdapter(PagerAdapter adapter) {
		try {
			// Any other adapter type throws ClassCastException here, which is caught and logged.
			// mAdapter then keeps its previous value, and the adapter is still installed.
			this.mAdapter = (BaseAlbumAdapter) adapter;
		} catch (Exception e) {
			Log.e(TAG, "must use AlbumAdapter or its sub-class");
		}
		super.setAdapter(adapter);
	}

	public View getSelectedView() {
		return mAdapter == null ? null : mAdapter.getPrimaryItem();
	}

	@Override
	public void setOnClickListener(View.OnClickListener lis) {
		mOnClickListener = lis;
	}
}
