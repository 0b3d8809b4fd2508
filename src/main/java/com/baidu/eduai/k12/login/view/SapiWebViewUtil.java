/*
 * Adds an error view next to the passport web view only when no network is available; with a
 * network it changes nothing.
 */
package com.baidu.eduai.k12.login.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.eduai.k12.login.util.NetUtil;
import com.baidu.eduai.k12.login.widget.LoginCommonErrorView;
import com.baidu.sapi2.SapiWebView;

/**
 * Adds the app's own views to a passport page: without a network, the network-error view above the
 * page.
 */
public class SapiWebViewUtil {

    public static void addCustomView(Activity activity, SapiWebView sapiWebView) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            LoginCommonErrorView errorView = new LoginCommonErrorView(activity);
            errorView.setErrorType(LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
            ViewGroup parent = (ViewGroup) sapiWebView.getParent();
            // Inserting at the web view's own index places the error view just before it in the
            // parent's child order; the web view must already have a ViewGroup parent.
            parent.addView(errorView, parent.indexOfChild(sapiWebView));
        }
    }
}
