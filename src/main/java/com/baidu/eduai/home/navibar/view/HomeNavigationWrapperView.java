/*
 * Builds the tab row for one TabInfo. It picks a layout by the business type of the first tab
 * item, maps fixed tab ids to that layout's TabView widgets, binds each matching item to its
 * widget and tracks the selected item. Construction selects the item at mDefaultIndex. User clicks
 * and switchTabItem both go through one click listener, which marks the new tab selected, notifies
 * the ITabSelectedListener and records the tab as current; reselecting the current tab does
 * nothing.
 */
package com.baidu.eduai.home.navibar.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.eduai.app.R;
import com.baidu.eduai.constant.BizType;
import com.baidu.eduai.home.navibar.model.TabInfo;
import com.baidu.eduai.home.navibar.model.TabInfo.TabItemInfo;
import com.baidu.eduai.widgets.TabView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HomeNavigationWrapperView extends FrameLayout {

    private Context mContext;
    private View mRootView;
    private Map<String, TabView> mTabViewMap;
    private TabInfo mTabInfo;
    private TabItemInfo mCurrentTabItem;
    private ITabSelectedListener mTabListener;

    public HomeNavigationWrapperView(@NonNull Context context, TabInfo tabInfo) {
        super(context);
        mContext = context;
        mTabInfo = tabInfo;
        init(mTabInfo);
    }

    /**
     * Reports the current tab immediately, because initData ran in the constructor before any
     * listener could be set.
     */
    public void setOnTabSelectedListener(ITabSelectedListener listener) {
        mTabListener = listener;
        if (mCurrentTabItem != null) {
            mTabListener.onTabSelected(mCurrentTabItem);
        }
    }

    public void init(TabInfo tabInfo) {
        initView(tabInfo);
        initData(tabInfo);
    }

    private void initView(TabInfo tabInfo) {
        TabView homeTab, docTab, myTab, topicTab;
        boolean isUniversity = false;

        // Only the first item decides the layout, and the list must be non-empty. Later items are
        // bound only if their ids are keys in the chosen map.
        if (tabInfo.mTabItemsInfo.get(0).getBizId().equals(BizType.UNIVERSITY.getId())) {
            isUniversity = true;
        }

        if (isUniversity) {
            mRootView = inflate(mContext, R.layout.ea_home_navigation_university_layout, this);
            homeTab = (TabView) mRootView.findViewById(R.id.ea_home_university_tab_view_home);
            docTab = (TabView) mRootView.findViewById(R.id.ea_home_university_tab_view_doc);
            topicTab = (TabView)mRootView.findViewById(R.id.ea_home_university_tab_view_topic);
            myTab = (TabView) mRootView.findViewById(R.id.ea_home_university_tab_view_my);

            // Keys are tab item ids as configured. A tab item whose id is not a key gets no
            // widget, and a widget whose key matches no item gets no data or click listener.
            mTabViewMap = new HashMap<String, TabView>(4);
            mTabViewMap.put("200", homeTab);
            mTabViewMap.put("201", docTab);
            mTabViewMap.put("202", topicTab);
            mTabViewMap.put("203", myTab);
        } else {
            mRootView = inflate(mContext, R.layout.ea_home_navigation_k12_layout, this);
            homeTab = (TabView) mRootView.findViewById(R.id.ea_home_k12_tab_view_home);
            docTab = (TabView) mRootView.findViewById(R.id.ea_home_k12_tab_view_doc);
            myTab = (TabView) mRootView.findViewById(R.id.ea_home_k12_tab_view_my);

            mTabViewMap = new HashMap<String, TabView>(3);
            mTabViewMap.put("100", homeTab);
            mTabViewMap.put("101", docTab);
            mTabViewMap.put("102", myTab);
        }
    }

    private void initData(TabInfo tabInfo) {

        // Binding uses mTabInfo while the default item comes from the argument. The constructor
        // passes mTabInfo, so both are the same object there.
        initTabView(mTabInfo.mTabItemsInfo);

        // mDefaultIndex is a list position and must be in range. During construction mTabListener
        // is still null, so the notice below is skipped, and setOnTabSelectedListener reports this
        // item instead.
        mCurrentTabItem = tabInfo.mTabItemsInfo.get(tabInfo.mDefaultIndex);
        updateTabSelectedStatus(mCurrentTabItem);

        if (mTabListener != null) {
            mTabListener.onTabSelected(mCurrentTabItem);
        }
    }

    private void initTabView(List<TabItemInfo> tabItemList) {
        for (TabItemInfo tabItem : tabItemList) {
            TabView tabView = mTabViewMap.get(tabItem.getId());

            if (tabView != null) {
                tabView.setTag(tabItem.getId());
                tabView.setData(tabItem);
                // Click handling reads the item back through getData, so setData must come before
                // any click on this widget.
                tabView.setOnClickListener(mTabItemClickedListener);
            }
        }
    }

    private OnClickListener mTabItemClickedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            TabView tabView = (TabView) v;
            TabItemInfo tabItem = tabView.getData();

            // Clicks on the tab that is already selected, or on a widget with no bound item, are
            // ignored, so listeners never get a repeated notice for the same tab.
            if ((mCurrentTabItem != null && tabItem != null) && !mCurrentTabItem.getId().equals(tabItem.getId())) {

                updateTabSelectedStatus(tabItem);

                if (mTabListener != null) {
                    mTabListener.onTabSelected(tabItem);
                }

                mCurrentTabItem = tabItem;
            }
        }
    };

    private void updateTabSelectedStatus(TabItemInfo tabItem) {
        if (tabItem != null) {

            Set<Entry<String, TabView>> keySet = mTabViewMap.entrySet();
            Iterator<Entry<String, TabView>> it = keySet.iterator();
            while (it.hasNext()) {
                Entry<String, TabView> entry = it.next();
                String key = entry.getKey();
                TabView tabView = entry.getValue();
                // Only the widget keyed by the item's id is selected, and all others are cleared;
                // an id that matches no key leaves every tab unselected.
                if (key.equals(tabItem.getId())) {
                    tabView.setTabSelected(true);
                } else {
                    tabView.setTabSelected(false);
                }
            }

        }
    }

    public void  switchTabItem(String pageId) {

        // Reuses the click path, so an empty or unknown id, or the id of the tab already selected,
        // changes nothing. For example, with the current tab at id 200 in the university layout,
        // switchTabItem("201") selects the widget mapped to 201 and notifies the listener.
        if(!TextUtils.isEmpty(pageId)) {
            TabView tabView = mTabViewMap.get(pageId);
            if(tabView != null) {
                mTabItemClickedListener.onClick(tabView);
            }
        }
    }

    public interface ITabSelectedListener {
        void onTabSelected(TabItemInfo tabItem);
    }
}
