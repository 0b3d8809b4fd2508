package com.baidu.bdlayout.layout.entity;

/**
 * 书 文件类型详述
 */
public class WKFileTypes {
    /**
     * 云端书
     */
    public static final int BDJSON = 0;
    /**
     * 导入文档
     */
    public static final int TXT = 1;
    /**
     * 用html实现的云端书
     */
    public static final int HTML = 2;
    /**
     * bdef 本地书
     */
    public static final int BDEF = 3;
    /**
     * xreader 文档书
     */
    public static final int XREADER = 4;
    /**
     * rtcs
     */
    public static final int RTCS = 5;
}
