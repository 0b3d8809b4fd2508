/*
 * Action and doc-id extra strings, equal to those in DocFavoriteReceiver.
 */
package com.baidu.eduai.frame.home.common.constant;

public final class BroadcastConstant {

    public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";
    public static final String EXTRA_DOC_ID = "doc_id";
}
