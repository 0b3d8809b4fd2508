/*
 * Checks connectivity once, when called. Only when offline does it build an error view of the
 * network-error type and lay it over the whole activity. Its button checks the network again and
 * hides the view only once online.
 */
package com.baidu.eduai.colleges.login.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.colleges.login.util.NetUtil;
import com.baidu.eduai.colleges.login.widget.LoginCommonErrorView;
import com.baidu.sapi2.SapiWebView;

/**
 * Gives the sign-in web view the app's own no-network page: it covers the sign-in form while the
 * device is offline, and its refresh button takes it away once the network is back.
 */
public class SapiWebViewUtil {

    public static void addCustomView(final Activity activity, SapiWebView sapiWebView) {
        if (NetUtil.isNetworkAvailable(activity)) {
            // Online at call time means nothing is added, and nothing here watches for the network
            // dropping later.
            return;
        }
        final LoginCommonErrorView noNetworkView = new LoginCommonErrorView(activity);
        noNetworkView.setErrorType(LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        noNetworkView.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isNetworkAvailable(activity)) {
                    // Hidden with GONE, not removed: the view stays in the hierarchy, so each
                    // offline call adds another one.
                    noNetworkView.setVisibility(View.GONE);
                }
            }
        });
        // addContentView lays it over the existing content at full size, so it covers the sign-in
        // page.
        activity.addContentView(noNetworkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
