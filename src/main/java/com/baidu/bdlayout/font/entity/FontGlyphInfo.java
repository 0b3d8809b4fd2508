/*
 * Holds one glyph's measured spacing, bounds and line height as plain settable fields.
 * changeToArray packs the five metrics into a fixed order for consumers that take them as an int
 * array.
 */
package com.baidu.bdlayout.font.entity;

/**
 * Metrics of one glyph, as measured by FontProcess.
 */
public class FontGlyphInfo {
    /**
     * The glyph's code as a string; it is not part of changeToArray.
     */
    private String mCode;
    private int mLeftSpace;
    private int mRightSpace;
    private int mBoundWidth;
    private int mBoundHeight;
    private int mFontHeight;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public int getLeftSpace() {
        return mLeftSpace;
    }

    public void setLeftSpace(int leftSpace) {
        mLeftSpace = leftSpace;
    }

    public int getRightSpace() {
        return mRightSpace;
    }

    public void setRightSpace(int rightSpace) {
        mRightSpace = rightSpace;
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    public void setBoundWidth(int boundWidth) {
        mBoundWidth = boundWidth;
    }

    public int getBoundHeight() {
        return mBoundHeight;
    }

    public void setBoundHeight(int boundHeight) {
        mBoundHeight = boundHeight;
    }

    public int getFontHeight() {
        return mFontHeight;
    }

    public void setFontHeight(int fontHeight) {
        mFontHeight = fontHeight;
    }

    /**
     * Left space, right space, bound width, bound height, font height.
     */
    public int[] changeToArray() {
        // Index order is fixed and readers depend on it: left 2, right 3, bound 10 × 12 and font
        // height 14 give [2, 3, 10, 12, 14].
        return new int[] {mLeftSpace, mRightSpace, mBoundWidth, mBoundHeight, mFontHeight};
    }
}
