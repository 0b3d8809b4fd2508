package com.baidu.state;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum AccountState {
    /**
     * 未登录
     */
    LOGOUT,
    /**
     * 登录状态，未认证
     */
    LOGIN,
    /**
     * K12 帐号。已认证
     */
    K12,
    /**
     * 毕业生 帐号，已认证
     */
    GRADUATE
}
