/*
 * Integer what codes for the Messages that JSToNativeCenter posts in sendMethodInvokeMessage and
 * switches on in handleMessage. Each value must stay distinct, because a duplicate would make two
 * case labels equal and fail to compile. The value -1 is not defined here; the sender uses it for
 * names it cannot route. Values run from 0 to 18 in related groups, then from 100 to 103 for the
 * content-opening actions.
 */
package com.baidu.eduai.classroom.sdk.jsbridge.message;

public class MessageConstant {
    public final static int MESSAGE_SHOW_BAIDU_LOGIN = 0;
    public final static int MESSAGE_LOGIN_THIRD_PARTY = 1;
    public final static int MESSAGE_LOGOUT = 2;

    public final static int MESSAGE_CHECK_UPDATE = 3;
    public final static int MESSAGE_APP_VERSION = 4;
    public final static int MESSAGE_HAS_NEW_VERSION = 5;

    public final static int MESSAGE_SHOW_TOAST = 6;
    public final static int MESSAGE_SHOW_VERIFY_DIALOG = 7;
    public final static int MESSAGE_SHOW_FAVOURITE_ALERT = 8;

    public final static int MESSAGE_PAGE_CHECK_TITLE_BAR = 9;
    public final static int MESSAGE_CLOSE_THIS_VIEW = 10;
    public final static int MESSAGE_CATCH_BACK_CLICK = 11;
    public final static int MESSAGE_SWITCH_TAB = 12;
    public final static int MESSAGE_UFO_FEEDBACK_CLICK = 13;
    public final static int MESSAGE_MOVE_TASK_TO_BACK = 14;

    public final static int MESSAGE_GET_VIDEO_PAGE_INFO = 15;
    public final static int MESSAGE_SET_PAGE_FAVOURITE = 16;
    public final static int MESSAGE_SET_WENKU_FAVOURITE = 17;

    public final static int MESSAGE_GET_WENKU_DOC_ID  = 18;

    public final static  int MESSAGE_GENE_DID_SAVE = 100;

    public final static int MESSAGE_GET_CHUANKE_VIDEO = 101;

    public final static  int MESSAGE_GET_WENKU_DOC = 102;

    public final static int MESSAGE_GET_YUEDU_BOOK = 103;

}
