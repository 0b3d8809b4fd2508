/*
 * Builds JavaScript source strings that push native state and events into a page. The CUID and
 * user-info builders assign window globals. Most of the others either dispatch a named DOM Event
 * on document, or call a window callback only if the page has defined it. Every string argument
 * except createPushChat's passes through escapeJsString before it is placed inside single quotes,
 * so quotes and line breaks cannot end the literal early.
 */
package com.baidu.eduai.classroom.sdk.jsbridge;

import android.content.Context;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;

public class NativiToJS {


    // 生成cuid脚本
    public static String createCUID(Context act) {

        StringBuilder sb = new StringBuilder();

        // Produces one statement such as window.cuid='abc'; and, unlike the event builders below,
        // has no javascript: prefix.
        sb.append("window.cuid='").append(escapeJsString(CommonParam.getCUID(act))).append("';");

        return sb.toString();

    }
    // 生成UserInfo，Native给JS传递参数
    public static String createUserInfo(Context act) {

        // When no session is stored, a complete window.user object is still emitted, with token
        // set to an empty string; the other user fields are always empty.
        ClassRoomSessionInfo sessionInfo = ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo();

        StringBuilder sb = new StringBuilder();

        sb.append("window.cuid='").append(escapeJsString(CommonParam.getCUID(act))).append("';");
        // version is emitted as a quoted string, while product is emitted as an unquoted number.
        sb.append("window.version='").append("3.0").append("'").append(";");
        sb.append("window.product=").append("1").append(";");
        sb.append("window.user={ ");
        sb.append("token: '").append(sessionInfo == null ? "" : escapeJsString(sessionInfo.token)).append("',");
        sb.append("baidu:'").append("',");
        sb.append("entryType:'").append("',");
        sb.append("loginType:'").append("',");
        sb.append("school:'").append("'}").append(";");

        return sb.toString();
    }

    public static String createBackClicked() {
        // initEvent(type, !0, !0) makes the event bubbling and cancelable; page listeners on
        // document for backbutton receive it.
        return "javascript:var e = document.createEvent('Event');e.initEvent('backbutton', !0, !0);document.dispatchEvent(e);";
    }


    public static String createLoginFinishRefresh() {
        return "javascript:var e = document.createEvent('Event');e.initEvent('login', !0, !0);document.dispatchEvent(e);";
    }

    public static String createLoginOutRefresh() {
        return "javascript:var e = document.createEvent('Event');e.initEvent('logout', !0, !0);document.dispatchEvent(e);";
    }

    public static String createThirdLoginFail(String openid) {
        // openid is attached as the msg property of the event before the event is dispatched.
        return "javascript:var e = document.createEvent('Event');e.initEvent('thirdloginfail', !0, !0);e.msg = '"
                + escapeJsString(openid) + "';document.dispatchEvent(e);";
    }

    /**
     * 是否收藏该文章JS事件
     */
    public static String createFavoritDocId(boolean isFav) {
        // The boolean concatenates to the literal true or false; the && guard turns the call into
        // a no-op on pages without _wkreaderFav.
        return "javascript:window._wkreaderFav && _wkreaderFav("
                + isFav + ");";
    }
    /**
     * tell结果返回
     * tell 接口
     */
    public static String createXiaoZhiTell(String query){

        return "javascript:window.tell && tell('"+escapeJsString(query)+"');";

    }
    /**
     * 登陆取消回调
     */
    public static String createLoginCancel(){
        return "javascript:var e = document.createEvent('Event');e.initEvent('logincancel', !0, !0);document.dispatchEvent(e);";

    }

    /**
     * 回退到前一个界面
     */
    public static String createViewBackCallBack(){
        return "javascript:window._viewBackCallback && window._viewBackCallback();";
    }

    /**
     * 打开图片上传之后回调
     */
    public static String createImageSearchUploadImage(String base64,int width,int height) {
        // width and height are appended as numeric literals, giving for example
        // _cameraCallback('...',640,480).
        return "javascript:window._cameraCallback && window._cameraCallback('"+ escapeJsString(base64)+"',"+width+","+height+");";
    }
    /**
     * 图片搜索之后返回搜索关键词
     */
    public static String createImageSearchKeyword(String param) {
        return "javascript:window._cameraResultCallback && window._cameraResultCallback('"+escapeJsString(param)+"');";
    }

    /**
     * 进入到这个view
     */
    public static String createIntoThisViewCallBack(){
        return "javascript:window.intoThisView()";
    }

    /**
     * 弹框点击确认按钮
     */
    public static String createDialogConfirmCallBack(){
        return "javascript:window._dialogCallBack && window._dialogCallBack()";
    }

    public static String createPushChat(String param) {
        // param is inserted as-is, without quotes or escaping, so the caller must pass a complete
        // JavaScript expression such as an object literal.
        return "javascript:window.pushhandler && window.pushhandler("+param+");";
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                case '<': out.append("\\u003c"); break;
                case '>': out.append("\\u003e"); break;
                case '%': out.append("\\u0025"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
