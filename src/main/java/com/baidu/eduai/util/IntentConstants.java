package com.baidu.eduai.util;

/**
 * 此类作用：跳转类来源类型
 */
public class IntentConstants {
    /**
     * 来源于推送
     */
    public final static String INTENT_FROM_PUSH_RECEIVER="PUSH_RECEIVER";
    /**
     * 来源于登录
     */
    public final static String INTENT_FROM_LOGIN="LOGIN";
    /**
     * 来源于欢迎页
     */
    public final static String INTENT_FROM_WELCOME="WELCOME";
    /**
     * 来源于main
     */
    public final static String INTENT_FROM_MAIN="MAIN";
}
