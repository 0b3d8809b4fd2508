/*
 * Bridges calls from H5 pages into native code: a page calls send with a method name and a JSON
 * string, which is parsed and mapped to a MessageConstant code. The resulting Message goes through
 * a Handler bound to the main looper, so handleMessage runs on the UI thread and calls the
 * matching IWebView method with fields read from the JSON. The registered-name list only decides
 * whether a debug line is logged; the if-else chain in sendMethodInvokeMessage alone decides which
 * names reach IWebView. Names with no branch there become what -1 and are dropped in
 * handleMessage's default branch.
 */
package com.baidu.eduai.k12.sdk.jsbridge.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.eduai.k12.sdk.jsbridge.webview.IWebView;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收H5页面通过JavascriptInterface发来的调用，并转到主线程交给IWebView处理
 */
public class JSToNativeCenter implements Handler.Callback {
    private static final String TAG = "JSToNativeCenter";

    // JS端可调用的本地方法名
    public static final String METHOD_GENE_DID_SAVE = "geneDidSave"; // 保存兴趣

    public static final String METHOD_GET_CHUANKE_VIDEO = "getChuankeVideo"; // 取传课相关的视频
    public static final String METHOD_GET_NEXT_PAGE_NO_TITLE_BAR = "getNextPageNoTitleBar"; // 跳转到只有网页，无标题栏的页面
    public static final String METHOD_LOGIN_THIRD_PARTY = "loginThirdParty"; // 第三方页面登录
    public static final String METHOD_LOGOUT = "logout"; // 退出当前登录
    public static final String METHOD_SHOW_BAIDU_LOGIN = "showBaiduLogin"; // 弹出百度帐号登陆框
    public static final String METHOD_APP_VERSION = "appVersion"; // 取app的版本号
    public static final String METHOD_CHECK_UPDATE = "checkUpdate";// 应用更新
    public static final String METHOD_SHOW_TOAST = "showToast"; // 从JS来的对话框，弹出较短时间的提示
    public static final String METHOD_SHOW_VERIFY_DIALOG = "showVerifyDialog"; // 从JS来的对话框，弹出验证对话框

    public static final String METHOD_SHOW_FAVORITED_ALTER = "showFavoritedAlter"; // 通知APP弹出收藏成功对话框
    public static final String METHOD_HAS_NEW_VERSION = "hasNewVersion"; // 检测是否有新版本
    public static final String METHOD_CLOSE_THIS_VIEW = "closeThisView"; // 关闭窗口
    public static final String METHOD_CATCH_BACK_CLICK = "catchBackClick"; // 截获了来自JS的回退操作
    public static final String METHOD_UFO_FEED_BACK_CLICK = "ufoFeedBackClick"; // 进入UFO反馈界面
    public static final String METHOD_MOVE_TASK_TO_BACK = "moveTaskToBack"; // Android home功能，让程序后退堆栈
    public static final String METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO = "getChuankeOrLearningPageInfo"; // 打开传课或学习页面
    public static final String METHOD_SET_THIRD_PART_PAGE_FAVORITED = "setThirdPartPageFavorited";
    public static final String METHOD_GET_WENKU_DOC = "getWenkuDoc"; // 打开文档
    public static final String METHOD_GET_WENKU_DOC_ID = "getWenkuDocId"; // JS通过docId打开文档
    public static final String METHOD_SET_WENKU_FAVORITED = "setWenKuFavorited"; // 通知APP更改文档的收藏状态

    public static final String METHOD_GET_YUEDU_BOOK = "getYueduBook";

    // ------------tab相关----------------
    public static final String METHOD_MAIN_TAB_SELECT_ITEM = "mainTabSelectItem"; // 主页TAB切换

    /**
     * Keys read with optString from the parsed argument object in handleMessage; a missing key
     * yields an empty string rather than an exception.
     */
    public static final String JSON_KEY_JS = "js";
    public static final String JSON_KEY_TITLE = "title";
    public static final String JSON_KEY_CANCEL_TEXT = "cancelText";
    public static final String JSON_KEY_CONFIRM_TEXT = "confirmText";
    public static final String JSON_KEY_URL = "url";
    public static final String JSON_KEY_SHOW_FAVORITED = "showFavoritedBtn";
    public static final String JSON_KEY_MSG = "msg";
    public static final String JSON_KEY_PASSWORD = "password";
    public static final String JSON_KEY_USER_NAME = "userName";
    public static final String JSON_KEY_ORG_NAME = "orgName";
    public static final String JSON_KEY_ORG_TAG = "orgTag";
    public static final String JSON_KEY_ORG_ID = "orgId";
    public static final String JSON_KEY_IS_FAV = "isFav";
    public static final String JSON_KEY_DOC_ID = "docid"; // 文档ID

    /**
     * Argument text treated the same as an empty argument, so the call still goes ahead with an
     * empty JSONObject.
     */
    public static final String JSON_EMPTY_STR = "undefined";

    /**
     * Receiver of every dispatched call; set once in the constructor and only called from
     * handleMessage on the main thread.
     */
    private IWebView mWebView;

    /**
     * Bound to the main looper with this object as callback, so messages posted from the
     * JavaScript-interface thread are handled on the UI thread in the order they were sent.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Consulted only by send for logging; a name absent from this list is still dispatched.
     */
    List<String> mMethodNames;

    public JSToNativeCenter(IWebView webView) {
        initMethod();
        mWebView = webView;
    }

    /**
     * Filled once at construction; the contains check in send is a linear scan over these names.
     */
    private void initMethod() {
        mMethodNames = new ArrayList<String>();
        mMethodNames.add(METHOD_SHOW_BAIDU_LOGIN);
        mMethodNames.add(METHOD_LOGIN_THIRD_PARTY);
        mMethodNames.add(METHOD_LOGOUT);
        mMethodNames.add(METHOD_GENE_DID_SAVE);
        mMethodNames.add(METHOD_GET_WENKU_DOC);
        mMethodNames.add(METHOD_GET_CHUANKE_VIDEO);
        mMethodNames.add(METHOD_CHECK_UPDATE);
        mMethodNames.add(METHOD_GET_WENKU_DOC_ID);
        mMethodNames.add(METHOD_APP_VERSION);
        mMethodNames.add(METHOD_HAS_NEW_VERSION);
        mMethodNames.add(METHOD_SHOW_TOAST);
        mMethodNames.add(METHOD_SHOW_VERIFY_DIALOG);
        mMethodNames.add(METHOD_SHOW_FAVORITED_ALTER);
        mMethodNames.add(METHOD_GET_NEXT_PAGE_NO_TITLE_BAR);
        mMethodNames.add(METHOD_CLOSE_THIS_VIEW);
        mMethodNames.add(METHOD_CATCH_BACK_CLICK);
        mMethodNames.add(METHOD_MAIN_TAB_SELECT_ITEM);
        mMethodNames.add(METHOD_UFO_FEED_BACK_CLICK);
        mMethodNames.add(METHOD_MOVE_TASK_TO_BACK);
        mMethodNames.add(METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO);
        mMethodNames.add(METHOD_SET_THIRD_PART_PAGE_FAVORITED);
    }

    /**
     * Runs on the WebView's JavaScript bridge thread, not the UI thread, so work is handed to
     * mHandler instead of calling IWebView here. Example: send("getWenkuDocId",
     * "{\"docid\":\"42\"}") parses to a JSONObject, becomes what 18, and later calls
     * openWenkuDocById("42") on the main thread.
     */
    @JavascriptInterface
    public void send(String method, String arg) {
        // A null or empty name is logged and nothing is dispatched.
        if (TextUtils.isEmpty(method)) {
            // 取到java端调用方法为空，说明js端有问题
            Logger.t(TAG).d("method name is empty !");
        } else {
            // Logging only: there is no return, so an unregistered name still goes on to
            // sendMethodInvokeMessage.
            if (!mMethodNames.contains(method)) {
                // 不是已登记的本地方法
                Logger.t(TAG).d("can't find local method" + method);
            }
            // Null, empty or "undefined" arguments skip parsing; anything else must be the text of
            // a JSON object.
            if (!TextUtils.isEmpty(arg) && !JSON_EMPTY_STR.equals(arg)) {
                /**
                 * 取到js端调用java方法的参数，按json解析。
                 */
                try {
                    Logger.t(TAG).d("methodName : " + method + "arg" + arg);
                    JSONObject jsObj = new JSONObject(arg);
                    sendMethodInvokeMessage(method, jsObj);
                } catch (JSONException e) {
                    // On malformed JSON the stack trace is printed and no message is posted, so
                    // the page's call has no native effect.
                    e.printStackTrace();
                }
            } else {
                // An empty object instead of null keeps the JSONObject casts and optString calls
                // in handleMessage from failing for the types that read fields.
                sendMethodInvokeMessage(method, new JSONObject());
            }
        }
    }

    /**
     * Maps a method name to a message type by exact string comparison; each branch tests a
     * different name, so their order does not change the result. Names with no branch, such as
     * logout or appVersion, get what -1.
     */
    private void sendMethodInvokeMessage(String method, JSONObject arg) {
        Message message;
        if (METHOD_GET_NEXT_PAGE_NO_TITLE_BAR.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_PAGE_CHECK_TITLE_BAR, arg);
        } else if (METHOD_GET_WENKU_DOC_ID.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_WENKU_DOC_ID, arg);
        } else if (METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_VIDEO_PAGE_INFO, arg);
        } else if (METHOD_SET_WENKU_FAVORITED.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_SET_WENKU_FAVOURITE, arg);
        } else if (METHOD_SET_THIRD_PART_PAGE_FAVORITED.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_SET_PAGE_FAVOURITE, arg);
        } else if (METHOD_SHOW_BAIDU_LOGIN.equals(method)) {
            // These two types drop the argument even when the page sent one, so msg.obj is null
            // for them.
            message = assembleMessage(MessageConstant.MESSAGE_SHOW_BAIDU_LOGIN);
        } else if (METHOD_SHOW_VERIFY_DIALOG.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_SHOW_VERIFY_DIALOG, arg);
        } else if (METHOD_CLOSE_THIS_VIEW.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_CLOSE_THIS_VIEW);
        } else if (METHOD_LOGIN_THIRD_PARTY.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_LOGIN_THIRD_PARTY, arg);
        } else if (METHOD_GENE_DID_SAVE.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_GENE_DID_SAVE, arg);
        } else if (METHOD_GET_CHUANKE_VIDEO.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_CHUANKE_VIDEO, arg);
        } else if (METHOD_GET_WENKU_DOC.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_WENKU_DOC, arg);
        } else if (METHOD_GET_YUEDU_BOOK.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_YUEDU_BOOK, arg);
        } else if (METHOD_SHOW_TOAST.equals(method)) {
            message = assembleMessage(MessageConstant.MESSAGE_SHOW_TOAST, arg);
        } else {
            // -1 matches no MessageConstant value, so handleMessage falls to its default branch
            // and does nothing.
            message = assembleMessage(-1);
        }
        // Posts asynchronously: send returns to JavaScript before IWebView is called, and no
        // result is returned to the page.
        mHandler.sendMessage(message);
    }

    private Message assembleMessage(int messageType) {
        return assembleMessage(messageType, null);
    }

    /**
     * obtainMessage takes a Message from the pool; obj is set only when an argument is given,
     * otherwise it stays null.
     */
    private Message assembleMessage(int messageType, JSONObject arg) {
        Message message;
        if (arg != null) {
            message = mHandler.obtainMessage(messageType, arg);
        } else {
            message = mHandler.obtainMessage(messageType);
        }
        return message;
    }

    /**
     * Always returns true, so the Handler treats every message, including unknown types, as
     * consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.t(TAG).d(Thread.currentThread().getName());
        switch (msg.what) {
            case MessageConstant.MESSAGE_SHOW_BAIDU_LOGIN://显示登录页面
                mWebView.openBaiduLoginPage();
                break;
            case MessageConstant.MESSAGE_LOGIN_THIRD_PARTY:
                mWebView.openLoginPage();// 弹出指定的登陆框
                break;
            case MessageConstant.MESSAGE_GENE_DID_SAVE://保存兴趣
                mWebView.onSaveInterest();
                break;
            case MessageConstant.MESSAGE_GET_WENKU_DOC:
                // Passes the whole argument object as JSON text, not a single field; the yuedu,
                // chuanke video and toast cases below do the same.
                mWebView.openWenkuDoc(msg.obj.toString());
                break;
            case MessageConstant.MESSAGE_GET_YUEDU_BOOK:
                mWebView.onYueduBookClick(msg.obj.toString());
                break;
            case MessageConstant.MESSAGE_GET_CHUANKE_VIDEO:
                mWebView.onChuankeVideoClick(msg.obj.toString());
                break;
            case MessageConstant.MESSAGE_GET_WENKU_DOC_ID:
                // The cast holds because sendMethodInvokeMessage always attaches a JSONObject for
                // this type; optString returns "" when docid is absent.
                JSONObject entityWenkuDocId = (JSONObject) msg.obj;
                mWebView.openWenkuDocById(entityWenkuDocId.optString(JSON_KEY_DOC_ID));
                break;
            case MessageConstant.MESSAGE_GET_VIDEO_PAGE_INFO:
                JSONObject entityIntoTrainingCampPage = (JSONObject) msg.obj;
                String openUrl = entityIntoTrainingCampPage.optString(JSON_KEY_URL);
                String js = entityIntoTrainingCampPage.optString(JSON_KEY_JS);
                String openTitle = entityIntoTrainingCampPage.optString(JSON_KEY_TITLE);
                String ifShowFavorited = entityIntoTrainingCampPage.optString(JSON_KEY_SHOW_FAVORITED);
                // The call's argument order differs from the read order: url, js,
                // showFavoritedBtn, then title.
                mWebView.openChuankeOrLearningPage(openUrl, js, ifShowFavorited, openTitle);
                break;
            case MessageConstant.MESSAGE_SET_PAGE_FAVOURITE:
                JSONObject entitySetPageFavorited = (JSONObject) msg.obj;
                // isFav is forwarded as the raw string the page sent, with no conversion to a
                // boolean.
                String ifFavorated = entitySetPageFavorited.optString(JSON_KEY_IS_FAV);
                mWebView.onThirdPartyPageCollectionClick(ifFavorated);
                break;
            case MessageConstant.MESSAGE_SET_WENKU_FAVOURITE:
                JSONObject entitySetWenkuFavorited = (JSONObject) msg.obj;
                String ifWenkuFavorated = entitySetWenkuFavorited.optString(JSON_KEY_IS_FAV);
                mWebView.onWenkuCollectionClick(ifWenkuFavorated);
                break;
            case MessageConstant.MESSAGE_SHOW_VERIFY_DIALOG://弹出提示对话框
                JSONObject entityShowDialog = (JSONObject) msg.obj;
                String msgText = entityShowDialog.optString(JSON_KEY_MSG);
                String cancelText = entityShowDialog.optString(JSON_KEY_CANCEL_TEXT);
                String confirmText = entityShowDialog.optString(JSON_KEY_CONFIRM_TEXT);
                mWebView.showVerifyDialog(msgText, cancelText, confirmText);
                break;
            case MessageConstant.MESSAGE_CLOSE_THIS_VIEW:
                mWebView.closePage();
                break;
            case MessageConstant.MESSAGE_SHOW_TOAST:
                mWebView.showToast(msg.obj.toString());
                break;
            case MessageConstant.MESSAGE_PAGE_CHECK_TITLE_BAR:
                JSONObject entityUrl = (JSONObject) msg.obj;
                // A missing url key gives openNoTitleBarPage an empty string.
                mWebView.openNoTitleBarPage(entityUrl.optString(JSON_KEY_URL));
                break;
            // Reached for what -1 and for any type with no case above.
            default:
                break;
        }
        return true;
    }

    private class MethodArgInfo {
        public List<String> methodArgs;

        public void addMethodArg(String arg) {
            if (methodArgs == null) {
                methodArgs = new ArrayList<String>();
            }
            methodArgs.add(arg);
        }

        public String get(int index) {
            return methodArgs.get(index);
        }

        public String get(int index, String defaultArg) {
            return methodArgs.size() > index ? methodArgs.get(index) : defaultArg;
        }

    }
}
