// Stand-in for the Baidu account SDK's login listener (com.baidu.sapi2.shell.listener):
// SapiWebView's login form calls it.
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int errorNo, String errorMsg);

    /**
     * @return true when the app handles the forgotten password itself
     */
    public boolean onForgetPwd() {
        return false;
    }
}
