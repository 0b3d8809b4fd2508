/*
 * Contract for reader page body views: receive page info, then trigger or force a redraw and
 * report whether the page has been drawn.
 */
package com.baidu.wenku.bdreader.ui;

public interface BDReaderBaseBodyView {
    public void redrawPage();

    public boolean refresh();

    public void setHasRefresh(boolean hasRefresh);

    public boolean hasRefresh();

    public void setPageInfo(int screenIndex, float scaleFactor, int width, int height);

}
