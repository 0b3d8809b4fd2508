/*
 * Callbacks for page changes, pages added before or after, and resets.
 */
package com.baidu.bdlayout.ui.listener;

public interface PageStateChangedListener {
    void onPageChange();

    void onNextPageAdded();

    void onPrePageAdded();

    void onResetLastPage();
}
