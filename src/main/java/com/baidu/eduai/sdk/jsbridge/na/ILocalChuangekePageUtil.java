package com.baidu.eduai.sdk.jsbridge.na;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * chuangeke webview 与原生方法接口的统一 Utility 接口
 */

public interface ILocalChuangekePageUtil extends ILocalPageUtil{

    /**
     * 跳转到传课的详情或者学习圈的播放界面
     * page_source	chuankePage or learningCircle	详情页当前所属页面
     * page_type	video or course or chapter 	视频列表页：video；课程列表页：course；章节列表页：chapter
     * stream_id	流id
     * item_type	点赞对象类型
     */
    @JavascriptInterface
    void getChuankeOrLearningPageInfo(Activity activity, String page_source, String page_type, String stream_id, String item_type);

    /**
     * 传回是否点赞的数据
     * @param activity
     * @param isFavorited
     */
    @JavascriptInterface
    void setThirdPartPageFavorited(Activity activity, String isFavorited);

}
