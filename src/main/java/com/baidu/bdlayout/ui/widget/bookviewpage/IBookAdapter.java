/*
 * Operations a book page adapter provides for page count, refresh and folded state.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage;

public interface IBookAdapter {

    void setNeedFolded(boolean isFolded);

    int getPageCount();

    /*通知数据更改刷新数据*/
    void toNotifyDataSetChanged();

    boolean isReaderPageFolded();

    void autoSetPageCount(int minus);

    void expandView();
}
