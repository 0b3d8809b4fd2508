/*
 * String constants put into intents and compared later, to tell which screen opened a page and
 * which school search mode to use.
 */
package com.baidu.eduai.k12.login.view;

/**
 * constants for activity or fragment intent
 */

public class IntentConstants {

    /**
     * LoginActivity falls back to this value when its from extra is missing or empty.
     */
    public static final String INTENT_FROM_WELCOME = "WELCOME";
    public static final String INTENT_FROM_MAIN = "LOGIN_MAIN";
    public static final String INTENT_FROM_PUSH_RECEIVER = "PUSH_RECEIVER";
    public static final String INTENT_ACTION_FROM_LOGIN="LOGIN";

    public static final String INTENT_ACTION_SCHOOL_SEARCH_ALL_SCHOOL = "ACTION_SEARCH_SCHOOL";
    public static final String INTENT_ACTION_SCHOOL_SEARCH_SCHOOL_BY_PHASE = "ACTION_SEARCH_SCHOOL_BY_PHASE";
}
