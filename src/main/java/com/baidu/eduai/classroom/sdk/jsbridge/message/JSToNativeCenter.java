/*
 * Takes method calls from page JavaScript through send and performs them on the main thread. The
 * WebView calls send on its own JavaScript bridge thread. send checks the name and parses the
 * argument text into a JSONObject. sendMethodInvokeMessage then maps the name to a MessageConstant
 * code and posts a Message to a Handler bound to the main looper. handleMessage reads the needed
 * JSON keys and calls the matching IWebView action, so all view work happens on the UI thread. The
 * handler, the name list and the IWebView are set once in the constructor and shared by both
 * sides.
 */
package com.baidu.eduai.classroom.sdk.jsbridge.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.eduai.classroom.sdk.jsbridge.na.IWebView;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 调用 Native 的消息中心, 将调用转到主线程执行
 */
public class JSToNativeCenter implements Handler.Callback {
    private final static String TAG = "JSToNativeCenter";
    /**
     * 登录相关
     */
    public static final String METHOD_SHOW_BAIDU_LOGIN = "showBaiduLogin";//百度登录
    public static final String METHOD_LOGIN_THIRD_PARTY = "loginThirdParty";
    public static final String METHOD_LOGOUT = "logout";
    public static final String METHOD_APP_VERSION = "appVersion";
    public static final String METHOD_HAS_NEW_VERSION = "hasNewVersion";
    public static final String METHOD_CHECK_UPDATE = "checkUpdate";

    public static final String METHOD_GENE_DID_SAVE = "geneDidSave";

    /**
     * 文库互动
     */
    public static final String METHOD_GET_CHUANKE_VIDEO = "getChuankeVideo";
    public static final String METHOD_GET_WENKU_DOC = "getWenkuDoc";

    public static final String METHOD_GET_YUEDU_BOOK = "getYueduBook";

    /**
     * 弹窗
     */
    public static final String METHOD_SHOW_TOAST = "showToast";
    public static final String METHOD_SHOW_VERIFY_DIALOG = "showVerifyDialog";
    public static final String METHOD_SHOW_FAVORITED_ALTER = "showFavoritedAlter";

    /**
     * webView操作
     */
    public static final String METHOD_GET_NEXT_PAGE_NO_TITLE_BAR = "getNextPageNoTitleBar";
    public static final String METHOD_CLOSE_THIS_VIEW = "closeThisView";
    public static final String METHOD_CATCH_BACK_CLICK = "catchBackClick";
    public static final String METHOD_MAIN_TAB_SELECT_ITEM = "mainTabSelectItem";
    public static final String METHOD_UFO_FEED_BACK_CLICK = "ufoFeedBackClick";
    public static final String METHOD_MOVE_TASK_TO_BACK = "moveTaskToBack";

    /**
     * 获取传课/学案信息
     */
    public static final String METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO = "getChuankeOrLearningPageInfo";
    public static final String METHOD_SET_THIRD_PART_PAGE_FAVORITED = "setThirdPartPageFavorited";//设置传课/学案收藏状态
    /**
     * This name has its own branch in sendMethodInvokeMessage but is not added to mMethodNames, so
     * send logs it as unknown and still dispatches it.
     */
    public static final String METHOD_SET_WENKU_FAVORITED = "setWenKuFavorited";//设置文档收藏状态
    public static final String METHOD_GET_WENKU_DOC_ID = "getWenkuDocId";
    /**
     * 用户信息
     */
    public static final String JSON_KEY_USER_NAME = "userName";
    public static final String JSON_KEY_PASSWORD = "password";
    public static final String JSON_KEY_MSG = "msg";
    public static final String JSON_KEY_TITLE = "title";
    public static final String JSON_KEY_CANCEL_TEXT = "cancelText";
    public static final String JSON_KEY_CONFIRM_TEXT = "confirmText";

    public static final String JSON_KEY_ORG_NAME = "orgName";
    public static final String JSON_KEY_ORG_ID = "orgId";
    public static final String JSON_KEY_ORG_TAG = "orgTag";
    public static final String JSON_KEY_SHOW_FAVORITED = "showFavoritedBtn";

    public static final String JSON_KEY_DOC_ID = "docid";
    /**
     * An argument equal to this text is handled like an empty one: send posts the call with a null
     * JSONObject instead of parsing it.
     */
    public static final String JSON_EMPTY_STR = "undefined";

    /**
     * 是否已收藏
     */
    public static final String JSON_KEY_IS_FAV = "isFav";

    /**
     * url标志位
     */
    public static final String JSON_KEY_URL = "url";

    /**
     * Read together with url, title and showFavoritedBtn from the argument of
     * getChuankeOrLearningPageInfo.
     */
    public static final String JSON_KEY_JS = "js";


    /**
     * 委托到主线程
     */
    private Handler mHandler;

    /**
     * Target of every action chosen in handleMessage, so its methods are only called on the main
     * thread.
     */
    private IWebView mWebView;

    /**
     * Names that send treats as known. Being on the list is only logged, not required; the list is
     * filled once in initMethod.
     */
    List<String> mMethodNames;

    public JSToNativeCenter(IWebView webView) {
        // Binding to the main looper makes handleMessage run on the UI thread whatever thread
        // posts. Passing this as the Callback routes every message to handleMessage below.
        mHandler = new Handler(Looper.getMainLooper(), this);
        initMethod();
        mWebView = webView;
    }

    /**
     * Fills the lookup list used by send. Adding a name here does not route it; routing is decided
     * only by the comparisons in sendMethodInvokeMessage.
     */
    private void initMethod() {
        mMethodNames = new ArrayList<>();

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
     * Exposed to page JavaScript and called off the UI thread, so it only parses and posts. For
     * example, send("getWenkuDocId", {"docid":"42"}) parses the JSON and posts what 18 with the
     * object; the main thread then calls openWenkuDocById("42").
     */
    @JavascriptInterface
    public void send(String methodName, String arg) {
        if (TextUtils.isEmpty(methodName)) {
            Logger.t(TAG).d("method name is empty !");
            return;
        }

        // An unknown name is only logged. Execution goes on, and sendMethodInvokeMessage turns it
        // into what -1, which handleMessage ignores.
        if (!mMethodNames.contains(methodName)) {
            Logger.t(TAG).d("can't find local method" + methodName);
        }

        // A null, empty or "undefined" argument skips parsing and posts a message with no obj;
        // cases that need data then stop early.
        if (TextUtils.isEmpty(arg) || JSON_EMPTY_STR.equals(arg)) {
            sendMethodInvokeMessage(methodName, null);
        } else {
            try {
                Logger.t(TAG).d("methodName : " + methodName);
                // Text that is not a JSON object throws here. The call is dropped after printing
                // the stack trace, and nothing is posted.
                JSONObject jsonObject = new JSONObject(arg);
                sendMethodInvokeMessage(methodName, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Chooses the message code by comparing the name with each routed method in turn. Names
     * without a branch, including listed ones such as logout, get what -1 and end in the default
     * case. The showBaiduLogin and closeThisView branches leave out the JSON because their cases
     * read no data.
     */
    private void sendMethodInvokeMessage(String methodName, JSONObject json) {
        Message message;
        if (METHOD_GET_NEXT_PAGE_NO_TITLE_BAR.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_PAGE_CHECK_TITLE_BAR, json);
        } else if (METHOD_GET_WENKU_DOC_ID.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_WENKU_DOC_ID, json);
        } else if (METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_VIDEO_PAGE_INFO, json);
        } else if (METHOD_SET_WENKU_FAVORITED.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_SET_WENKU_FAVOURITE, json);
        } else if (METHOD_SET_THIRD_PART_PAGE_FAVORITED.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_SET_PAGE_FAVOURITE, json);
        } else if (METHOD_SHOW_BAIDU_LOGIN.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_SHOW_BAIDU_LOGIN);
        } else if (METHOD_SHOW_VERIFY_DIALOG.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_SHOW_VERIFY_DIALOG, json);
        } else if (METHOD_CLOSE_THIS_VIEW.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_CLOSE_THIS_VIEW);
        } else if (METHOD_LOGIN_THIRD_PARTY.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_LOGIN_THIRD_PARTY, json);
        } else if (METHOD_GENE_DID_SAVE.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_GENE_DID_SAVE, json);
        } else if (METHOD_GET_CHUANKE_VIDEO.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_CHUANKE_VIDEO, json);
        } else if (METHOD_GET_WENKU_DOC.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_WENKU_DOC, json);
        } else if (METHOD_GET_YUEDU_BOOK.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_GET_YUEDU_BOOK, json);
        } else if (METHOD_SHOW_TOAST.equals(methodName)) {
            message = assembleMessage(MessageConstant.MESSAGE_SHOW_TOAST, json);
        } else {
            message = assembleMessage(-1);
        }
        // sendMessage queues the message on the main looper and returns at once, so the JavaScript
        // caller never waits for the action.
        mHandler.sendMessage(message);
    }

    private Message assembleMessage(int what) {
        return assembleMessage(what, null);
    }

    /**
     * obtainMessage takes a Message from the shared pool. obj is set only for a non-null json, so
     * in handleMessage msg.obj is either a JSONObject or null.
     */
    private Message assembleMessage(int what, JSONObject json) {
        Message message;
        if (json != null) {
            message = mHandler.obtainMessage(what, json);
        } else {
            message = mHandler.obtainMessage(what);
        }

        return message;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.t("JSToNativeCenter").d(Thread.currentThread().getName());
        switch (msg.what) {
            case MessageConstant.MESSAGE_SHOW_BAIDU_LOGIN: {
                mWebView.openBaiduLoginPage();
                break;
            }

            case MessageConstant.MESSAGE_LOGIN_THIRD_PARTY:
                mWebView.openLoginPage();
                break;

            case MessageConstant.MESSAGE_GENE_DID_SAVE: {
                mWebView.onSaveInterest();
                break;
            }

            case MessageConstant.MESSAGE_SHOW_TOAST: {
                if (msg.obj == null) {
                    break;
                }
                // The text shown is the whole argument object's JSON text from toString, not a
                // single field. The three cases below pass text the same way.
                mWebView.showToast(msg.obj.toString());
                break;
            }

            case MessageConstant.MESSAGE_GET_CHUANKE_VIDEO: {
                if (msg.obj == null) {
                    break;
                }
                mWebView.onChuankeVideoClick(msg.obj.toString());
                break;
            }

            case MessageConstant.MESSAGE_GET_YUEDU_BOOK: {
                if (msg.obj == null) {
                    break;
                }
                mWebView.onYueduBookClick(msg.obj.toString());
                break;
            }

            case MessageConstant.MESSAGE_GET_WENKU_DOC: {
                if (msg.obj == null) {
                    break;
                }
                mWebView.openWenkuDoc(msg.obj.toString());
                break;
            }

            case MessageConstant.MESSAGE_SHOW_VERIFY_DIALOG: {
                // The cast holds because assembleMessage only ever stores a JSONObject in obj.
                JSONObject json = (JSONObject) msg.obj;
                if (json == null) {
                    break;
                }
                // The dialog title is taken from the msg key, not the title key. optString gives
                // an empty string for a missing key, so the view receives "" and never null.
                String title = json.optString(JSON_KEY_MSG);
                String cancelText = json.optString(JSON_KEY_CANCEL_TEXT);
                String confirmText = json.optString(JSON_KEY_CONFIRM_TEXT);

                mWebView.showVerifyDialog(title, cancelText, confirmText);
                break;
            }

            case MessageConstant.MESSAGE_PAGE_CHECK_TITLE_BAR: {
                JSONObject json = ((JSONObject) msg.obj);
                if (json == null) {
                    break;
                }
                // A missing url key yields an empty string, which is still passed on to open a
                // page.
                String url = json.optString(JSON_KEY_URL);
                mWebView.openNoTitleBarPage(url);
                break;
            }

            case MessageConstant.MESSAGE_CLOSE_THIS_VIEW: {
                mWebView.closePage();
                break;
            }

            case MessageConstant.MESSAGE_GET_WENKU_DOC_ID: {
                JSONObject json = (JSONObject) msg.obj;
                if (json == null) {
                    break;
                }
                String docId = json.optString(JSON_KEY_DOC_ID);
                mWebView.openWenkuDocById(docId);
                break;
            }

            case MessageConstant.MESSAGE_GET_VIDEO_PAGE_INFO: {
                JSONObject json = (JSONObject) msg.obj;
                if (json == null) {
                    break;
                }
                String url = json.optString(JSON_KEY_URL);
                String js = json.optString(JSON_KEY_JS);
                String title = json.optString(JSON_KEY_TITLE);
                // Forwarded as text; nothing here turns it into a boolean, so a JSON true arrives
                // as "true".
                String shouldShowFav = json.optString(JSON_KEY_SHOW_FAVORITED);
                mWebView.openChuankeOrLearningPage(url, js, title, shouldShowFav);
                break;
            }

            case MessageConstant.MESSAGE_SET_WENKU_FAVOURITE: {
                JSONObject json = (JSONObject) msg.obj;
                if (json == null) {
                    break;
                }
                // isFav reaches the view as the raw optString text, for example "true" or "false",
                // or "" when the key is absent.
                String isFav = json.optString(JSON_KEY_IS_FAV);
                mWebView.onWenkuCollectionClick(isFav);
                break;
            }

            case MessageConstant.MESSAGE_SET_PAGE_FAVOURITE: {
                JSONObject json = (JSONObject) msg.obj;
                if (json == null) {
                    break;
                }
                String isFav = json.optString(JSON_KEY_IS_FAV);
                mWebView.onThirdPartyPageCollectionClick(isFav);
                break;
            }
            // Codes with no case, including -1 for unrouted names, are consumed and nothing
            // happens.
            default:
                break;
        }
        return true;
    }

    /**
     * Holds positional string arguments. methodArgs stays null until the first addMethodArg, so a
     * get before any add throws a NullPointerException.
     */
    private class MethodArgInfo {
        public List<String> methodArgs;

        public void addMethodArg(String arg) {
            if (methodArgs == null) {
                methodArgs = new ArrayList<>();
            }

            methodArgs.add(arg);
        }

        public String get(int position) {
            return methodArgs.get(position);
        }

        /**
         * Returns defaultValue when position is past the end. For example, with two args get(2,
         * "x") gives "x". A negative position still reaches List.get and throws.
         */
        public String get(int position, String defaultValue) {
            if (methodArgs.size() > position) {
                return methodArgs.get(position);
            }
            return defaultValue;
        }
    }
}
