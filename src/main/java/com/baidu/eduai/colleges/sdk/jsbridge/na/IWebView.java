/*
 * Declares the actions a native host exposes to web content: opening or closing pages, showing a
 * toast or a verify dialog, and receiving item, collection and video clicks, mostly with a single
 * parameter string.
 */
package com.baidu.eduai.colleges.sdk.jsbridge.na;

public interface IWebView {
    void openNoTitleBarPage(String params);

    void openLoginPage();

    void openWenkuDocById(String docId);

    void onSaveInterest();

    void openWenkuDoc(String params);

    void onYueduBookClick(String bookInfo);

    void onChuankeVideoClick(String videoInfo);

    void closePage();

    void showToast(String params);

    /**
     *
     * @param collectionId 被收藏的 id
     */
    void onWenkuCollectionClick(String collectionId);

    void showVerifyDialog(String params, String collectionType, String source);

    void onThirdPartyPageCollectionClick(String params);

    void openBaiduLoginPage();

    void openChuankeOrLearningPage(String displayName, String url, String params, String eduid);
}
