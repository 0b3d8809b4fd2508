package com.baidu.eduai.k12.sdk.jsbridge.webview;

/**
 * Actions that web content can request from the page hosting it through the JS bridge. Each method
 * is one request, such as opening a page, a document or a login screen, or showing a dialog or
 * toast. The implementing page decides how to carry it out.
 */
public interface IWebView {

    /**
     * 开启登陆页面
     */
    void openLoginPage();

    /**
     * 关闭页面
     */
    void closePage();

    /**
     * 显示验证对话框
     *
     * @param message message
     * @param cancelText cancelText
     * @param confirmText confirmText
     */
    void showVerifyDialog(String message, String cancelText, String confirmText);

    /**
     * 打开传课或学习页面
     *
     * @param url url
     * @param js js
     * @param showFavoritedBtn showFavoritedBtn
     * @param title title
     */
    void openChuankeOrLearningPage(String url, String js, String showFavoritedBtn, String title);

    /**
     * 打开文库文档
     *
     * @param docJson 文档信息 JSON
     */
    void openWenkuDoc(String docJson);

    /**
     * 打开文库文档
     *
     * @param docId 文档ID
     */
    void openWenkuDocById(String docId);

    /**
     * 打开百度登录页面
     */
    void openBaiduLoginPage();

    /**
     * 文库文档收藏点击
     *
     * @param isFavorited 收藏状态，"1" 为已收藏
     */
    void onWenkuCollectionClick(String isFavorited);

    /**
     * 阅读书籍点击
     *
     * @param bookJson 书籍信息 JSON
     */
    void onYueduBookClick(String bookJson);

    /**
     * 保存兴趣
     */
    void onSaveInterest();

    /**
     * 传课视频点击
     *
     * @param videoJson 视频信息 JSON
     */
    void onChuankeVideoClick(String videoJson);

    /**
     * 第三方页面收藏
     *
     * @param isFavorited 收藏状态，"true" 或 "1" 为已收藏
     */
    void onThirdPartyPageCollectionClick(String isFavorited);

    /**
     * 打开无标题的页面
     *
     * @param url url
     */
    void openNoTitleBarPage(String url);

    /**
     * ShowToast
     *
     * @param msg 消息
     */
    void showToast(String msg);
}
