/*
 * Shared intent string constants. The INTENT_FROM_* values tag where a screen was opened from, and
 * LoginActivity compares its "from" extra against INTENT_FROM_WELCOME. The others name login and
 * school-search actions.
 */
package com.baidu.eduai.colleges.login.view;

public class IntentConstants {
    /**
     * LoginActivity falls back to this value when its "from" extra is missing or empty.
     */
    public static final String INTENT_FROM_WELCOME = "WELCOME";
    public static final String INTENT_FROM_MAIN = "LOGIN_MAIN";
    public static final String INTENT_FROM_PUSH_RECEIVER = "PUSH_RECEIVER";
    public static final String INTENT_ACTION_FROM_LOGIN = "LOGIN";
    public static final String INTENT_ACTION_SCHOOL_SEARCH_ALL_SCHOOL = "ACTION_SEARCH_SCHOOL";
    public static final String INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE = "ACTION_SEARCH_SCHOOL_BY_PHASE";
}
