/*
 * Places a coloured rectangle over a text area of the page. setUI pads the incoming rect by a
 * style-dependent amount and converts it with DeviceUtils.dip2px and the reader padding offset. It
 * then sizes this layout and an inner view through setSize, and colours the layout by night mode
 * and theme index. bindData stores a tag and applies style 0. getRect returns the last converted
 * rect, which is null until setUI has run.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.baidu.wenku.reader.R;

public class BDReaderNoteRectButton extends RelativeLayout {

	/**
	 * Converted rect from the last setUI call; null before the first call.
	 */
	private Rect rectPX;
	private View mBgView;
	/**
	 * Caller-supplied tag that is only stored and returned.
	 */
	private int mNotationTag;

	public BDReaderNoteRectButton(Context context) {
		super(context);
		init();
	}

	public BDReaderNoteRectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BDReaderNoteRectButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Fixed value of 30, used as the pixel height of the inner strip in setSize.
	 */
	private int getFontSizePX() {
		return 30;
	}

	private void init() {
		mBgView = new View(getContext());
		addView(mBgView);
	}

	public Rect getRect() {
		return rectPX;
	}

	public int getNotationTag() {
		return mNotationTag;
	}

	/**
	 * Style 0 takes the last branch of setUI, so the rect is padded and lineDistance is applied.
	 */
	public void bindData(int notationTag, Rect textAreaRectPX, int lineDistance) {
		mNotationTag = notationTag;
		setUI(0, textAreaRectPX, lineDistance);
	}

	/**
	 * Style 1 uses the rect unchanged, style 4 adds the NoteGlobalDefine offsets, and every other
	 * value, including 0, pads the rect by 1 at the top and bottom and 6 at each side. All styles
	 * except 1 write the padding into textAreaRectPX itself, so the caller's Rect changes and
	 * passing the same Rect twice pads it twice.
	 */
	public void setUI(int isFrontStyle, Rect textAreaRectPX, int lineDistance) {
		Rect rect;
		if (isFrontStyle == 1) {
			rect = textAreaRectPX;
			rectPX = DeviceUtils.dip2px(getContext().getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
			setSize(rectPX, 0, false);
			if (BDReaderState.isNightMode) {
				setBackgroundColor(getResources().getColor(R.color.select_color_black));
			} else {
				int mIndex = BDBookThemeManager.getInstance().getBackgroundColor();
				switch (mIndex) {
				case 1:
					setBackgroundColor(getResources().getColor(R.color.select_color_yellow));
					break;
				case 2:
					setBackgroundColor(getResources().getColor(R.color.select_color_pink));
					break;
				case 3:
					setBackgroundColor(getResources().getColor(R.color.select_color_green));
					break;
				case 4:
					setBackgroundColor(getResources().getColor(R.color.select_color_black));
					break;
				default:
					setBackgroundColor(getResources().getColor(R.color.select_color_white));
					break;
				}
			}
			return;
		} else if (isFrontStyle == 4) {
			textAreaRectPX.top = textAreaRectPX.top + NoteGlobalDefine.RETRIEVAL_RECT_OFFSET_TOP;
			textAreaRectPX.left = textAreaRectPX.left - NoteGlobalDefine.RETRIEVAL_RECT_OFFSET_LEFT;
			textAreaRectPX.right = textAreaRectPX.right + NoteGlobalDefine.RETRIEVAL_RECT_OFFSET_RIGHT;
			textAreaRectPX.bottom = textAreaRectPX.bottom + NoteGlobalDefine.RETRIEVAL_RECT_OFFSET_BOTTOM;
			rect = textAreaRectPX;
			rectPX = DeviceUtils.dip2px(getContext().getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
			setSize(rectPX, 0, false);
			if (BDReaderState.isNightMode) {
				// The colours here come from strings in NoteGlobalDefine, parsed on every call,
				// and not from the theme index.
				setBackgroundColor(Color.parseColor(NoteGlobalDefine.RETRIEVAL_RECT_COLOR_NIGHT));
			} else {
				setBackgroundColor(Color.parseColor(NoteGlobalDefine.RETRIEVAL_RECT_COLOR));
			}
			return;
		} else {
			// Example: left 100, top 40, right 200, bottom 60 becomes 94, 39, 206, 61 before
			// conversion.
			textAreaRectPX.top = textAreaRectPX.top - 1;
			textAreaRectPX.left = textAreaRectPX.left - 6;
			textAreaRectPX.right = textAreaRectPX.right + 6;
			textAreaRectPX.bottom = textAreaRectPX.bottom + 1;
			rect = textAreaRectPX;
			rectPX = DeviceUtils.dip2px(getContext().getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
			// This branch alone passes lineDistance and turns on the centred inner strip.
			setSize(rectPX, lineDistance, true);
			if (BDReaderState.isNightMode) {
				setBackgroundColor(getResources().getColor(R.color.select_color_black));
			} else {
				int mIndex = BDBookThemeManager.getInstance().getBackgroundColor();
				switch (mIndex) {
				case 1:
					setBackgroundColor(getResources().getColor(R.color.select_color_yellow));
					break;
				case 2:
					setBackgroundColor(getResources().getColor(R.color.select_color_pink));
					break;
				case 3:
					setBackgroundColor(getResources().getColor(R.color.select_color_green));
					break;
				case 4:
					setBackgroundColor(getResources().getColor(R.color.select_color_black));
					break;
				default:
					setBackgroundColor(getResources().getColor(R.color.select_color_white));
					break;
				}
			}
		}
	}

	/**
	 * The layout is made 2 * lineDistancePX taller than the rect and moved up by lineDistancePX,
	 * so the rect sits in its middle. mBgView is then placed lineDistancePX + bgTop down inside
	 * the layout.
	 */
	private void setSize(Rect rcPX, int lineDistance,
			boolean hasUdl) {

		int lineDistancePX = (int) DeviceUtils.dip2px(getContext(), lineDistance);
		int width = rcPX.width();
		int height = rcPX.height() + lineDistancePX * 2;
		int bgHeight = rcPX.height();
		// Vertically center a font-sized background strip inside the rect
		int bgTop = 0;
		if (hasUdl) {
			// For a rect 50 px high, bgTop = (50 - 30) / 2 = 10. A rect shorter than 30 px gives a
			// negative value, which is then clamped to 0.
			bgTop = (rcPX.height() - getFontSizePX()) / 2;
			if (bgTop <= 0) {
				bgTop = 0;
			}
			// The strip is 30 px plus 2 dip high, whatever the rect height. Without the flag the
			// strip is the full rect height and bgTop stays 0.
			bgHeight = getFontSizePX() + DeviceUtils.dip2pxforInt(getContext(), 2);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		// With lineDistancePX 10 and a rect top of 300, the layout starts at 290 and is the rect
		// height plus 20 tall.
		layoutParams.setMargins(rcPX.left, rcPX.top - lineDistancePX, 0, 0);
		setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(rcPX.width(), bgHeight);
		// In that example the strip starts 10 + 10 = 20 px into the layout, which is 10 px below
		// the rect's top.
		rl.setMargins(0, lineDistancePX + bgTop, 0, 0);
		mBgView.setLayoutParams(rl);
	}
}
