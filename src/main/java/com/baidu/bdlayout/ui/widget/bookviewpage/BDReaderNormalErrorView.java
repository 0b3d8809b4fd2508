/*
 * Fallback page used when no page listener is registered: a white page with a single centred
 * message asking the reader to reopen the book. It reports the index given through setPageIndex
 * and never reports itself ready for a page turn.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdlayout.ui.base.BDReaderNormalViewBase;

public class BDReaderNormalErrorView extends BDReaderNormalViewBase {

	public BDReaderNormalErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BDReaderNormalErrorView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		TextView textView = new TextView(context);
		textView.setText("发生异常,请重新打开图书重试");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The two centre rules together place the text in the middle of the page.
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		addView(textView);

		setBackgroundColor(Color.WHITE);
	}

	@Override
	public void setTransparentTouch(boolean isTransparentTouch) {
	}

	@Override
	public boolean isPageReadey(boolean bTurnToNext) {
		// Returns false for both directions, so this page never reports being ready to turn.
		return false;
	}

    @Override
    public int getPageIndex() {
        // mScreenIndex is inherited; in this class it is set only through setPageIndex.
        return mScreenIndex;
    }

	public void setPageIndex(int pageIndex) {
		mScreenIndex = pageIndex;
	}
}
