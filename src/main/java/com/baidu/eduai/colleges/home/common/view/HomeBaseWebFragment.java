/*
 * A web view fragment that holds a BusinessContext for the navigation interface and ignores leave
 * and return events.
 */
package com.baidu.eduai.colleges.home.common.view;

import com.baidu.eduai.colleges.sdk.jsbridge.WebViewFragment;
import com.baidu.eduai.frame.app.BusinessContext;
import com.baidu.eduai.frame.app.INavigationListener;

public class HomeBaseWebFragment extends WebViewFragment implements INavigationListener {
    private BusinessContext mBusinessContext;

    @Override
    public void onLeaveHome() {

    }

    @Override
    public void onBackToHome() {

    }

    @Override
    public BusinessContext getBusinessContext() {
        // Returns null until setBusinessContext has been called, and the setter replaces any
        // earlier value.
        return mBusinessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }
}
