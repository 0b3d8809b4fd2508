/*
 * Holds a reader theme's layout and colour settings as mutable fields with plain getters and
 * setters; nothing is computed or validated, and callers read and write some fields directly.
 */
package com.baidu.wenku.bdreader.theme;

import com.baidu.wenku.reader.R;

public class BDBookTheme {
	public static final int THEME_1 = 0;
	public static final int THEME_2 = 1;
	public static final int THEME_3 = 2;
	public static final int THEME_4 = 3;

	public static final int THEME_DEFAULT = THEME_1;

	private static final int[] SONLINEBACKGROUNDS = {
			R.drawable.reader_bg_clip_1,
			R.drawable.reader_bg_clip_4,
			R.drawable.reader_bg_clip_2,
			R.drawable.onlinereader_bg_4
	};
	
	/**
	 * Starts at THEME_DEFAULT, which is THEME_1, so a new theme has index 0.
	 */
	public int mThemeIndex = THEME_DEFAULT;
	/**
	 * Public and separate from the private mLineSpacing below; setLineSpacing and getLineSpacing
	 * touch only mLineSpacing, so this field keeps its 120 unless set directly.
	 */
	public float mLineSpace = 120f;
	public float mParagraphSpace = 0;
	public float mWordSpace = 0;
	/**
	 * Kerning, line spacing and paragraph spacing are private, start at 0 and change only through
	 * their setters.
	 */
	private float mKerning = 0f;
    private float mLineSpacing = 0f;
    private float mParagraphSpacing = 0f;
	public String mFontFamily = "";
	public float mFontSize = 0f;
	/**
	 * The colour fields are ARGB ints starting at 0xFFFFFFFF, which is opaque white; the
	 * background colour alone is private and reached only through its accessors.
	 */
	public int mTextColor = 0xFFFFFFFF;
	private int mBackgroundColor = 0xFFFFFFFF;
	public int mHeaderColor = 0xFFFFFFFF;

	public void setKerning(float kerning) {
        mKerning = kerning;
    }

    public float getKerning() {
        return mKerning;
    }

    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
    }

    public float getLineSpacing() {
        return mLineSpacing;
    }

    public void setParagraphSpacing(float paragraphSpacing) {
        mParagraphSpacing = paragraphSpacing;
    }

    public float getParagraphSpacing() {
        return mParagraphSpacing;
    }

    public void setFontFamily(String fontFamily) {
        mFontFamily = fontFamily;
    }

	public String getFontFamily() {
		return mFontFamily;
	}

	public void setFontSize(float fontSize) {
        mFontSize = fontSize;
    }

	public float getFontSize() {
		return mFontSize;
	}

	public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

	public int getTextColor() {
		return mTextColor;
	}

	public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setHeaderColor(int headerColor) {
        mHeaderColor = headerColor;
    }

	public int getHeaderColor(){
		return mHeaderColor;
	}
}
