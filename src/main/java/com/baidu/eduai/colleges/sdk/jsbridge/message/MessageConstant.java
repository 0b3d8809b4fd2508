/*
 * Integer codes used as Message.what when JSToNativeCenter forwards a page call to its main-thread
 * handler, one code per native action.
 */
package com.baidu.eduai.colleges.sdk.jsbridge.message;

public class MessageConstant {

    /**
     * 开启百度登录页
     */
    public static final int MESSAGE_SHOW_BAIDU_LOGIN = 0;

    /**
     * 开启第三方登录
     */
    public static final int MESSAGE_LOGIN_THIRD_PARTY = 1;


    /**
     * 退出登录
     */
    public static final int MESSAGE_LOGOUT = 2;
    /**
     * 检查更新
     */
    public static final int MESSAGE_CHECK_UPDATE = 3;
    /**
     * 获取本地app versionName
     */
    public static final int MESSAGE_APP_VERSION = 4;
    /**
     * 判断是否有新版本
     */
    public static final int MESSAGE_HAS_NEW_VERSION = 5;

    /**
     * handleMessage switches on these codes, so each one it handles must stay distinct from the
     * others and from -1, which marks an unmapped method name.
     */
    public static final int MESSAGE_SHOW_TOAST = 6;

    public static final int MESSAGE_SHOW_VERIFY_DIALOG = 7;

    public static final int MESSAGE_SHOW_FAVOURITE_ALERT = 8;

    public static final int MESSAGE_PAGE_CHECK_TITLE_BAR = 9;

    //close this web view activity
    public static final int MESSAGE_CLOSE_THIS_VIEW = 10;
    /**
     * Codes 8 and 11 to 14 are never produced by sendMethodInvokeMessage, so page methods with
     * matching names become code -1 and do nothing.
     */
    public static final int MESSAGE_CATCH_BACK_CLICK = 11;
    public static final int MESSAGE_SWITCH_TAB = 12;
    public static final int MESSAGE_UFO_FEEDBACK_CLICK = 13;
    public static final int MESSAGE_MOVE_TASK_TO_BACK = 14;

    public static final int MESSAGE_GET_VIDEO_PAGE_INFO = 15;

    public static final int MESSAGE_SET_PAGE_FAVOURITE = 16;
    public static final int MESSAGE_SET_WENKU_FAVOURITE = 17;
    public static final int MESSAGE_GET_WENKU_DOC_ID = 18;
    public static final int MESSAGE_SUBMIT_EXAM_SUCCESS = 19;
    public static final int MESSAGE_SHOW_CONFIRM_SUBMIT_DIALOG = 20;
    public static final int MESSAGE_GET_UNFINISH_EXAM_INFO = 21;
    public static final int MESSAGE_ON_EXAM_REMAIN_TIME_UPDATE = 22;
    public static final int MESSAGE_SHOW_UNFINISH_SUBMIT_DIALOG = 23;
    public static final int MESSAGE_TEACHER_CONFIRM_EXAM_INFO = 24;
    public static final int MESSAGE_START_EXAM = 25;
    public static final int MESSAGE_LOAD_EXAM_INFO_ERROR = 26;
    /**
     * Codes run consecutively from 0 to 28, with the educational login code below taking 28; the
     * 100 to 103 group is a separate range.
     */
    public static final int MESSAGE_TIME_OUT = 27;
    /**
     * app生成兴趣成功
     */
    public static final int MESSAGE_GENE_DID_SAVE = 100;
    /**
     * 获取小课
     */
    public static final int MESSAGE_GET_CHUANKE_VIDEO = 101;
    /**
     * 获取文库
     */
    public static final int MESSAGE_GET_WENKU_DOC = 102;
    /**
     * 获取阅读
     */
    public static final int MESSAGE_GET_YUEDU_BOOK = 103;

    /** 教育账号登录成功，前端传回 uid 和 error */
    public static final int MESSAGE_LOGIN_EDUCATIONAL_ACCOUNT_SUCCESS = 28;
}
