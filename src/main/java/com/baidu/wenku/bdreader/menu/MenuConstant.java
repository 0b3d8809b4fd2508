/*
 * Shared reader setting constants: font identifiers as strings, background color slots as indices
 * 0 to 4, a request code for adding a bookmark, and line spacing modes.
 */
package com.baidu.wenku.bdreader.menu;

public class MenuConstant {
    public static final String FONT_DEFAULT        = "FZLTH";   //默认字体
    public static final String FONT_SYSTEM         = "DEFAULT";   //系统字体
    public static final String FONT_FZJT           = "FZJT";   //方正简体
    public static final String FONT_FZKT           = "FZKT";   //方正楷体

    public static final int BACKGROUND_COLOR_0     = 0;
    public static final int BACKGROUND_COLOR_1     = 1;
    public static final int BACKGROUND_COLOR_2     = 2;
    public static final int BACKGROUND_COLOR_3     = 3;
    public static final int BACKGROUND_COLOR_4     = 4;

    public static final int REQ_CODE_ADD_BOOKMARK  = 6;

    /**
     * The spacing modes are ordered: tight is -1, standard 0 and loose 1.
     */
    public static final int TIGHT                  = -1;  //紧凑模式
    public static final int STANDARD               = 0;   //标准模式
    public static final int LOOSE                  = 1;   //宽松模式
}
