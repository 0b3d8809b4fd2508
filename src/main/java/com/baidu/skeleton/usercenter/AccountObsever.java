/*
 * Listener for account events fired by UserCenter: login, logout, basic info change and detail
 * change.
 */
package com.baidu.skeleton.usercenter;

import com.baidu.skeleton.usercenter.model.Account;
import com.baidu.skeleton.usercenter.model.AccountDetail;

public interface AccountObsever {
    void onLogin(Account account);
    void onLogout(Account account);
    void onAccountInfoChange(Account account);
    void onAccountExtraInfoChange(AccountDetail accountDetail);
}
