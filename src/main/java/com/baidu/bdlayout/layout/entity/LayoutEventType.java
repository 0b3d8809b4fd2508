/*
 * Two layout events: pagination in progress and pagination complete.
 */
package com.baidu.bdlayout.layout.entity;

public enum LayoutEventType {


    /**
     * 分页中
     */
    TYPE_LAYOUTING,

    /**
     * 分页完成
     */
    TYPE_LAYOUTCOMPLETE,

}
