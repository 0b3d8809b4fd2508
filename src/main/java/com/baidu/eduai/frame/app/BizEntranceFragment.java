/*
 * Fragment base for business entry pages. It holds the BusinessContext passed to
 * setBusinessContext and turns visibility hints into onShow and onHide hooks for subclasses to
 * override; getPreArguments lets a subclass supply preset arguments.
 */
package com.baidu.eduai.frame.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 业务入口页面: 由 Router 依据 GoTravel 的 pagerId 创建
 */
public class BizEntranceFragment extends Fragment implements IBizComponent {

    private BusinessContext mBusinessContext;

    @Override
    public void setBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    @Override
    public BusinessContext getBusinessContext() {
        return mBusinessContext;
    }

    /**
     * MainActivity marks the tab shown with setUserVisibleHint(true) and the one left with false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each hint calls exactly one hook, so a page told twice in a row that it is visible gets
        // onShow twice.
        if (isVisibleToUser) {
            onShow();
        } else {
            onHide();
        }
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    /**
     * 页面预置的参数, Router 创建页面时合并
     */
    protected Bundle getPreArguments() {
        // Null means the page has no preset arguments.
        return null;
    }
}
