/*
 * Builds the tab strip for one TabInfo. The constructor picks a three-tab or four-tab layout by
 * item count and maps page ids to that layout's TabView instances. It then binds each item to its
 * view and marks the item at mDefaultIndex as selected. User clicks and switchTabItem both go
 * through one click listener, which updates the selected look of every mapped tab and notifies the
 * listener only when the selection changes. The default tab is chosen during construction, before
 * a listener can be set, so setOnTabSelectedListener replays the current tab at once.
 */
package com.baidu.eduai.frame.home.navibar.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.constant.PageId;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.widgets.TabView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeNavigationWrapperView extends FrameLayout {
    private Context mContext;
    /**
     * The selected item, set from the default index in initData and replaced on each click that
     * changes the tab.
     */
    private TabInfo.TabItemInfo mCurrentTabItem;
    private ITabSelectedListener mTabListener;
    /**
     * Maps a page id to its TabView; only ids in this map get data, click handling and selection
     * updates.
     */
    private Map<String, TabView> mTabViewMap;
    private View mRootView;
    private TabInfo mTabInfo;

    public HomeNavigationWrapperView(@NonNull Context context, TabInfo tabInfo) {
        super(context);
        mContext = context;
        mTabInfo = tabInfo;
        init(tabInfo);
    }

    public interface ITabSelectedListener {
        void onTabSelected(TabInfo.TabItemInfo tabItemInfo);
    }

    public void setOnTabSelectedListener(ITabSelectedListener listener) {
        mTabListener = listener;
        // After construction this holds the default tab, so a newly set listener is told about it
        // immediately.
        if(mCurrentTabItem != null) {
            mTabListener.onTabSelected(mCurrentTabItem);
        }
    }

    public void init(TabInfo tabInfo) {
        // initView must run first, because initData looks up views in the map that initView
        // builds.
        initView(tabInfo);
        initData(tabInfo);
    }

    private void initView(TabInfo tabInfo) {
        // The three-tab layout is shared by several business types; page ids map to tab views per type
        if (tabInfo.mTabItemsInfo.size() == 3) {
            mRootView = inflate(mContext, R.layout.ea_home_navigation_k12_layout, this);
            TabView tab1 = (TabView)mRootView.findViewById(R.id.ea_home_k12_tab_view_home);
            TabView tab2 = (TabView)mRootView.findViewById(R.id.ea_home_k12_tab_view_doc);
            TabView tab3 = (TabView)mRootView.findViewById(R.id.ea_home_k12_tab_view_my);
            mTabViewMap = new HashMap<>(5);
            // The first item's business id decides the mapping. For example, a university id puts
            // the topic page on the first tab and the study page on the middle one, while K12 puts
            // its main page first. An unmatched id leaves the map empty, so no tab gets bound.
            String bizId = tabInfo.mTabItemsInfo.get(0).getBizId();
            if (BizType.UNIVERSITY.getId().equals(bizId)) {
                mTabViewMap.put(PageId.UNIVERSITY_HOME_STUDY_PAGE_ID, tab2);
                mTabViewMap.put(PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID, tab1);
                mTabViewMap.put(PageId.HOME_UNIVERSITY_USER_PAGE_ID, tab3);
            } else if (BizType.K12.getId().equals(bizId)) {
                mTabViewMap.put(PageId.K12_HOME_MAIN_PAGE_ID, tab1);
                mTabViewMap.put(PageId.K12_HOME_LESSON_PAGE_ID, tab2);
                mTabViewMap.put(PageId.HOME_K12_USER_PAGE_ID, tab3);
            } else if (BizType.CLASSROOM.getId().equals(bizId)) {
                mTabViewMap.put(PageId.CLASSROOM_TASK_PAGE_ID, tab1);
                mTabViewMap.put(PageId.CLASSROOM_HOME_PAGE_ID, tab2);
                mTabViewMap.put(PageId.CLASSROOM_MY_PAGE_ID, tab3);
            }
        } else if (tabInfo.mTabItemsInfo.size() == 4) {
            // Four items always use the university layout with a fixed mapping, whatever the
            // business id.
            mRootView = inflate(mContext, R.layout.ea_home_navigation_university_layout, this);
            TabView tab1 = (TabView)mRootView.findViewById(R.id.ea_home_university_tab_view_home);
            TabView tab2 = (TabView)mRootView.findViewById(R.id.ea_home_university_tab_view_doc);
            TabView tab3 = (TabView)mRootView.findViewById(R.id.ea_home_university_tab_view_topic);
            TabView tab4 = (TabView)mRootView.findViewById(R.id.ea_home_university_tab_view_my);
            mTabViewMap = new HashMap<>(7);
            mTabViewMap.put(PageId.UNIVERSITY_HOME_TIMETABLE_PAGE_ID, tab1);
            mTabViewMap.put(PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID, tab2);
            mTabViewMap.put(PageId.UNIVERSITY_HOME_STUDY_PAGE_ID, tab3);
            mTabViewMap.put(PageId.HOME_UNIVERSITY_USER_PAGE_ID, tab4);
        }
    }

    private void initData(TabInfo tabInfo) {
        // mTabInfo is the same object the constructor passed in as tabInfo.
        initTabView(mTabInfo.mTabItemsInfo);

        // mDefaultIndex must be a valid index into mTabItemsInfo. An index of 0 selects the first
        // list item, but where it appears on screen follows the page-id map, not the list order.
        mCurrentTabItem = tabInfo.mTabItemsInfo.get(tabInfo.mDefaultIndex);
        updateTabSelectedStatus(mCurrentTabItem);
        // During construction mTabListener is still null, so the constructor never fires this;
        // setOnTabSelectedListener reports the tab instead.
        if(mTabListener != null) {
            mTabListener.onTabSelected(mCurrentTabItem);
        }
    }

    private void initTabView(List<TabInfo.TabItemInfo> tabItemList) {
        for(TabInfo.TabItemInfo tabItem: tabItemList) {
            // Items whose page id the chosen layout does not map are skipped and get no view.
            TabView tabView = mTabViewMap.get(tabItem.getId());
            if(tabView != null) {
                // The tag holds the page id, while setData stores the item that the click handler
                // reads back.
                tabView.setTag(tabItem.getId());
                tabView.setData(tabItem);
                tabView.setOnClickListener(mTabItemClickedListener);
            }
        }
    }

    private OnClickListener mTabItemClickedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            TabInfo.TabItemInfo tabItem = tabView.getData();
            // Clicking the tab that is already selected does nothing; views update and the
            // listener fires only when the page id changes.
            if(mCurrentTabItem != null && tabItem != null &&
                    !mCurrentTabItem.getId().equals(tabItem.getId())) {
                updateTabSelectedStatus(tabItem);
                if(mTabListener != null) {
                    mTabListener.onTabSelected(tabItem);
                }
                // This is assigned after notifying, so the listener runs while mCurrentTabItem
                // still holds the previous tab.
                mCurrentTabItem = tabItem;
            }
        }
    };

    private void updateTabSelectedStatus(TabInfo.TabItemInfo tabItem) {
        if(tabItem != null) {
            // Every mapped view is set explicitly, selected when its key equals the item id and
            // deselected otherwise. A mapped id therefore leaves exactly one tab selected, and an
            // unmapped id leaves none.
            Set<Map.Entry<String, TabView>> keySet = mTabViewMap.entrySet();
            Iterator<Map.Entry<String, TabView>> iter = keySet.iterator();
            while(iter.hasNext()) {
                Map.Entry<String, TabView> entry = iter.next();
                String key = entry.getKey();
                TabView tabView = entry.getValue();
                if(key.equals(tabItem.getId())) {
                    tabView.setTabSelected(true);
                } else {
                    tabView.setTabSelected(false);
                }
            }
        }
    }

    public void switchTabItem(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            TabView tabView = mTabViewMap.get(pageId);
            if (tabView != null) {
                // Switching in code simulates a click, so it goes through the same change check
                // and notification; an empty or unmapped page id is ignored.
                mTabItemClickedListener.onClick(tabView);
            }
        }
    }
}
