package com.baidu.wenku.bdreader.ui.listener;

import android.view.MotionEvent;

/**
 * Receives single taps from reader child views; the result says whether single tap is enabled.
 */
public interface BDReaderTapListener {
    /**
     * View single tap up
     *
     * @param e Single tap up event
     * @return if enable single tap
     */
    boolean onChildViewSingleTapUp(MotionEvent e);
}
