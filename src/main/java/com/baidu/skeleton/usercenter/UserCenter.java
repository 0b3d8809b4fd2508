/*
 * Process-wide holder of the signed-in account and its detail record, cached in memory and
 * persisted through DataCache under fixed keys. Getters load from the cache lazily whenever the
 * in-memory copy is null. login and the info-change methods only notify registered observers, so
 * callers must store the account themselves with setAccount. logout notifies observers with the
 * current in-memory account, then clears both records in memory and in storage.
 */
package com.baidu.skeleton.usercenter;

import com.baidu.skeleton.BaseSkeleton;
import com.baidu.skeleton.usercenter.model.Account;
import com.baidu.skeleton.usercenter.model.AccountDetail;
import com.baidu.skeleton.utils.DataCache;

import java.util.ArrayList;

public class UserCenter {

    /**
     * volatile so the double-checked lock in shared() never publishes a partly built instance.
     */
    private static volatile UserCenter userCenter;
    private Account            mAccount;
    private AccountDetail      mAccountDetail;
    /**
     * The same observer can be added twice and is then notified twice, while remove drops one
     * copy; registering or unregistering from inside a callback may throw
     * ConcurrentModificationException.
     */
    private ArrayList<AccountObsever> obsevers = new ArrayList<AccountObsever>();

    private UserCenter() {

    }

    public static UserCenter shared() {
        if (userCenter == null) {
            synchronized (UserCenter.class) {
                if (userCenter == null) {
                    userCenter = new UserCenter();
                }
            }
        }
        return userCenter;
    }

    /**
     * Logged in means a stored account with a non-null user id; an account object without an id
     * counts as logged out.
     */
    public boolean isLogedIn(){
        boolean result = false;
        Account acc = shared().getAccount();
        if (acc!=null&&acc.getUser_id() != null){
            result = true;
        }
        return result;
    }

    public void registerAccountObsever(AccountObsever obsever) {
        if (obsever != null) {
            this.obsevers.add(obsever);
        }
    }

    public void unregisterAccountObsever(AccountObsever obsever) {
        if (obsever != null) {
            this.obsevers.remove(obsever);
        }
    }

    public void login(Account account) {
        if (account == null) {
            return;
        }
        for (AccountObsever observer : obsevers) {
            observer.onLogin(account);
        }
    }

    public void infoChange(Account account) {
        if (account == null) {
            return;
        }
        for (AccountObsever observer : obsevers) {
            observer.onAccountInfoChange(account);
        }
    }

    public void infoExtraChange(AccountDetail account) {
        if (account == null) {
            return;
        }
        for (AccountObsever observer : obsevers) {
            observer.onAccountExtraInfoChange(account);
        }
    }

    public void logout() {
        for (AccountObsever observer : obsevers) {
            // mAccount is read directly, not via getAccount, so observers get null if the account
            // was never loaded from the cache in this process.
            observer.onLogout(mAccount);
        }
        setAccount(null);
        setAccountDetail(null);
    }

    public Account getAccount() {
        if (mAccount == null) {
            // Stays null when nothing is cached, so every call retries the read until an account
            // is set.
            mAccount = (Account) DataCache.read("UserCenterAccount", BaseSkeleton.app());
        }
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
        // Saving null also goes through DataCache, which is how logout clears the stored account.
        DataCache.save(account, "UserCenterAccount", BaseSkeleton.app());
    }

    public void setAccountDetail(AccountDetail detail) {
        mAccountDetail = detail;
        DataCache.save(detail, "UserCenterAccountDetail", BaseSkeleton.app());
    }

    public AccountDetail getAccountDetail() {
        if (mAccountDetail == null) {
            mAccountDetail = (AccountDetail) DataCache.read("UserCenterAccountDetail", BaseSkeleton.app());
        }
        return mAccountDetail;
    }

    public String getUserId() {
        String uid = null;
        Account account = getAccount();
        if (account != null) {
            uid = account.getUser_id();
        }
        return uid;
    }
    /**
     * Returns 0 when no account is stored.
     */
    public int getUserSex(){
        int result = 0;
        Account account = getAccount();
        if (account != null) {
            result = account.getSex();
        }
        return result;
    }

    public String getUserAvatar() {
        String uid = null;
        Account account = getAccount();
        if (account != null) {
            uid = account.getAvatar();
        }
        return uid;
    }

    public String getUserName() {
        String uid = null;
        Account account = getAccount();
        if (account != null) {
            uid = account.getName();
        }
        return uid;
    }

    /**
     * Unlike the other getters, reads the user name from the account detail, not the account.
     */
    public String getUserAccount() {
        String uid = null;
        AccountDetail account = getAccountDetail();
        if (account != null) {
            uid = account.getUser_name();
        }
        return uid;
    }
}
