/*
 * Declares the native-side actions a bridged page can call: showing toasts and dialogs, opening
 * login, document, video and other pages by URL or id, closing the page, and reporting collection
 * clicks.
 */
package com.baidu.eduai.sdk.jsbridge.na;

public interface IWebView {

    void showToast(String toastText);

    void openBaiduLoginPage();

    void closePage();

    void onSaveInterest();

    void onChuankeVideoClick(String url);

    void onThirdPartyPageCollectionClick(String url);

    void onWenkuCollectionClick(String docId);

    void openWenkuDoc(String url);

    void openLoginPage();

    void openWenkuDocById(String docId);

    void openNoTitleBarPage(String url);

    void showVerifyDialog(String title, String content, String jsMethodName);

    void openChuankeOrLearningPage(String className, String id, String kp, String subject);

    void onYueduBookClick(String url);
}
