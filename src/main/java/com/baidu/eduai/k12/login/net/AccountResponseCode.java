/*
 * Holds the integer result codes that the account server returns in a response's error field, with
 * -1 marked for no network. Presenters compare a response's error value against these constants to
 * pick the message to show. For example, InviteCodeVerifyPresenter.handleBindFailure turns 1801
 * into the already-used invite-code text and falls back to a generic error for any code it does
 * not list.
 */
package com.baidu.eduai.k12.login.net;

/**
 * 服务器返回码表
 *
 */

public class AccountResponseCode {

    /**
     * 接口返回码-无网络
     */
    public static final int RESPONSE_CODE_NET_WORK_FAILURE = -1;
    /**
     * 接口返回码-成功
     */
    public static final int RESPONSE_CODE_SUCCESS = 0;
    /**
     * 接口返回码-缺少参数
     */
    public static final int RESPONSE_CODE_MISS_PARAM = 2;
    /**
     * 接口返回码-用户不存在
     */
    public static final int RESPONSE_CODE_USER_NOT_EXIST = 8;

    /**
     * 接口返回码-密码错误
     */
    public static final int RESPONSE_CODE_PASSWORD_ERROR = 1506;

    /**
     * 接口返回码-手机号已经被绑定
     */
    public static final int RESPONSE_CODE_PHONE_ALREADY_BIND = 1609;

    /**
     * 接口返回码-手机验证的机构过期
     */
    public static final int RESPONSE_CODE_PHONE_VERIFY_ORG_EXPIRED = 1708;


    /**
     * 接口返回码-邀请码已被使用
     */
    public static final int RESPONSE_CODE_INVITE_CODE_ALREADY_USED = 1801;
    /**
     * 接口返回码-邀请码不存在
     */
    public static final int RESPONSE_CODE_INVITE_CODE_NOT_EXIST = 1803;
    /**
     * 接口返回码-邀请码不匹配
     */
    public static final int RESPONSE_CODE_INVITE_CODE_NOT_MATCH = 1804;
    /**
     * 接口返回码-邀请码过期
     */
    public static final int RESPONSE_CODE_INVITE_CODE_EXPIRE = 1808;
    /**
     * 接口返回码-邀请码，无说明；InviteCodeVerifyPresenter shows the same text for it as for
     * RESPONSE_CODE_INVITE_CODE_EXPIRE.
     */
    public static final int RESPONSE_CODE_INVITE_CODE_PRODUCT = 1815;
    /**
     * 接口返回码-空手机号码
     */
    public static final int RESPONSE_CODE_PHONE_VERIFY_EMPTY_PHONE = 2401;
    /**
     * 接口返回码-非用户导入手机号
     */
    public static final int RESPONSE_CODE_PHONE_NO_IMPORT = 2402;
    /**
     * 接口返回码-手机号已被认证
     */
    public static final int RESPONSE_CODE_PHONE_ALREADY_VERIFIED = 2403;

    /**
     * 接口返回码-动态码错误
     */
    public static final int RESPONSE_CODE_PHONE_DYNAMIC_CODE_ERROR = 2405;
    /**
     * 接口返回码-动态码错误
     */
    public static final int RESPONSE_CODE_PHONE_DYNAMIC_DEFAULT_CODE_ERROR = 2406;
    /**
     * 接口返回码-不支持的产品类型
     * */
    public static final int RESPONSE_CODE_NOT_SUPPORT_PRODUCT = 2407;
}
