/*
 * Declares the actions a host for embedded web pages must provide, so page events can reach native
 * code. They cover closing or opening pages (login, untitled pages, course videos, library
 * documents), collection clicks, saving interests, and showing feedback as a dialog or toast.
 */
package com.baidu.eduai.classroom.sdk.jsbridge.na;

public interface IWebView {

    /**
     * 关闭页面
     */
    void closePage();

    /**
     * 学习专区视频点击
     */
    void openChuankeOrLearningPage(String videoId, String classId, String title, String url);

    /**
     * 传课视频点击
     *
     */
    void onChuankeVideoClick(String videoId);

    /**
     * 百度云阅读书籍点击
     */
    void onYueduBookClick(String url);

    /**
     * 第三方页面收藏点击
     */
    void onThirdPartyPageCollectionClick(String path);

    /**
     * 保存兴趣选择
     */
    void onSaveInterest();

    /**
     * 文库收藏点击
     */
    void onWenkuCollectionClick(String collectId);

    /**
     * 弹登录页
     */
    void openLoginPage();

    /**
     * 弹百度账户登录页
     */
    void openBaiduLoginPage();

    /**
     * 无title页面
     */
    void openNoTitleBarPage(String url);

    /**
     * 显示验证弹框
     */
    void showVerifyDialog(String title, String message, String action);

    /**
     * 显示Toast
     */
    void showToast(String toast);

    /**
     * Opens a library document from a URL. The next method takes only a document id, so callers
     * pick whichever one they hold.
     */
    void openWenkuDoc(String url);

    void openWenkuDocById(String docId);
}
