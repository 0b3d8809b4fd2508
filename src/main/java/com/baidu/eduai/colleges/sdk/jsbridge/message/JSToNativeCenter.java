/*
 * Receives calls from page JavaScript in a WebView and turns each one into a native action on the
 * main thread. The page calls send with a method name and JSON text. send parses the text, and
 * sendMethodInvokeMessage maps the name to a MessageConstant code, packs the parsed object into a
 * Message and posts it to a Handler on the main looper. handleMessage runs on that looper: it
 * switches on the code, reads fields from the JSON object, and calls IWebView for page actions,
 * IExamWebCallBack for exam events or IEducationalLoginCallBack for the account login result. The
 * exam and login callbacks are supplied after construction through their setters.
 */
package com.baidu.eduai.colleges.sdk.jsbridge.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.eduai.colleges.sdk.jsbridge.na.IEducationalLoginCallBack;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IExamWebCallBack;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IWebView;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSToNativeCenter implements Handler.Callback{

    final private static String TAG="JSToNativeCenter";

    /**
     * Payload text handled exactly like an empty string, so the posted message carries no object.
     */
    private final static String JSON_EMPTY_STR = "undefined";

    /**
     * Keys read from the page's JSON objects; a missing key yields 0 from optInt or an empty
     * string from optString.
     */
    private final static String JSON_KEY_TIME = "time";
    private final static String JSON_KEY_ERROR_CODE = "error";
    private final static String JSON_KEY_STATUS = "status";
    private final static String JSON_KEY_UID = "uid";

    private final static String JSON_KEY_SHOW_FAVORITED = "showFavoritedBtn";

    private final static String JSON_KEY_DOC_ID = "docid";
    private final static String JSON_KEY_URL = "url";
    private final static String JSON_KEY_JS = "js";
    private final static String JSON_KEY_TITLE = "title";
    private final static String JSON_KEY_IS_FAV = "isFav";

    //show verify dialog
    private final static String JSON_KEY_MSG = "msg";
    private final static String JSON_KEY_CANCEL_TEXT = "cancelText";
    private final static String JSON_KEY_CONFIRM_TEXT = "confirmText";

    //submit
    private final static String JSON_KEY_FINISH = "finish";
    private final static String JSON_KEY_TOTAL = "total";
    private final static String JSON_KEY_REMAINDER = "remainder";

    public final static String JSON_KEY_PASSWORD = "password";
    /**
     * 组织ID
     */
    public final static String JSON_KEY_ORG_ID = "orgId";
    public final static String JSON_KEY_USER_NAME = "userName";

    /**
     * 组织名字
     */
    public final static String JSON_KEY_ORG_NAME = "orgName";
    /**
     * 组织Tag
     */
    public final static String JSON_KEY_ORG_TAG = "orgTag";

    /**
     * Names the page passes to send; dispatch compares them with equals, so each must match the
     * page's string exactly, case included.
     */
    private final static String METHOD_CHECK_UPDATE = "checkUpdate";
    private final static String METHOD_LOGOUT = "logout";
    private final static String METHOD_APP_VERSION = "appVersion";
    private final static String METHOD_HAS_NEW_VERSION = "hasNewVersion";
    private final static String METHOD_SHOW_VERIFY_DIALOG = "showVerifyDialog";
    private final static String METHOD_SET_WENKU_FAVORITED = "setWenKuFavorited";
    private final static String METHOD_SET_THIRD_PART_PAGE_FAVORITED = "setThirdPartPageFavorited";
    private final static String METHOD_GET_WENKU_DOC_ID = "getWenkuDocId";
    private final static String METHOD_MOVE_TASK_TO_BACK = "moveTaskToBack";
    private final static String METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO = "getChuankeOrLearningPageInfo";
    private final static String METHOD_MAIN_TAB_SELECT_ITEM = "mainTabSelectItem";
    private final static String METHOD_UFO_FEED_BACK_CLICK = "ufoFeedBackClick";
    private final static String METHOD_SHOW_FAVORITED_ALTER = "showFavoritedAlter";
    private final static String METHOD_SHOW_TOAST = "showToast";
    private final static String METHOD_CLOSE_THIS_VIEW = "closeThisView";
    private final static String METHOD_CATCH_BACK_CLICK = "catchBackClick";
    private final static String METHOD_SHOW_BAIDU_LOGIN = "showBaiduLogin";
    private final static String METHOD_LOGIN_THIRD_PARTY = "loginThirdParty";
    private final static String METHOD_GENE_DID_SAVE = "geneDidSave";
    private final static String METHOD_GET_CHUANKE_VIDEO = "getChuankeVideo";
    private final static String METHOD_GET_WENKU_DOC = "getWenkuDoc";
    private final static String METHOD_GET_NEXT_PAGE_NO_TITLE_BAR = "getNextPageNoTitleBar";
    private final static String METHOD_GET_YUEDU_BOOK = "getYueduBook";

    /**
     * These page-side names differ from their constant names; for example, a page calling showTime
     * reaches MESSAGE_ON_EXAM_REMAIN_TIME_UPDATE.
     */
    private final static String METHOD_GET_UNFINISH_EXAM_INFO = "showProcess";
    private final static String METHOD_ON_EXAM_REMAIN_TIME_UPDATE = "showTime";
    private final static String METHOD_SHOW_CONFIRM_SUBMIT_DIALOG = "finishedHand";
    private final static String METHOD_SHOW_UNFINISH_SUBMIT_DIALOG = "unfinishedHand";
    private final static String METHOD_TEACHER_CONFIRM_EXAM_INFO = "confirmMyPaper";
    private final static String METHOD_START_EXAM = "startAnswer";
    private final static String METHOD_LOAD_EXAM_INFO_ERROR = "loadError";
    private final static String METHOD_SUBMIT_EXAM_SUCCESS = "submitSuccess";
    private final static String METHOD_TIME_OUT = "timeOut";

    private final static String METHOD_LOGIN_EDUCATIONL_ACCOUNT_SUCCESS = "eduAuthen";

    /**
     * Bound to the main looper with this object as its callback, so handleMessage always runs on
     * the main thread, whichever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(),this);

    /**
     * Target of every page action; it is stored once in the constructor.
     */
    private IWebView mWebView;

    /**
     * Names known to this bridge; send only uses the list to log a miss, and the actual routing is
     * decided by sendMethodInvokeMessage alone.
     */
    private List<String> mMethodNames;

    /**
     * Receives exam events; handleMessage calls it directly for every exam code, so it has to be
     * set before the page sends exam methods.
     */
    private IExamWebCallBack mExamWebCallBack;

    /**
     * Receives the account login result; while it is null, the login message is dropped.
     */
    private IEducationalLoginCallBack mEducationalLoginCallBack;

    /**
     * The handler already exists from the field initializer when this runs; the exam and login
     * callbacks stay null until their setters are called.
     */
    public JSToNativeCenter(IWebView webview){
        initMethod();
        mWebView = webview;
    }

    public void setExamWebCallBack(IExamWebCallBack examWebCallBack){
        mExamWebCallBack = examWebCallBack;
    }

    public void setEducationalLoginCallBack(IEducationalLoginCallBack examWebCallBack){
        mEducationalLoginCallBack = examWebCallBack;
    }

    /**
     * Fills the list used only for logging: getYueduBook and setWenKuFavorited are absent, so they
     * log a miss yet are still dispatched, while listed names such as logout or checkUpdate have
     * no mapping and end up as code -1.
     */
    private void initMethod(){
        this.mMethodNames = new ArrayList<>();
        this.mMethodNames.add(METHOD_SHOW_BAIDU_LOGIN);
        this.mMethodNames.add(METHOD_LOGIN_THIRD_PARTY);
        this.mMethodNames.add(METHOD_LOGOUT);
        this.mMethodNames.add(METHOD_GENE_DID_SAVE);
        this.mMethodNames.add(METHOD_GET_WENKU_DOC);
        this.mMethodNames.add(METHOD_GET_CHUANKE_VIDEO);
        this.mMethodNames.add(METHOD_CHECK_UPDATE);

        this.mMethodNames.add(METHOD_GET_WENKU_DOC_ID);
        this.mMethodNames.add(METHOD_APP_VERSION);
        this.mMethodNames.add(METHOD_HAS_NEW_VERSION);
        this.mMethodNames.add(METHOD_SHOW_TOAST);
        this.mMethodNames.add(METHOD_SHOW_VERIFY_DIALOG);
        this.mMethodNames.add(METHOD_SHOW_FAVORITED_ALTER);
        this.mMethodNames.add(METHOD_GET_NEXT_PAGE_NO_TITLE_BAR);
        this.mMethodNames.add(METHOD_CLOSE_THIS_VIEW);
        this.mMethodNames.add(METHOD_CATCH_BACK_CLICK);
        this.mMethodNames.add(METHOD_MAIN_TAB_SELECT_ITEM);
        this.mMethodNames.add(METHOD_UFO_FEED_BACK_CLICK);
        this.mMethodNames.add(METHOD_MOVE_TASK_TO_BACK);

        this.mMethodNames.add(METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO);
        this.mMethodNames.add(METHOD_SET_THIRD_PART_PAGE_FAVORITED);

        this.mMethodNames.add(METHOD_SUBMIT_EXAM_SUCCESS);
        this.mMethodNames.add(METHOD_SHOW_CONFIRM_SUBMIT_DIALOG);
        this.mMethodNames.add(METHOD_GET_UNFINISH_EXAM_INFO);
        this.mMethodNames.add(METHOD_ON_EXAM_REMAIN_TIME_UPDATE);
        this.mMethodNames.add(METHOD_TEACHER_CONFIRM_EXAM_INFO);
        this.mMethodNames.add(METHOD_SHOW_UNFINISH_SUBMIT_DIALOG);
        this.mMethodNames.add(METHOD_START_EXAM);
        this.mMethodNames.add(METHOD_LOAD_EXAM_INFO_ERROR);
        this.mMethodNames.add(METHOD_TIME_OUT);

        this.mMethodNames.add(METHOD_LOGIN_EDUCATIONL_ACCOUNT_SUCCESS);
    }


    /**
     * Exposed to page JavaScript; WebView calls it on its own bridge thread, not the main thread,
     * which is why the work is posted to mHandler rather than done here.
     */
    @JavascriptInterface
    public void send(String methodName, String jsonData){
        // An empty or null name is logged and nothing is posted.
        if(TextUtils.isEmpty(methodName)){
            Logger.t(TAG).d("method name is empty !");
        }else{
            // An unlisted name is only logged; execution continues and the name is still
            // dispatched below.
            if(!this.mMethodNames.contains(methodName)){
                Logger.t(TAG).d("can\'t find local method"+methodName);
            }
            // With no payload, the message is posted without an object, so msg.obj is null in
            // handleMessage.
            if(TextUtils.isEmpty(jsonData) || JSON_EMPTY_STR.equals(jsonData)){
                this.sendMethodInvokeMessage(methodName,null);
            }else{
                JSONObject jsonObject = null;
                try {
                    Logger.d("examInfo methodname " + methodName + "jsonData "+jsonData);
                    // Text that is not a JSON object throws JSONException, which is printed and
                    // swallowed, so nothing is posted for that call.
                    jsonObject = new JSONObject(jsonData);
                    //拼装后获取返回的message
                    this.sendMethodInvokeMessage(methodName, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the name to a code by equals comparisons; names whose handler needs no data drop the
     * object, for example closeThisView posts code 10 with no obj even when the page sent JSON.
     */
    private void sendMethodInvokeMessage(String methodName, JSONObject jsonObject){
        Message message;
        if(METHOD_GET_NEXT_PAGE_NO_TITLE_BAR.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_PAGE_CHECK_TITLE_BAR, jsonObject);
        }else if(METHOD_GET_WENKU_DOC_ID.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_GET_WENKU_DOC_ID, jsonObject);
        }else if(METHOD_GET_CHUANKE_OR_LEARNING_PAGE_INFO.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_GET_VIDEO_PAGE_INFO, jsonObject);
        }else if(METHOD_SET_WENKU_FAVORITED.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_SET_WENKU_FAVOURITE, jsonObject);
        }else if(METHOD_SET_THIRD_PART_PAGE_FAVORITED.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_SET_PAGE_FAVOURITE, jsonObject);
        }else if(METHOD_SHOW_BAIDU_LOGIN.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_SHOW_BAIDU_LOGIN);
        }else if(METHOD_SHOW_VERIFY_DIALOG.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_SHOW_VERIFY_DIALOG,jsonObject);
        }else if(METHOD_CLOSE_THIS_VIEW.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_CLOSE_THIS_VIEW);
        }else if(METHOD_LOGIN_THIRD_PARTY.equals(methodName)){
            message = this.assembleMessage(MessageConstant.MESSAGE_LOGIN_THIRD_PARTY,jsonObject);
        } else if (METHOD_GENE_DID_SAVE.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_GENE_DID_SAVE, jsonObject);
        } else if (METHOD_GET_CHUANKE_VIDEO.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_GET_CHUANKE_VIDEO, jsonObject);
        } else if (METHOD_GET_WENKU_DOC.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_GET_WENKU_DOC, jsonObject);
        } else if (METHOD_GET_YUEDU_BOOK.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_GET_YUEDU_BOOK, jsonObject);
        } else if (METHOD_SHOW_TOAST.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_SHOW_TOAST, jsonObject);
        } else if (METHOD_SUBMIT_EXAM_SUCCESS.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_SUBMIT_EXAM_SUCCESS, jsonObject);
        } else if (METHOD_SHOW_CONFIRM_SUBMIT_DIALOG.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_SHOW_CONFIRM_SUBMIT_DIALOG);
        } else if (METHOD_GET_UNFINISH_EXAM_INFO.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_GET_UNFINISH_EXAM_INFO, jsonObject);
        } else if (METHOD_ON_EXAM_REMAIN_TIME_UPDATE.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_ON_EXAM_REMAIN_TIME_UPDATE, jsonObject);
        } else if (METHOD_SHOW_UNFINISH_SUBMIT_DIALOG.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_SHOW_UNFINISH_SUBMIT_DIALOG, jsonObject);
        } else if (METHOD_TEACHER_CONFIRM_EXAM_INFO.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_TEACHER_CONFIRM_EXAM_INFO);
        } else if (METHOD_START_EXAM.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_START_EXAM);
        } else if (METHOD_LOAD_EXAM_INFO_ERROR.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_LOAD_EXAM_INFO_ERROR);
        } else if (METHOD_TIME_OUT.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_TIME_OUT);
        } else if (METHOD_LOGIN_EDUCATIONL_ACCOUNT_SUCCESS.equals(methodName)) {
            message = this.assembleMessage(MessageConstant.MESSAGE_LOGIN_EDUCATIONAL_ACCOUNT_SUCCESS, jsonObject);
        } else {
            // Any other name, listed or not, becomes code -1, which handleMessage sends to its
            // default branch and ignores.
            message = this.assembleMessage(-1);
        }
        // Posting instead of calling directly moves the work from the bridge thread onto the main
        // thread.
        mHandler.sendMessage(message);
    }

    private Message assembleMessage(int messageKey){
        return this.assembleMessage(messageKey, null);
    }

    /**
     * Takes the message from the handler's pool with its target already set; obj is attached only
     * when a payload exists, so a call without a payload leaves msg.obj null.
     */
    private Message assembleMessage(int messageKey, JSONObject jsonData){
        Message message;
        if(jsonData != null){
            message = mHandler.obtainMessage(messageKey, jsonData);
        }else {
            message = mHandler.obtainMessage(messageKey);
        }
        return message;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Logs the current thread name, which here is always the main thread's.
        Logger.t(TAG).d(Thread.currentThread().getName());
        switch (msg.what){
            // Opens the payload's url field in a page without a title bar.
            case MessageConstant.MESSAGE_PAGE_CHECK_TITLE_BAR:
                JSONObject jsonObject = (JSONObject) msg.obj;
                mWebView.openNoTitleBarPage(jsonObject.optString(JSON_KEY_URL));
                break;
            case MessageConstant.MESSAGE_CLOSE_THIS_VIEW:
                mWebView.closePage();
                break;
            case MessageConstant.MESSAGE_SHOW_BAIDU_LOGIN:
                mWebView.openBaiduLoginPage();
                break;
            case MessageConstant.MESSAGE_SHOW_TOAST:
                // The toast text is the whole payload serialized by JSONObject.toString, not a
                // single field taken from it.
                if (msg.obj != null) {
                    mWebView.showToast(msg.obj.toString());
                }
                break;
            case MessageConstant.MESSAGE_GENE_DID_SAVE:
                mWebView.onSaveInterest();
                break;
            // This case and the next two pass the entire JSON object as text, leaving the
            // receiving method to read its fields.
            case MessageConstant.MESSAGE_GET_CHUANKE_VIDEO:
                mWebView.onChuankeVideoClick(msg.obj.toString());
                break;
            case MessageConstant.MESSAGE_GET_WENKU_DOC:
                mWebView.openWenkuDoc(msg.obj.toString());
                break;
            case MessageConstant.MESSAGE_GET_YUEDU_BOOK:
                mWebView.onYueduBookClick(msg.obj.toString());
                break;
            // Any payload is ignored; the call only asks for the login page to open.
            case MessageConstant.MESSAGE_LOGIN_THIRD_PARTY:
                mWebView.openLoginPage();
                break;
            case MessageConstant.MESSAGE_GET_VIDEO_PAGE_INFO:
                JSONObject videoPageInfo = (JSONObject) msg.obj;
                // A call that arrived without a payload is ignored here.
                if (videoPageInfo == null) {
                    break;
                }
                String url = videoPageInfo.optString(JSON_KEY_URL);
                String js  = videoPageInfo.optString(JSON_KEY_JS);
                String title  = videoPageInfo.optString(JSON_KEY_TITLE);
                // The showFavoritedBtn value is passed on as the string optString returns, not as
                // a boolean.
                String hasFavory  = videoPageInfo.optString(JSON_KEY_SHOW_FAVORITED);
                mWebView.openChuankeOrLearningPage(url,js,title,hasFavory);
                break;
            case MessageConstant.MESSAGE_SET_PAGE_FAVOURITE:
                JSONObject pageFavouriteInfo = (JSONObject) msg.obj;
                mWebView.onThirdPartyPageCollectionClick(pageFavouriteInfo.optString(JSON_KEY_IS_FAV));
                break;
            case MessageConstant.MESSAGE_GET_WENKU_DOC_ID:
                JSONObject wenkuDocInfo = (JSONObject) msg.obj;
                mWebView.openWenkuDocById(wenkuDocInfo.optString(JSON_KEY_DOC_ID));
                break;
            case MessageConstant.MESSAGE_SET_WENKU_FAVOURITE:
                JSONObject wenkuFavouriteInfo = (JSONObject) msg.obj;
                mWebView.onWenkuCollectionClick(wenkuFavouriteInfo.optString(JSON_KEY_IS_FAV));
                break;
            case MessageConstant.MESSAGE_SHOW_VERIFY_DIALOG:
                JSONObject verifyDialogInfo = (JSONObject) msg.obj;
                String msgStr = verifyDialogInfo.optString(JSON_KEY_MSG);
                String cancelText = verifyDialogInfo.optString(JSON_KEY_CANCEL_TEXT);
                String confirmText = verifyDialogInfo.optString(JSON_KEY_CONFIRM_TEXT);
                mWebView.showVerifyDialog(msgStr,cancelText,confirmText);
                break;
            case MessageConstant.MESSAGE_SUBMIT_EXAM_SUCCESS:
                JSONObject submitResult = (JSONObject)msg.obj;
                // Status defaults to 0 when there is no payload or no status key; for example,
                // submitSuccess with empty data results in submitSuccess(0).
                int status = submitResult != null ? submitResult.optInt(JSON_KEY_STATUS,0) : 0;
                mExamWebCallBack.submitSuccess(status);
                break;
            case MessageConstant.MESSAGE_SHOW_CONFIRM_SUBMIT_DIALOG:
                mExamWebCallBack.confirmSubmitExam();
                break;
            case MessageConstant.MESSAGE_GET_UNFINISH_EXAM_INFO:
                JSONObject jsonExamTime = (JSONObject)msg.obj;
                // The fields finish, total and time each default to 0 when absent; for example,
                // {"finish":3,"total":10} gives onGetPreviousExamProgress(3, 10, 0).
                int finish = jsonExamTime.optInt(JSON_KEY_FINISH,0);
                int total = jsonExamTime.optInt(JSON_KEY_TOTAL,0);
                int time = jsonExamTime.optInt(JSON_KEY_TIME,0);
                mExamWebCallBack.onGetPreviousExamProgress(finish,total,time);
                break;
            case MessageConstant.MESSAGE_ON_EXAM_REMAIN_TIME_UPDATE:
                JSONObject jsonRemainTime = (JSONObject)msg.obj;
                int showTime = jsonRemainTime.optInt(JSON_KEY_TIME,0);
                mExamWebCallBack.onExamDueTimeUpdate(showTime);
                break;
            case MessageConstant.MESSAGE_SHOW_UNFINISH_SUBMIT_DIALOG:
                JSONObject jsonRemainder = (JSONObject)msg.obj;
                // remainder defaults to 0 when the key is missing.
                int remainder = jsonRemainder.optInt(JSON_KEY_REMAINDER,0);
                mExamWebCallBack.onManualSubmitExam(remainder);
                break;
            case MessageConstant.MESSAGE_TEACHER_CONFIRM_EXAM_INFO:
                mExamWebCallBack.onConfirmMyPaperClick();
                break;
            case MessageConstant.MESSAGE_START_EXAM:
                mExamWebCallBack.onStartAnswerClick();
                break;
            case MessageConstant.MESSAGE_LOAD_EXAM_INFO_ERROR:
                mExamWebCallBack.onLoadExamError();
                break;
            case MessageConstant.MESSAGE_TIME_OUT:
                mExamWebCallBack.onTimeOut();
                break;
            case MessageConstant.MESSAGE_LOGIN_EDUCATIONAL_ACCOUNT_SUCCESS:
                JSONObject eduLoginObj = (JSONObject)msg.obj;
                // error defaults to 0 and uid to an empty string; both are passed on, so the
                // callback must interpret the error code itself.
                int errCode = eduLoginObj.optInt(JSON_KEY_ERROR_CODE,0);
                String uid = eduLoginObj.optString(JSON_KEY_UID);

                if(mEducationalLoginCallBack !=null){
                    mEducationalLoginCallBack.onLoginSuccess(errCode,uid);
                }
                break;
            // Code -1, and every code without a case such as MESSAGE_LOGOUT, ends here with no
            // action.
            default:
                break;
        }
        return true;
    }

    /**
     * Ordered list of string arguments, built up one at a time.
     */
    private class MethodArgInfo{
        List<String> methodArgs;

        /**
         * Creates the list on the first add, so it stays null until then.
         */
        public void addMethodArg(String nextargs){
            if(this.methodArgs == null){
                this.methodArgs = new ArrayList<>();
            }
            this.methodArgs.add(nextargs);
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside the list.
         */
        public String get(int location){
            return this.methodArgs.get(location);
        }

        /**
         * Returns the default when the index is at or past the end; for example, with two
         * arguments, get(2, "x") returns "x".
         */
        public String get(int location,String defaultArgs){
            return this.methodArgs.size() > location ? this.methodArgs.get(location) : defaultArgs;
        }

    }

}
