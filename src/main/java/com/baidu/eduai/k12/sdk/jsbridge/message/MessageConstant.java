/*
 * Integer codes placed in Message.what by JSToNativeCenter to tell handleMessage which IWebView
 * action to run. A code only has to differ from the others and from -1, which marks an unmapped
 * method; two equal codes in the same switch would not compile.
 */
package com.baidu.eduai.k12.sdk.jsbridge.message;

/**
 * JS Bridge中使用的消息类型
 *
 */
public class MessageConstant {

    public static final int MESSAGE_SHOW_BAIDU_LOGIN = 0;
    public static final int MESSAGE_LOGIN_THIRD_PARTY = 1;
    public static final int MESSAGE_LOGOUT = 2;
    public static final int MESSAGE_CHECK_UPDATE = 3;
    public static final int MESSAGE_APP_VERSION = 4;
    public static final int MESSAGE_HAS_NEW_VERSION = 5;
    public static final int MESSAGE_SHOW_TOAST = 6;
    public static final int MESSAGE_SHOW_VERIFY_DIALOG = 7;
    public static final int MESSAGE_SHOW_FAVOURITE_ALERT = 8;
    public static final int MESSAGE_PAGE_CHECK_TITLE_BAR = 9; // 跳转到无标题栏的页面
    public static final int MESSAGE_CLOSE_THIS_VIEW = 10;
    public static final int MESSAGE_CATCH_BACK_CLICK = 11; // JS点击回退
    public static final int MESSAGE_SWITCH_TAB = 12; // 主页TAB切换
    public static final int MESSAGE_UFO_FEEDBACK_CLICK = 13; // UFO反馈
    public static final int MESSAGE_MOVE_TASK_TO_BACK = 14; // Home功能
    public static final int MESSAGE_GET_VIDEO_PAGE_INFO = 15; // 打开传课或学习页面
    public static final int MESSAGE_SET_PAGE_FAVOURITE = 16; // 第三方页面收藏状态变化
    public static final int MESSAGE_SET_WENKU_FAVOURITE = 17; // 文库收藏状态变化

    public static final int MESSAGE_GET_WENKU_DOC_ID = 18; // JS通过docId打开文档
    /**
     * The numbers jump to 100 here; handleMessage switches on exact values, so the gap has no
     * effect on dispatch.
     */
    public static final int MESSAGE_GENE_DID_SAVE = 100;
    public static final int MESSAGE_GET_CHUANKE_VIDEO = 101;
    public static final int MESSAGE_GET_WENKU_DOC = 102;
    public static final int MESSAGE_GET_YUEDU_BOOK = 103;

}
