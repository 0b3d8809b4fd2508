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
     * @param title title
     * @param message message
     * @param hotline hotline
     */
    void showVerifyDialog(String title, String message, String hotline);

    /**
     * 打开传课或学习页面
     *
     * @param urlStr urlStr
     * @param title title
     * @param docId docId
     * @param docType docType
     */
    void openChuankeOrLearningPage(String urlStr, String title, String docId, String docType);

    /**
     * 打开文库文档
     *
     * @param urlStr 地址
     */
    void openWenkuDoc(String urlStr);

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
     * @param docId 文档ID
     */
    void onWenkuCollectionClick(String docId);

    /**
     * 阅读书籍点击
     *
     * @param bookId 书籍ID
     */
    void onYueduBookClick(String bookId);

    /**
     * 保存兴趣
     */
    void onSaveInterest();

    /**
     * 传课视频点击
     *
     * @param resId 资源ID
     */
    void onChuankeVideoClick(String resId);

    /**
     * 第三方页面收藏
     *
     * @param docId 文档ID
     */
    void onThirdPartyPageCollectionClick(String docId);

    /**
     * 打开无标题的页面
     *
     * @param timeUrl url
     */
    void openNoTitleBarPage(String timeUrl);

    /**
     * ShowToast
     *
     * @param msg 消息
     */
    void showToast(String msg);
}
