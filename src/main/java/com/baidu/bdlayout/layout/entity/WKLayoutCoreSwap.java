/*
 * Holds a begin and an end page index, set once in the constructor and read through getters; their
 * order is not checked.
 */
package com.baidu.bdlayout.layout.entity;

public class WKLayoutCoreSwap {
    private int mBeginPageIndex;
    private int mEndPageIndex;
    
    public int getBeginPageIndex() {
        return mBeginPageIndex;
    }
    
    public int getEndPageIndex() {
        return mEndPageIndex;
    }
    
    public WKLayoutCoreSwap(int beginPageIndex, int endPageIndex) {
        this.mBeginPageIndex = beginPageIndex;
        this.mEndPageIndex = endPageIndex;
    }
}
