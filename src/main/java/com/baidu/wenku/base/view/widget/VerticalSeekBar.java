/*
 * A SeekBar drawn and used vertically. Width and height are swapped in measuring and sizing, and
 * the canvas is rotated a quarter turn before the base class draws. Touches map the finger's Y
 * position to progress and report to a listener kept in this class. onTouchEvent calls that
 * listener directly, so one must be set before the user touches the bar.
 */
package com.baidu.wenku.base.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener onChangeListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Keeps the listener here instead of passing it to the base class, so only onTouchEvent
	 * reports to it.
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		onChangeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swaps the axes so the base class lays out its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-runs the size callback so the base class recomputes thumb placement for the new
		// progress in the rotated layout.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onDraw(Canvas c) {
		// 将SeekBar旋转90度
		c.rotate(90);
		// The quarter-turn rotation moves content out of the view's bounds, and shifting by the
		// width brings it back into view.
		c.translate(0, -getWidth());

		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Progress is the touch's share of the height times max. With max 100 and height 400,
			// y 100 gives 25.
			setProgress((int) (getMax() * event.getY() / getHeight()));
			onChangeListener.onStartTrackingTouch(this);
			break;
		case MotionEvent.ACTION_UP:
			setProgress((int) (getMax() * event.getY() / getHeight()));
			onChangeListener.onStopTrackingTouch(this);
			break;
		case MotionEvent.ACTION_MOVE:
			setProgress((int) (getMax() * event.getY() / getHeight()));
			onChangeListener.onProgressChanged(this,
					(int) (getMax() * event.getY() / getHeight()), true);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		return true;
	}
}
