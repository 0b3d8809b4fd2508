/*
 * Defines the broadcast action and extra key that carry document favorite changes.
 */
package com.baidu.eduai.home.common.constant;

/**
 * 广播常量
 */

public final class BroadcastConstant {
    // 收藏/取消收藏 的同步更新
    public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";
    public static final String EXTRA_DOC_ID = "doc_id";
}
