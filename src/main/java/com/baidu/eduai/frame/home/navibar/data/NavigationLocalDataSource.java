/*
 * Builds the home tab bar model from the business config held by BizConfigStore. It keeps only
 * config entries whose bizId matches the requested business type, in config order, and copies each
 * into a tab item.
 */
package com.baidu.eduai.frame.home.navibar.data;

import com.baidu.eduai.frame.app.store.BizConfigStore;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.model.BizInfo;
import com.baidu.eduai.frame.model.BizInfoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation资源的数据源管理
 */
public class NavigationLocalDataSource {

    /**
     * Returns null when there is no config or no business list. For a valid config it can still
     * return an empty item list if nothing matches.
     */
    public static TabInfo buildLocalNavigationTabInfo(BizType bizType) {
        BizInfoConfig bizInfoConfig = BizConfigStore.getInstance().getBizConfig();
        if (bizInfoConfig == null || bizInfoConfig.getBizList() == null) {
            return null;
        }

        TabInfo tabInfo = new TabInfo();
        List<TabInfo.TabItemInfo> tabItemsInfo = new ArrayList<>(4);

        ArrayList<BizInfo> bizInfoList = bizInfoConfig.getBizList();
        // Counts matched entries, starting at -1 so that after each add it equals the new item's
        // position in tabItemsInfo. Example: entries A (other type), B (match), C (match,
        // defaultHot) give index 1. If several are defaultHot the last wins, and if none are,
        // mDefaultIndex stays 0.
        int defaultHotIndex = -1;
        for (int i = 0; i < bizInfoList.size(); i++) {
            BizInfo bizInfo = bizInfoList.get(i);
            if (bizInfo.bizId.equals(bizType.getId())) {
                tabItemsInfo.add(buildTabItem(bizInfo));
                defaultHotIndex += 1;
                if (bizInfo.defaultHot) {
                    tabInfo.mDefaultIndex = defaultHotIndex;
                }
            }
        }

        tabInfo.mTabItemsInfo = tabItemsInfo;
        return tabInfo;
    }

    /**
     * Copies only id, bizId and name. Icon, icon URL, red dot, visibility and child tabs keep
     * TabInfo.TabItemInfo's own defaults.
     */
    public static TabInfo.TabItemInfo buildTabItem(BizInfo bizInfo) {
        TabInfo.TabItemInfo tabItemInfo = new TabInfo.TabItemInfo();
        tabItemInfo.setId(bizInfo.id);
        tabItemInfo.setBizId(bizInfo.bizId);
        tabItemInfo.setName(bizInfo.name);
        return tabItemInfo;
    }
}
