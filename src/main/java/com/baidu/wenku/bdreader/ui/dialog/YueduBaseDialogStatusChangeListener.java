/*
 * Two no-argument callbacks: one for showing, one for dismissing.
 */
package com.baidu.wenku.bdreader.ui.dialog;

public interface YueduBaseDialogStatusChangeListener {

    void onShow();

    void onDismiss();
}
