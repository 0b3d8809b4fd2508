package com.baidu.bdlayout.sdf.entity;

/**
 * Page type codes, 0 to 6, each distinct.
 */
public class WKLdfPageTypes {
    public static final int BDPAGETYPES_NORMAL = 0; //普通页面
    public static final int BDPAGETYPES_COVER = 1;  //封面页面
    public static final int BDPAGETYPES_RIGHT = 2;  //版权页
    public static final int BDPAGETYPES_BUYPAGE = 3;    //购买页
    public static final int BDPAGETYPES_RECOMMEND = 4;  //推荐页面
    public static final int BDPAGETYPES_CHAPTERBUY = 5; // 章节购买页
    public static final int BDPAGETYPES_SINGLE_TITLE = 6; // 只有标题的页面
}
