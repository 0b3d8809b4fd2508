/*
 * Gets the local tab model for a business type and adjusts it to the logged-in user. A university
 * user without a schedule loses the timetable tab and defaults to the topic tab. A classroom user
 * defaults to the tab whose id equals the user's defaultSelectedPageId. The result goes back
 * through the callback on the calling thread before getTabInfo returns.
 */
package com.baidu.eduai.frame.home.navibar.data;

import android.content.Context;

import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.constant.PageId;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页tab部栏的数据宿主
 */
public class NavigationRepository {

    private Context mContext;
    private Map<BizType, TabInfo> mTabInfoMap;

    public NavigationRepository(Context context) {
        mContext = context;
        mTabInfoMap = new HashMap<>(3);
    }

    /**
     * With a null callback nothing is delivered. Otherwise the callback gets the tab info even
     * when it is null or when there is no logged-in user, and in that case it gets it unadjusted.
     */
    public void getTabInfo(BizType bizType, ILoadTabInfoCallback callback) {
        TabInfo tabInfo = NavigationLocalDataSource.buildLocalNavigationTabInfo(bizType);

        if (callback != null) {
            UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
            if (userInfo != null) {
                //大学生无课表时去掉204 tab，默认选中202 tab
                if (bizType == BizType.UNIVERSITY && !userInfo.hasSchedule && tabInfo != null && tabInfo.getTabItemsInfo() != null) {
                    List<TabInfo.TabItemInfo> tabItems = tabInfo.getTabItemsInfo();
                    // Stays null when no timetable tab exists, so the remove below finds nothing
                    // to take out.
                    TabInfo.TabItemInfo tabItemRM = null;
                    for(TabInfo.TabItemInfo tabItemInfo : tabItems) {
                        if(tabItemInfo.getId().equals(PageId.UNIVERSITY_HOME_TIMETABLE_PAGE_ID)) {
                            tabItemRM = tabItemInfo;
                            break;
                        }
                    }
                    tabItems.remove(tabItemRM);
                    // Searches after the removal so the index fits the shortened list. Example:
                    // [timetable, topic, me] becomes [topic, me], and the default becomes 0. If no
                    // topic tab exists, the local default index is kept.
                    for (int i = 0; i < tabItems.size(); i++) {
                        if (tabItems.get(i).getId().equals(PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID)) {
                            tabInfo.mDefaultIndex = i;
                            break;
                        }
                    }
                }

                // If no tab id matches defaultSelectedPageId, the default index from the local
                // data source is kept.
                if(bizType == BizType.CLASSROOM && userInfo != null && tabInfo != null && tabInfo.getTabItemsInfo() != null){
                    List<TabInfo.TabItemInfo> tabItems = tabInfo.getTabItemsInfo();
                    for (int i = 0; i < tabItems.size(); i++) {
                        if (tabItems.get(i).getId().equals(userInfo.defaultSelectedPageId)) {
                            tabInfo.mDefaultIndex = i;
                            break;
                        }
                    }
                }
            }
            callback.onTabInfoLoaded(tabInfo);
        }

    }

    public interface ILoadTabInfoCallback {
        void onTabInfoLoaded(TabInfo tabInfo);
    }

}
