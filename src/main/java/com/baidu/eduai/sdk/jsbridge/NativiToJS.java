/*
 * Builds JavaScript source strings for a WebView to run, so native code can push data and events
 * into the page. The user-info builders return plain statements that set globals on window. The
 * rest start with javascript: and either dispatch a named DOM event on document or call a page
 * callback. Most of those callbacks run only if the page defines them, so a page without the
 * handler ignores the call. Some text arguments pass through escapeJsString before being placed
 * inside single quotes.
 */
package com.baidu.eduai.sdk.jsbridge;

import android.content.Context;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.login.UserContext;

public class NativiToJS {

    /**
     * The result has the form window.cuid='<cuid>'; and, unlike the event and callback builders,
     * carries no javascript: prefix.
     */
    public static String createCUID(Context context){
        StringBuilder sb = new StringBuilder();
        sb.append("window.cuid=");
        sb.append("'");
        sb.append(CommonParam.getCUID(context));
        sb.append("';");
        return sb.toString();
    }

    /**
     * Repeats the cuid assignment, then sets window.version and a window.user object literal. The
     * output looks like window.cuid='c';window.version='2.0';window.user={ token:
     * 't',baidu:'b',entryType:E,loginType:L,school:'s'}; where entryType and loginType are written
     * without quotes, so their text is read as JavaScript expressions rather than strings.
     */
    public static String createUserInfo(Context context){
        StringBuilder sb = new StringBuilder();
        sb.append("window.cuid=");
        sb.append("'");
        sb.append(CommonParam.getCUID(context));
        sb.append("';");
        //CUID为APP唯一识别码
        sb.append("window.version='2.0'");
        sb.append(";");
        sb.append("window.user={ ");
        //token为教育平台授权token
        sb.append("token: '");
        sb.append(UserContext.userToken);
        sb.append("',");
        sb.append("baidu:'");
        sb.append(UserContext.bduss);
        sb.append("',");
        sb.append("entryType:");
        sb.append(UserContext.getUserContext().getUserInfo().entryType);
        sb.append(",");
        sb.append("loginType:");
        sb.append(UserContext.getUserContext().getUserInfo().userType);
        sb.append(",");
        //学校ID
        sb.append("school:");
        sb.append("'");
        sb.append(UserContext.getUserContext().getUserInfo().school);
        sb.append("'}");
        sb.append(";");
        return sb.toString();
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // A null input returns null, and the callers' concatenation then writes the text null
        // between the quotes, so the page receives the string 'null'.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example a'b becomes a\'b and a\b becomes a\\b. Line breaks and the
        // Unicode line and paragraph separators are escaped because a raw line terminator would
        // end the string literal.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    public static String createBackClicked(){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var e = document.createEvent('Event');");
        // !0 evaluates to true, so the event is created bubbling and cancelable. The login,
        // logout, thirdloginfail and logincancel builders share this shape and differ only in the
        // event name.
        sb.append("e.initEvent('backbutton', !0, !0);");
        sb.append("document.dispatchEvent(e);");
        return sb.toString();
    }

    public static String createLoginFinishRefresh(){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var e = document.createEvent('Event');");
        sb.append("e.initEvent('login', !0, !0);");
        sb.append("document.dispatchEvent(e);");
        return sb.toString();
    }
    public static String createLoginOutRefresh(){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var e = document.createEvent('Event');");
        sb.append("e.initEvent('logout', !0, !0);");
        sb.append("document.dispatchEvent(e);");
        return sb.toString();
    }
    public static String createThirdLoginFail(String message){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var e = document.createEvent('Event');");
        sb.append("e.initEvent('thirdloginfail', !0, !0);");
        // The message rides on the event as e.msg, escaped so quotes or line breaks in it cannot
        // end the literal.
        sb.append("e.msg = " + "'" + escapeJsString(message) + "'" + ";");
        sb.append("document.dispatchEvent(e);");
        return sb.toString();
    }
    /**
     * The boolean is appended as the literal true or false and passed to _wkreaderFav, which runs
     * only if window._wkreaderFav exists.
     */
    public static String createFavoritDocId(boolean docId){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window._wkreaderFav");
        sb.append(" && ");
        sb.append("_wkreaderFav(");
        sb.append(docId);
        sb.append(");");
        return sb.toString();
    }
    public static String createXiaoZhiTell(String ask){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window.tell");
        sb.append(" && ");
        sb.append("tell(");
        sb.append("'");
        sb.append(escapeJsString(ask));
        sb.append("'");
        sb.append(");");
        return sb.toString();
    }
    public static String createLoginCancel(){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var e = document.createEvent('Event');");
        sb.append("e.initEvent('logincancel', !0, !0);");
        sb.append("document.dispatchEvent(e);");
        return sb.toString();
    }
    public static String createViewBackCallBack() {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window._viewBackCallback");
        sb.append(" && ");
        sb.append("window._viewBackCallback();");
        return sb.toString();
    }

    /**
     * Arguments reach _cameraCallback in the order image string, width, height, with width and
     * height appended as bare numbers.
     */
    public static String createImageSearchUploadImage(String imageBase64, int deviceWidth, int deviceHeight) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window._cameraCallback");
        sb.append(" && ");
        sb.append("window._cameraCallback(");
        sb.append("'");
        sb.append(imageBase64);
        sb.append("'");
        sb.append(",");
        sb.append(deviceWidth);
        sb.append(",");
        sb.append(deviceHeight);
        sb.append(");");
        return sb.toString();
    }

    public static String createImageSearchKeyword(String keyword) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window._cameraResultCallback");
        sb.append(" && ");
        sb.append("window._cameraResultCallback(");
        sb.append("'");
        sb.append(escapeJsString(keyword));
        sb.append("'");
        sb.append(");");
        return sb.toString();
    }
    /**
     * push is inserted as-is between the parentheses, so the caller's text must already be a valid
     * JavaScript expression, such as an object literal.
     */
    public static String createPushChat(String push){
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window.pushhandler");
        sb.append(" && ");
        sb.append("window.pushhandler(");
        sb.append(push);
        sb.append(");");
        return sb.toString();
    }
    /**
     * Calls window.intoThisView() with no existence check, so if the page lacks that function the
     * script throws in the page instead of doing nothing.
     */
    public static String createIntoThisViewCallBack() {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window.intoThisView()");
        return sb.toString();
    }

    public static String createDialogConfirmCallBack() {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window._dialogCallBack");
        sb.append(" && ");
        sb.append("window._dialogCallBack()");
        return sb.toString();
    }
}
