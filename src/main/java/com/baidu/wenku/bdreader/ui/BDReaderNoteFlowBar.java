/*
 * An empty RelativeLayout subclass whose three constructors only pass their arguments to the
 * superclass, so it behaves like a plain RelativeLayout.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BDReaderNoteFlowBar extends RelativeLayout {

	public BDReaderNoteFlowBar(Context context) {
		super(context);
	}

	public BDReaderNoteFlowBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BDReaderNoteFlowBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
