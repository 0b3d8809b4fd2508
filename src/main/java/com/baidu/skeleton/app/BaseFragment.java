/*
 * Fragment base that stays subscribed to UserCenter account events for its lifetime from onCreate
 * to onDestroy; the four callbacks are empty for subclasses to override.
 */
package com.baidu.skeleton.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.skeleton.BaseSkeleton;
import com.baidu.skeleton.usercenter.AccountObsever;
import com.baidu.skeleton.usercenter.UserCenter;
import com.baidu.skeleton.usercenter.model.Account;
import com.baidu.skeleton.usercenter.model.AccountDetail;

public class BaseFragment extends Fragment implements AccountObsever {

    @Override
    public void onLogin(Account account) {
    }

    @Override
    public void onLogout(Account account) {
    }

    @Override
    public void onAccountInfoChange(Account account) {
    }

    @Override
    public void onAccountExtraInfoChange(AccountDetail accountDetail) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenter.shared().registerAccountObsever(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserCenter.shared().unregisterAccountObsever(this);
    }

    /**
     * Fragment.getResources throws when the fragment is not attached, so this falls back to the
     * application held by BaseSkeleton, which is null until initialize runs.
     */
    public Resources getSafeResource() {
        return isAdded() ? getResources() : BaseSkeleton.app().getResources();
    }
}
