/*
 * Holds one layout configuration: screen size, font family, scale factors for font size, line
 * height, paragraph spacing and kerning, text color, file count, ad flag, flip mode, hyphenation
 * and flow type. It has no setters, so values stay as the constructor set them. hashString joins
 * all fifteen fields into one comma-separated string and passes it to StringUtils.md5. equals
 * compares those results, so two styles match only when every field formats identically, including
 * the fixed engine name and version.
 */
package com.baidu.bdlayout.layout.entity;

import com.baidu.bdlayout.base.util.StringUtils;

/**
 * 排版样式
 */
public class WKLayoutStyle {
    /**
     * 排版引擎的名字
     */
    private String mLayoutEngineType = "bdlayout";
    /**
     * 排版引擎的版本号
     */
    private String mLayoutEngineVersion = "1.0";

    /**
     * 屏宽
     */
    private int mScreenWidth;
    /**
     * 屏高
     */
    private int mScreenHeight;
    /**
     * 字族
     */
    private String mFontFamily;
    /**
     * 字号
     */
    private float mFontSizePercent = 1f;
    /**
     * 行间距
     */
    private float mLineHeightPercent = 1f;
    /**
     * 段落距
     */
    private float mParagraphHeightPercent = 1f;
    /**
     * 字距
     */
    private float mKerningPercent = 1f;
    /**
     * 字色
     */
    private int mTextColor = -1;
    /**
     * 文件数
     */
    private int mFileCount = -1;


    /**
     * 是否包含广告
     */
    private boolean mScreenAD = false;
    /**
     * 翻页模式
     */
    private String mFlipMode;
    /**
     * 用于声明Layout实例属于哪种Flowtype
     */
    private int mFlowType = 0;


    /**
     * 是否启用连字符
     */
    private boolean mHyphen = true;

    public String getLayoutEngineType() {
        return mLayoutEngineType;
    }

    public String getLayoutEngineVersion() {
        return mLayoutEngineVersion;
    }

    public String getFontFamily() {
        return mFontFamily;
    }

    /**
     * Ignores mFontFamily and all other state, returning the same literal on every call, as
     * getInscribedFontFamily does.
     */
    public String getTitleFontFamily() {
        return "";
    }

    public String getInscribedFontFamily() {
        return "";
    }

    public String getFlipMode() {
        return mFlipMode;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Floats come in a different order than the fields are declared: line height, paragraph height
     * and kerning precede font family and font size, so positional callers must follow this order.
     * All thirteen assigned fields lose their initializer defaults here; only engine type and
     * version keep theirs.
     */
    public WKLayoutStyle(int screenWidth, int screenHeight, float lineHeightPercent, float paragraphHeightPercent, float kerningPercent, String fontFamily, float fontSizePercent, int textColor, int fileCount, boolean screenAD, String flipMode, boolean hyphen, int flowType) {
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        this.mFontFamily = fontFamily;
        this.mFontSizePercent = fontSizePercent;
        this.mLineHeightPercent = lineHeightPercent;
        this.mParagraphHeightPercent = paragraphHeightPercent;
        this.mKerningPercent = kerningPercent;
        this.mTextColor = textColor;
        this.mFileCount = fileCount;
        this.mScreenAD = screenAD;
        this.mFlipMode = flipMode;
        this.mHyphen = hyphen;
        this.mFlowType = flowType;
    }

    public float getFontSizePercent() {
        return mFontSizePercent;
    }

    public float getLineHeightPercent() {
        return mLineHeightPercent;
    }

    public float getParagraphHeightPercent() {
        return mParagraphHeightPercent;
    }

    public float getKerningPercent() {
        return mKerningPercent;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getFileCount() {
        return this.mFileCount;
    }

    public boolean getScreenAD() {
        return this.mScreenAD;
    }

    public boolean getHyphen() {
        return this.mHyphen;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is already false for null, so the explicit null test only returns early;
        // subclass instances pass and are compared by hashString.
        if (o == null || !(o instanceof WKLayoutStyle)) return false;
        return hashString().equals(((WKLayoutStyle) o).hashString());
    }

    public String hashString() {
        // Field order is fixed. A 1080x1920 style with all scale factors 1.0 formats as
        // "bdlayout,1.0,1080,1920,1.0,1.0,1.0,..." before hashing. Null strings are written as
        // "null", and reordering or adding a field changes every resulting value.
        return StringUtils.md5(String.format(
          "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
          mLayoutEngineType,
          mLayoutEngineVersion,
          mScreenWidth,
          mScreenHeight,
          mLineHeightPercent,
          mParagraphHeightPercent,
          mKerningPercent,
          mFontFamily,
          mFontSizePercent,
          mTextColor,
          mFileCount,
          mScreenAD,
          mFlipMode,
          mHyphen,
          mFlowType
        ));
    }

    @Override
    public String toString() {
        // Prints only eleven fields, leaving out engine name, version, file count and the ad flag,
        // so equal output here does not imply equals returns true.
        return String.format("{ mScreenWidth: %s, mScreenHeight: %s, mLineHeightPercent: %s, mParagraphHeightPercent: %s, mKerningPercent: %s, mFontFamily: %s, mFontSizePercent: %s, mTextColor: %s, mFlipMode: %s, mHyphen: %s, mFlowType: %s }", mScreenWidth, mScreenHeight, mLineHeightPercent, mParagraphHeightPercent, mKerningPercent, mFontFamily, mFontSizePercent, mTextColor, mFlipMode, mHyphen, mFlowType);
    }
}
