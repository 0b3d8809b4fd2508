/*
 * Maps the current reader theme to resource ids and colors for the page background, the page-turn
 * watermark overlays and code blocks. Each getter first checks BDReaderState.isNightMode and, if
 * it is set, returns a fixed night value. Otherwise it reads the theme index from
 * BDBookThemeManager.getBackgroundColor and uses it to pick from a five-entry table. Out-of-range
 * indices fall back either to the first entry or to 0, depending on the getter.
 */
package com.baidu.wenku.bdreader.base;

import android.content.Context;

import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.baidu.wenku.bdreader.ui.BDReaderState;
import com.baidu.wenku.reader.R;

public class ReaderConfigHelper {

    /**
     * All five tables share one index order, so a single theme index selects matching entries
     * across them. Adding a theme means extending every table at the same position.
     */
    private static final int[] CREADERBACKGROUNDS = {R.color.reader_page_background_white,
            R.color.reader_page_background_yellow, R.color.reader_page_background_pink, R.color.reader_page_background_green, R.color.reader_page_background_black};
    private static final int HCODETRANSPARENT_NIGHT = R.drawable.bdreader_code_transparent_horizontal_night;
    private static final int[] HCODETRANSPARENT = {R.drawable.bdreader_code_transparent_horizontal_1, R.drawable.bdreader_code_transparent_horizontal_2,
            R.drawable.bdreader_code_transparent_horizontal_3, R.drawable.bdreader_code_transparent_horizontal_4, R.drawable.bdreader_code_transparent_horizontal_5};

    private static final int HCODETRANSPARENTVERTIAL_NIGHT = R.drawable.bdreader_code_transparent_vertical_night;
    private static int[] VCODETRANSPARENT = {R.drawable.bdreader_code_transparent_vertical_1, R.drawable.bdreader_code_transparent_vertical_2,
            R.drawable.bdreader_code_transparent_vertical_3, R.drawable.bdreader_code_transparent_vertical_4, R.drawable.bdreader_code_transparent_vertical_5};

    /**
     * These are ARGB color values returned as they are, unlike the tables above, which hold
     * resource ids.
     */
    private static final int CODE_BACKGROUND_COLOR_NIGHT = 0xff111111;
    private static final int CODE_READER_BACKGROUND_COLOR_NIGHT = 0x33333333;

    private static final int[] CODE_BACKGROUND_COLORS = {0xFFfcfcf7, 0xFFfcfcf7, 0xFFfcfcf7, 0xFFfcfcf7, 0xFFfcfcf7};
    private static final int[] CODE_READER_BACKGROUND_COLORS = {0x33ffffff, 0x33f3fce6, 0x33fcf8f7, 0x33fcf4e6, 0x33eec994};

    /**
     * 获取阅读器样式
     */
    public static int getCustomizedBackground(int index) {
        // For example, index 2 gives the pink color id, while -1 or 5 gives the first entry.
        return (index >= 0 && index < CREADERBACKGROUNDS.length) ? CREADERBACKGROUNDS[index] : CREADERBACKGROUNDS[0];
    }

    /**
     * 获取阅读器样式
     * 在不同主题模式下，可以选用不同样式
     */
    public static int getCustomizedBackground() {
        int index = 0;
        if (BDReaderState.isNightMode) {
            // The night branch returns the black color id directly and skips the table lookup.
            index = R.color.reader_page_background_black;
        } else {
            // The theme manager's value is treated as a table index, not as a color, and is
            // converted to a resource id on the next line.
            index = BDBookThemeManager.getInstance().getBackgroundColor();
            index = getCustomizedBackground(index);
        }
        return index;
    }


    /**
     * 获取横版翻页动画的蒙层水印图片
     */
    public static int getCustomizedCodeTransparentHorizontal() {
        int index = 0;
        if (BDReaderState.isNightMode) {
            index = HCODETRANSPARENT_NIGHT;
        } else {
            index = BDBookThemeManager.getInstance().getBackgroundColor();
            // An out-of-range index yields 0 here instead of the first drawable, so callers get no
            // drawable id for it.
            index = (index >= 0 && index < HCODETRANSPARENT.length) ? HCODETRANSPARENT[index] : 0;
        }
        return index;
    }

    /**
     * 获取竖版翻页动画的蒙层水印图片
     */
    public static int getCustomizedCodeTransparentVertical() {
        int index = 0;
        if (BDReaderState.isNightMode) {
            index = HCODETRANSPARENTVERTIAL_NIGHT;
        } else {
            index = BDBookThemeManager.getInstance().getBackgroundColor();
            // Same lookup as the horizontal case, but against the vertical drawables and their own
            // night drawable.
            index = (index >= 0 && index < VCODETRANSPARENT.length) ? VCODETRANSPARENT[index] : 0;
        }
        return index;
    }


    /**
     * 获取当前阅读主题下的代码背景颜色
     */
    public static int getCodeBackgroundColor(Context appContext) {
        int index = 0;
        if (BDReaderState.isNightMode) {
            index = CODE_BACKGROUND_COLOR_NIGHT;
        } else {
            index = BDBookThemeManager.getInstance().getBackgroundColor();
            // Every day-mode entry in CODE_BACKGROUND_COLORS holds the same value, so any valid
            // index gives the same color as the fallback.
            index = (index >= 0 && index < CODE_BACKGROUND_COLORS.length) ? CODE_BACKGROUND_COLORS[index] : CODE_BACKGROUND_COLORS[0];
        }
        return index;
    }

    public static int getCodeReaderBackgroundColor() {
        int index = 0;
        if (BDReaderState.isNightMode) {
            index = CODE_READER_BACKGROUND_COLOR_NIGHT;
        } else {
            index = BDBookThemeManager.getInstance().getBackgroundColor();
            // For example, index 4 gives 0x33eec994, and an unknown index gives the first entry,
            // 0x33ffffff.
            index = (index >= 0 && index < CODE_READER_BACKGROUND_COLORS.length) ? CODE_READER_BACKGROUND_COLORS[index] : CODE_READER_BACKGROUND_COLORS[0];
        }
        return index;
    }


}
