/*
 * Builds the navigation TabInfo for one business type from the globally stored business
 * configuration, keeping in configuration order only the entries whose business id equals that
 * type's id. It returns null when no configuration or list is stored, and an empty item list when
 * nothing matches.
 */
package com.baidu.eduai.home.navibar.data;

import com.baidu.eduai.app.store.BizConfigStore;
import com.baidu.eduai.constant.BizType;
import com.baidu.eduai.home.navibar.model.TabInfo;
import com.baidu.eduai.model.BizInfo;
import com.baidu.eduai.model.BizInfoConfig;

import java.util.ArrayList;

public class NavigationLocalDataSource {

    public static TabInfo buildLocalNavigationTabInfo(BizType bizType) {
        TabInfo tabInfo = null;

        BizInfoConfig bizInfoConfig = BizConfigStore.getInstance().getBizConfig();
        if(bizInfoConfig != null && bizInfoConfig.getBizList() != null) {
            tabInfo = new TabInfo();
            ArrayList<TabInfo.TabItemInfo> tabItemList = new ArrayList<>(4);
            ArrayList<BizInfo> bizInfoList = bizInfoConfig.getBizList();
            int defaultIndex = -1; // index of the last added tab item, only items of this biz type count
            for(int i = 0; i < bizInfoList.size(); ++i) {
                BizInfo bizInfo = bizInfoList.get(i);
                if(bizInfo.bizId.equals(bizType.getId())) {
                    tabItemList.add(buildTabItem(bizInfo));
                    defaultIndex++;

                    // The last matching entry flagged defaultHot wins, and with none flagged
                    // mDefaultIndex stays 0. Example: config [A(X), B(Y), C(X, hot)] requested for
                    // type X gives items [A, C] and mDefaultIndex 1.
                    if(bizInfo.defaultHot) {
                        tabInfo.mDefaultIndex = defaultIndex;
                    }
                }
            }

            tabInfo.mTabItemsInfo = tabItemList;
        }

        return tabInfo;
    }

    /**
     * Copies only id, business id and name; icon, red-dot, visibility and child fields keep their
     * TabItemInfo defaults.
     */
    public static TabInfo.TabItemInfo buildTabItem(BizInfo bizInfo) {
        TabInfo.TabItemInfo tabItem = new TabInfo.TabItemInfo();
        tabItem.setId(bizInfo.id);
        tabItem.setBizId(bizInfo.bizId);
        tabItem.setName(bizInfo.name);
        return tabItem;
    }
}
