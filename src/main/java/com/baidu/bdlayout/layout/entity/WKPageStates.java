package com.baidu.bdlayout.layout.entity;

/**
 * 页面状态
 */
public class WKPageStates {

     /**
     * 页开始
     */
     public static final int BEGINOFPAGE = 0;
     /**
     * 页中间
     */
     public static final int MIDDLEOFPAGE = 1;
     /**
     * 页末尾
     */
     public static final int ENDOFPAGE = 2;

}
