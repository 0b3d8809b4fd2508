package com.baidu.bdlayout.layout.entity;

/**
 * 排版类型
 */
public class WKLayoutTypes {
    /**
     * 可部分排版，也可完整排版
     */
    public static final int PARTIALANDFULL = 0;

    /**
     * 部分排版，单章节
     */
    public static final int PARTIALONECHARPTER = 1;

    /**
     * 部分排版，多章节
     */
    public static final int PARTIALMULTICHARPTER = 2;

    /**
     * 只能完整排版
     */
    public static final int ONLYFULL = 3;

    /**
     * 部分排版，可继续排版
     */
    public static final int PARTIALCONTINUE = 4;
}
