/*
 * Six int codes, 0 to 5, for layout core engine states; 2 to 5 name layout, draw, retrieval and
 * xreader.
 */
package com.baidu.bdlayout.layout.entity;

public class WKLayoutCoreEngineTypes {
    /**
     * 主要指jni对象未被创建或被销毁之后的状态
     */
    public static final int WKLAYOUTCOREENGINETYPES_NULL = 0;
    /**
     * 分页中(主要指jni对象重新分页之前)
     */
    public static final int WKLAYOUTCOREENGINETYPES_PAGING = 1;

    public static final int WKLAYOUTCOREENGINETYPES_LAYOUT = 2;
    
    public static final int WKLAYOUTCOREENGINETYPES_DRAW = 3;
    
    public static final int WKLAYOUTCOREENGINETYPES_RETRIEVAL = 4;
    
    public static final int WKLAYOUTCOREENGINETYPES_XREADER = 5;
    
    
}
