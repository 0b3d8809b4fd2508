package com.baidu.bdlayout.font;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.baidu.bdlayout.font.entity.FontGlyphInfo;

public class FontProcess {

    // 字号单位换算
    public static final int BASE = 100;

    /**
     * 获取字体属性
     * @param fontFamily    字体系列名
     * @param fontType      字形
     * 			默认 Typeface.NORMAL
     * 			加粗   Typeface.BOLD
     * 			斜体   Typeface.ITALIC
     * 			粗斜体  Typeface.BOLD_ITALIC
     * @param fontSize      字号 dip 单位
     * @param str           代码
     * @return
     */
    public static FontGlyphInfo getFontGlyphInfo(String fontFamily, int fontType, int fontSize, String str) {
        Typeface typeFamily = FontUtil.getTypeface(fontFamily);
        Typeface typeFace = Typeface.create(typeFamily, fontType);
        // The size is multiplied by BASE so that the int-truncated metrics keep two extra digits
        // of precision. For example, size 30 becomes text size 3000, and every returned metric is
        // 100 times its value at size 30.
        float fontSize100 = fontSize * BASE;
        return getFontGlyphInfo(typeFace, fontSize100, str);
    }

    /**
     * 获取字体属性
     * @param typeFace    字体
     * @param fontSize      字号 px 单位
     * @param str           代码
     * @return
     */
    public static FontGlyphInfo getFontGlyphInfo(Typeface typeFace, float fontSize, String str) {
        FontGlyphInfo fontGlyphInfo = new FontGlyphInfo();

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(fontSize);
        p.setTypeface(typeFace);
        Paint.FontMetrics fm = p.getFontMetrics();

        Rect rect = new Rect();
        // str must not be null, because str.length() is called on it. An empty str leaves the
        // bounds rect empty.
        p.getTextBounds(str, 0, str.length(), rect);
        fontGlyphInfo.setBoundWidth(rect.right - rect.left);
        fontGlyphInfo.setBoundHeight(rect.bottom - rect.top);

        float fontW = p.measureText(str);
        // The left space is the ink's offset from the pen origin and can be negative when a glyph
        // overhangs.
        fontGlyphInfo.setLeftSpace(rect.left);
        // The advance is truncated to int before the ink's right edge is subtracted.
        fontGlyphInfo.setRightSpace((int)fontW - rect.right);

        // The font height spans ascent to descent (ascent is negative). It excludes the top/bottom
        // extremes and leading.
        fontGlyphInfo.setFontHeight((int)(fm.descent - fm.ascent));
        fontGlyphInfo.setCode(str);

        return fontGlyphInfo;
    }

    /**
     * 获取字符串的宽度
     * @param fontFamily	字体系列名
     * @param fontType		字形
     * 			默认   Typeface.NORMAL
     * 			加粗   Typeface.BOLD
     * 			斜体   Typeface.ITALIC
     * 			粗斜体  Typeface.BOLD_ITALIC
     * @param fontSize	字号 dip 单位
     * @param str			字符串
     * @return
     */
    public static int getFontWidth(String fontFamily, int fontType, int fontSize, String str) {
        Typeface typeFamily = FontUtil.getTypeface(fontFamily);
        Typeface typeFace = Typeface.create(typeFamily, fontType);

        // Same BASE scaling as getFontGlyphInfo, so the returned width is 100 times the width at
        // fontSize. It is truncated toward zero.
        float fontSize100 = fontSize * BASE;

        Paint p1 = new Paint();
        p1.setTypeface(typeFace);
        p1.setTextSize(fontSize100);
        p1.setAntiAlias(true);
        p1.setDither(true);
        p1.setFilterBitmap(true);

        float fontW = p1.measureText(str);
        return (int)fontW;
    }
}
