/*
 * Maps page ids to BusinessContext objects for one FragmentActivity, creating each on first
 * request. All contexts share one NavigationImpl bound to the activity's fragment manager and
 * R.id.container, and resume, pause and key-down calls are passed on to that navigation.
 */
package com.baidu.eduai.frame.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class BusinessContextHelper {
    private static final String TAG = "BusinessContextHelper";
    private FragmentActivity mActivity;
    private FragmentManager mFragmentManager;
    private NavigationImpl mNavigation;
    private Map<String, BusinessContext> mBusinessContextMap = new HashMap<>();

    BusinessContextHelper(FragmentActivity activity) {
        mActivity = activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
        // Created once, so every page context receives this same navigation object.
        mNavigation = new NavigationImpl(mFragmentManager, R.id.container);
    }

    /**
     * Asking twice for the same id returns the same object; a null id is also a valid HashMap key.
     */
    public BusinessContext getBusinessContext(String pageId) {
        BusinessContext businessContext = mBusinessContextMap.get(pageId);
        if (businessContext == null) {
            businessContext = new BusinessContext();
            businessContext.assemble(mActivity, mNavigation);
            mBusinessContextMap.put(pageId, businessContext);
        }
        return businessContext;
    }

    /**
     * Each call builds a fresh BusinessInfo, so a tab with id "home" and bizId "b1" replaces any
     * earlier info for "home"; the context's observers are not told by this step alone.
     */
    public void updateBusinessInfos(TabInfo.TabItemInfo tabItemInfo) {
        if (tabItemInfo == null) {
            Logger.t(TAG).d("tabItem == null");
            return;
        }
        BusinessContext businessContext = getBusinessContext(tabItemInfo.getId());
        BusinessInfo businessInfo = createBusinessInfo(tabItemInfo);
        businessContext.setBusinessInfo(businessInfo);
    }

    private BusinessInfo createBusinessInfo(TabInfo.TabItemInfo tabItemInfo) {
        BusinessInfo businessInfo = new BusinessInfo();
        businessInfo.setPageId(tabItemInfo.getId());
        businessInfo.setBizId(tabItemInfo.getBizId());
        return businessInfo;
    }

    public void onResume() {
        mNavigation.onResume();
    }

    public void onPause() {
        mNavigation.onPause();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mNavigation.onKeyDown(keyCode, event);
    }
}
