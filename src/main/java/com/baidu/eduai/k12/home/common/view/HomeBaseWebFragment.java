/*
 * Wraps the shared WebViewFragment as a business component. It stores the business context given
 * to it and ignores home navigation callbacks, since both hooks are empty.
 */
package com.baidu.eduai.k12.home.common.view;

import com.baidu.eduai.frame.app.BusinessContext;
import com.baidu.eduai.frame.app.IBizComponent;
import com.baidu.eduai.frame.app.INavigationListener;
import com.baidu.eduai.k12.sdk.jsbridge.WebViewFragment;

public class HomeBaseWebFragment extends WebViewFragment implements IBizComponent, INavigationListener {

    /**
     * Null until setBusinessContext is called, and getBusinessContext returns whatever was last
     * set.
     */
    private BusinessContext mBusinessContext;

    @Override
    public void onLeaveHome() {

    }

    @Override
    public void onBackToHome() {

    }

    @Override
    public BusinessContext getBusinessContext() {
        return mBusinessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext bizContext) {
        this.mBusinessContext = bizContext;
    }
}
