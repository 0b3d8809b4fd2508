/*
 * Callback supplied by the host so the reader can find its theme, style and hyphenation files, the
 * stored theme pool text, the font folder and the user's current display choices.
 * BDBookThemeManager and FontManager reach it through ReaderAPI's component.
 */
package com.baidu.wenku.bdreader.theme.listener;

public interface BDReaderBookThemeConstantsListener {
    /**
     * 获取主题样式文件名
     */
    String onGetThemeFileName();

    /**
     * 获取文档样式文件名
     */
    String onGetCommonStyleFileName();

    /**
     * 获取文档缺省样式文件名
     */
    String onGetGeneralStyleFileName();

    /**
     * 获取断字文件路径
     */
    String onGetHyphenPath();

    /**
     * 获取主题文件名--在线文档优先取此文件初始化排版主题
     */
    String onGetOnlineThemeFileName();

    /**
     * 获取文档样式文件名--在线文档优先取此文件初始化排版样式
     */
    String onGetOnlineCommonStyleFileName();

    /**
     * 获取文档缺省样式文件名--在线文档优先取此文件初始化排版样式
     */
    String onGetOnlineGeneralStyleFileName();

    /**
     * 获取主题池内容
     */
    String onGetThemePool();

    /**
     * 保存主题池内容
     *
     * @param content 主题池内容
     */
    void onSaveThemePool(String content);

    /**
     * 获取标题栏颜色值
     *
     * @return 颜色值（index从0开始）：1.灰色 2.褐色 3.红色 4.绿色 5.夜间模式的颜色值
     */
    int[] onGetHeaderStyleColors();

    /**
     * 获取夜间模式标题栏颜色值
     */
    int onGetHeaderStyleNightColor();

    /**
     * 获取背景色
     */
    int onGetBackgroundColor();

    /**
     * 获取字号大小
     */
    int onGetFontSize();

    /**
     * Index into the theme pool's layout spacing pool; getTheme uses 0 when no listener is set.
     */
    int onGetSpacingIndex();

    /**
     * 获取字体
     */
    String onGetFontFamily();

    /**
     * 获取文档默认字体文件夹
     */
    String onGetDefaultFontFolder();

    /**
     * 夜间模式、背景图模式，获取背景颜色值
     */
    int onGetNightImageBackgroundColor();
}
