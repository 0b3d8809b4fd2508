/*
 * Builds JavaScript source strings that native code hands to a WebView, either to set page globals
 * or to call page callbacks. Most methods return "javascript:" snippets that fire a DOM event or
 * call a window function. Guarded calls of the form "window.f && f()" do nothing if the page
 * hasn't defined f. Text values are passed through escapeJsString before they go into
 * single-quoted literals. Values already in JSON or literal form, such as pushData, Gson output,
 * numbers and booleans, are inserted unquoted.
 */
package com.baidu.eduai.colleges.sdk.jsbridge;

import android.content.Context;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.google.gson.Gson;

public class NativiToJS {

	public static String createCUID(Context context) {
        // The result is plain script with no "javascript:" prefix, in the form window.cuid='...';.
        return "window.cuid='" + escapeJsString(CommonParam.getCUID(context)) + "';";
    }
	
    /**
     * 生成userinfo用户信息
     */
    public static String createUserInfo(Context context) {
        // Produces one script that sets window.cuid, window.version='3.0', window.product=2 and a
        // window.user object holding token, baidu, entryType, loginType and school. If no user is
        // logged in, entryType and loginType become JS null and school becomes ''.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        StringBuilder builder = new StringBuilder();
        builder.append("window.cuid='");
        builder.append(escapeJsString(CommonParam.getCUID(context)));
        builder.append("';");

        builder.append("window.version='");
        builder.append("3.0");
        builder.append("'");

        builder.append(";");

        builder.append("window.product=");
        builder.append("2");
        builder.append(";");

        builder.append("window.user={ token: '");
        builder.append(escapeJsString(UserContext.userToken));
        builder.append("',");

        builder.append("baidu:'");
        builder.append(escapeJsString(UserContext.bduss));
        builder.append("',");

        builder.append("entryType:");
        // entryType and orgClassification are written without quotes, so each is inserted as a
        // bare JS value rather than a string.
        builder.append(userInfo == null ? "null" : userInfo.entryType);
        builder.append(",");
        
        builder.append("loginType:");
        builder.append(userInfo == null ? "null" : userInfo.orgClassification);
        builder.append(",");
        
        builder.append("school:'");
        builder.append(userInfo == null ? "" : escapeJsString(userInfo.school));
        builder.append("'");
        
        builder.append("}");
        builder.append(";");
        return builder.toString();
    }
	
    /**
     * 生成点击返回时js
     */
	public static String createBackClicked() {
		// document.createEvent and initEvent with !0 (true) create a bubbling, cancelable
		// 'backbutton' event on the document for page listeners to handle; the login, logout and
		// logincancel snippets follow the same pattern.
		return "javascript:var e = document.createEvent('Event');e.initEvent('backbutton', !0, !0);document.dispatchEvent(e);";
	}
	
    /**
     * 生成登录完成后刷新js
     */
	public static String createLoginFinishRefresh() {
		return "javascript:var e = document.createEvent('Event');e.initEvent('login', !0, !0);document.dispatchEvent(e);";
	}
	
    /**
     * 生成退出登录刷新js
     */
	public static String createLoginOutRefresh() {
		return "javascript:var e = document.createEvent('Event');e.initEvent('logout', !0, !0);document.dispatchEvent(e);";
	}

    /**
     * 生成第三方登录失败js
     */
	public static String createThirdLoginFail(String msg) {
		// The message is escaped and attached to the event object as e.msg before the event is
		// dispatched.
		return "javascript:var e = document.createEvent('Event');e.initEvent('thirdloginfail', !0, !0);e.msg = '" + escapeJsString(msg) + "';document.dispatchEvent(e);";
	}

    /**
     * 收藏
     */
    public static String createFavoritDocId(boolean isFavorit) {
        // The boolean becomes the JS literal true or false through string concatenation.
        return "javascript:window._wkreaderFav && _wkreaderFav(" + isFavorit + ");";
    }

    /**
     * 让小智发消息。
     */
    public static String createXiaoZhiTell(String string) {
        return "javascript:window.tell && tell('" + escapeJsString(string) + "');";
    }
    
    /**
     * 生成登录取消刷新js
     */
	public static String createLoginCancel() {
		return "javascript:var e = document.createEvent('Event');e.initEvent('logincancel', !0, !0);document.dispatchEvent(e);";
	}

	public static String createViewBackCallBack() {
		return "javascript:window._viewBackCallback && window._viewBackCallback();";
	}

    /**
     * 相机上传图片通知JS
     */
	public static String createImageSearchUploadImage(String imageBase64, int width, int height) {
		return "javascript:window._cameraCallback && window._cameraCallback('" + escapeJsString(imageBase64) + "'," + width + "," + height + ");";
	}

    /**
     * 相机上传图片返回是关键字搜索JS
     */
	public static String createImageSearchKeyword(String keyword) {
		return "javascript:window._cameraResultCallback && window._cameraResultCallback('" + escapeJsString(keyword) + "');";
	}
    /**
     * 生成推送消息处理js
     */
    public static String createPushChat(String pushData) {
        // pushData is inserted as-is, so it must already be a valid JS expression such as a JSON
        // object; a string with a stray quote or parenthesis would break the whole call.
        return "javascript:window.pushhandler && window.pushhandler(" + pushData + ");";
    }
    
    /**
     * 进入这个view生成调用端js
     */
    public static String createIntoThisViewCallBack() {
        // This call has no existence check, so it runs only correctly on pages that define
        // window.intoThisView.
        return "javascript:window.intoThisView()";
    }

    /**
     * 弹窗确认回调。
     */
    public static String createDialogConfirmCallBack() {
        return "javascript:window._dialogCallBack && window._dialogCallBack()";
    }

    /**
     * 提前收卷
     */
    public static String createSubmitPaper() {
        return "javascript:window.handPaper(0)";
    }

    /**
     * 重新开始答题
     */
    public static String createRestartExam() {
        return "javascript:window.reStart()";
    }

    /**
     * 将试卷信息传给页面的gainTime
     */
    public static String createGainTime(ExamIntentInfo info ) {
        // A null info gives an empty string and no script; otherwise Gson serializes it to a JSON
        // object that becomes the function argument.
        if(info == null){
            return "";
        }else{
            Gson gson = new Gson();
            String json = gson.toJson(info, ExamIntentInfo.class);
            return "javascript:window.gainTime(" + json + ")";
         }
    }

    /**
     * 将试卷信息传给页面的receiveId
     */
    public static String createReceiveId(ExamIntentInfo info) {
        if(info == null){
            return "";
        }else{
            Gson gson = new Gson();
            String json = gson.toJson(info, ExamIntentInfo.class);
            return "javascript:window.receiveId(" + json + ")";
        }
    }

    /**
     * 继续答题。
     */
    public static String createContinueAnswer() {
         return "javascript:window.continueAnswer()";
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
