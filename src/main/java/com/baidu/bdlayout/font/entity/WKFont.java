package com.baidu.bdlayout.font.entity;

/**
 * The field defaults (size 30, opaque black ARGB) are always overwritten, because the only
 * constructor assigns every field.
 */
public class WKFont {
    /**
     * 系列族family
     */
    public String mFamily;
    /**
     * 字号size
     */
    public int mSize = 30;
    /**
     * 是否加粗
     */
    public boolean mBold;
    /**
     * 是否斜体
     */
    public boolean mItalic;
    /**
     * font颜色
     */
    public int mColor = 0xff000000;

    /**
     * 构造函数
     * @param family    字体系列族
     * @param size          字体大小
     * @param bold          字体是否加粗
     * @param italic    字体是否倾斜
     * @param color     字体颜色
     */
    public WKFont(String family, int size, boolean bold, boolean italic, int color) {
        mFamily = family;
        mSize = size;
        mBold = bold;
        mItalic = italic;
        mColor = color;
    }
}
