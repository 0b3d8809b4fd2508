/*
 * String constants carried in intents: source-page tags, where LoginActivity treats the welcome
 * tag as its login path and anything else as its bind path, and action tags such as the one
 * LoginActivity passes when it opens the bind page.
 */
package com.baidu.eduai.login;

public class IntentConstants {

    /**
     * 判断来源于哪个页面
     */
    public static final String INTENT_FROM_WELCOME = "WELCOME";
    public static final String INTENT_FROM_MAIN = "MAIN";
    public static final String INTENT_FROM_PUSH_RECEIVER = "PUSH_RECEIVER";

    /**
     * 接口相关
     */
    public static final String INTENT_ACTION_SCHOOL_SEARCH_ALL_SCHOOL = "ACTION_SEARCH_SCHOOL";
    public static final String INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE = "ACTION_SEARCH_SCHOOL_BY_PHASE";
    public static final String INTENT_ACTION_FROM_LOGIN = "LOGIN";
}
