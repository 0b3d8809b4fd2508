/*
 * Shared action name and doc-id extra key for the favorite broadcast.
 */
package com.baidu.eduai.colleges.home.common.constant;

public final class BroadcastConstant {

    public static final String ACTION_DOC_FAVORITE = "com.baidu.eduai.action.DOC_FAVORITE";

    public static final String EXTRA_DOC_ID = "doc_id";

}
