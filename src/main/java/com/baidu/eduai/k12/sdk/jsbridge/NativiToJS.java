/*
 * Builds JavaScript source strings for the native side to run in a page. Some set globals such as
 * the device CUID and the logged-in user. The others either dispatch a named DOM event or call an
 * optional window callback. Free-text values go through escapeJs before they are put into a
 * single-quoted literal, while numbers and booleans are joined in directly. Most results start
 * with "javascript:"; the two global setters do not.
 */
package com.baidu.eduai.k12.sdk.jsbridge;

import android.content.Context;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.k12.login.view.UserContext;

public class NativiToJS {

    public static String createCUID(Context context) {
        String cuid = "window.cuid='" + escapeJs(CommonParam.getCUID(context)) + "';";
        return cuid;
    }

    /**
     * Joins the CUID, the fixed version '3.0' and product 1 into globals, then a window.user
     * object literal. entryType and loginType are written unquoted from the current user info,
     * while token, bduss and school are escaped strings. UserContext is read on each call, so the
     * result reflects the user at that moment.
     */
    public static String createUserInfo(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("window.cuid='").append(escapeJs(CommonParam.getCUID(context))).append("';")
                .append("window.version='").append("3.0").append("'").append(";")
                .append("window.product=").append("1").append(";")
                .append("window.user={ ")
                .append("token: '").append(escapeJs(UserContext.userToken)).append("',")
                .append("baidu:'").append(escapeJs(UserContext.bduss)).append("',")
                .append("entryType:").append(UserContext.getUserContext().getUserInfo().entryType).append(",")
                .append("loginType:").append(UserContext.getUserContext().getUserInfo().orgClassification).append(",")
                .append("school:'").append(escapeJs(UserContext.getUserContext().getUserInfo().school)).append("'")
                .append("}")
                .append(";");
        return stringBuilder.toString();
    }

    /**
     * The initEvent flags !0, !0 evaluate to true, true, so the event bubbles and is cancelable;
     * the login, logout, thirdloginfail and logincancel builders follow the same pattern.
     */
    public static String createBackClicked() {
        return "javascript:var e = document.createEvent('Event');" +
                "e.initEvent('backbutton', !0, !0);" +
                "document.dispatchEvent(e);";
    }

    public static String createLoginFinishRefresh() {
        return "javascript:var e = document.createEvent('Event');" +
                "e.initEvent('login', !0, !0);" +
                "document.dispatchEvent(e);";
    }

    public static String createLoginOutRefresh() {
        return "javascript:var e = document.createEvent('Event');" +
                "e.initEvent('logout', !0, !0);" +
                "document.dispatchEvent(e);";
    }

    public static String createThirdLoginFail(String str) {
        return "javascript:var e = document.createEvent('Event');" +
                "e.initEvent('thirdloginfail', !0, !0);e.msg = '" + escapeJs(str) + "';" +
                "document.dispatchEvent(e);";
    }

    /**
     * The boolean prints as true or false, giving for example _wkreaderFav(true).
     */
    public static String createFavoritDocId(boolean isFavorit) {
        return "javascript:window._wkreaderFav && _wkreaderFav(" +
                isFavorit +
                ");";
    }

    public static String createXiaoZhiTell(String english) {
        return "javascript:window.tell && tell(" +
                '\'' + escapeJs(english) + '\'' +
                ");";
    }

    public static String createLoginCancel() {
        return "javascript:" +
                "var e = document.createEvent('Event');" +
                "e.initEvent('logincancel', !0, !0);" +
                "document.dispatchEvent(e);";
    }

    public static String createViewBackCallBack() {
        return "javascript:window._viewBackCallback && window._viewBackCallback();";
    }

    /**
     * Passes the image data as an escaped string followed by the two numbers unquoted, for example
     * _cameraCallback('...',90,1024).
     */
    public static String createImageSearchUploadImage(String base64, int orientation, int length) {
        return "javascript:window._cameraCallback && window._cameraCallback(" +
                '\'' + escapeJs(base64) + '\'' + ',' + orientation + ',' + length +
                ");";
    }

    public static String createImageSearchKeyword(String keyword) {
        return "javascript:window._cameraResultCallback && window._cameraResultCallback(" +
                '\'' + escapeJs(keyword) + '\'' +
                ");";
    }

    /**
     * aps is inserted as-is as the argument expression, neither quoted nor escaped, so it must
     * already be valid JavaScript such as an object literal.
     */
    public static String createPushChat(String aps) {
        return "javascript:window.pushhandler && window.pushhandler(" +
                aps +
                ");";
    }

    public static String createIntoThisViewCallBack() {
        return "javascript:window.intoThisView()";
    }

    public static String createDialogConfirmCallBack() {
        return "javascript:window._dialogCallBack && window._dialogCallBack()";
    }

    private static String escapeJs(Object value) {
        // A null value becomes the four-character text null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
