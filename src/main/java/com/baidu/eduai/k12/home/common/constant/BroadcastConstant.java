/*
 * Names the document-favorite broadcast action and doc-id extra, same strings DocFavoriteReceiver
 * uses.
 */
package com.baidu.eduai.k12.home.common.constant;

/**
 * 事件广播常量定义.
 */
public final class BroadcastConstant {

    // 文档收藏广播
    public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";
    public static final String EXTRA_DOC_ID = "doc_id";
}
