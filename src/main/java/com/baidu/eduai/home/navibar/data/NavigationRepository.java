/*
 * Serves TabInfo per business type from an in-memory cache, building it from the local data source
 * on first request. It hands the result to the callback synchronously, before getTabInfo returns.
 */
package com.baidu.eduai.home.navibar.data;

import android.content.Context;

import com.baidu.eduai.constant.BizType;
import com.baidu.eduai.home.navibar.model.TabInfo;

import java.util.HashMap;
import java.util.Map;

public class NavigationRepository {

    private Context mContext;
    private Map<BizType, TabInfo> mTabInfoMap;

    public NavigationRepository(Context context) {
        mContext = context;
        mTabInfoMap = new HashMap<BizType, TabInfo>(3);
    }

    public void getTabInfo(BizType bizType, ILoadTabInfoCallback callback) {
        TabInfo tabInfo = mTabInfoMap.get(bizType);
        // A null build result is stored too, but because get then returns null again, the build is
        // retried on every later request until it yields a TabInfo.
        if(tabInfo==null) {
            tabInfo = NavigationLocalDataSource.buildLocalNavigationTabInfo(bizType);
            mTabInfoMap.put(bizType, tabInfo);
        }
        if(callback!=null) {
            callback.onTabInfoLoaded(tabInfo);
        }
    }

    public interface ILoadTabInfoCallback {
        void onTabInfoLoaded(TabInfo tabInfo);
    }

}
