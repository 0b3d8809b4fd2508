/*
 * Horizontal row of equal-width tabs built from a TabInfo. setData must come first, since it
 * creates mTabs and adds one LectureDetailTabView child per item. Each tab view carries its
 * TabItemInfo as its tag and has this layout as its click listener. So a tap finds the item
 * through the tag, restyles every tab and passes the item to the TabSelectedListener.
 * setSelectedTab and setDefaultTab restyle by position instead. getGuideTabByIndex searches the
 * items for an id matching a request type.
 */
package com.baidu.eduai.colleges.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.eduai.colleges.home.common.constant.K12LectureRequestType;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.utility.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：TabLayout
 */

public class LectureDetailTabLayout extends LinearLayout implements View.OnClickListener {

    TabInfo mTabInfo;

    List<LectureDetailTabView> mTabs;

    private TabSelectedListener mOnTabSelectedListener;

    /**
     * 是否被选中
     */
    private boolean isSelected;

    private Drawable mLightIcon;


    private LinearLayout mRootView;

    private Context mContext;

    public LectureDetailTabLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LectureDetailTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LectureDetailTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {

    }

    /**
     * 给指定的View 设置数据
     */
    public void setData(TabInfo data) {
        this.mTabInfo = data;
        // The size is only an initial capacity; initTabViews fills the list. Children added by an
        // earlier setData call stay in this layout.
        this.mTabs = new ArrayList<LectureDetailTabView>(data.mTabItemsInfo.size());

        initTabViews(data);
    }

    /**
     * 根据传入的索引位置,设置默认被选中的Tab
     */
    public void setSelectedTab(int selectedIndex) {

        // Every tab except selectedIndex is deselected. An index outside 0..size-1 leaves all tabs
        // unselected.
        int tabCount = mTabs.size();
        for (int i = 0; i < tabCount; i++) {
            if (i == selectedIndex) {
                mTabs.get(i).setTabSelected(true);
            } else {
                mTabs.get(i).setTabSelected(false);
            }
        }

    }

    public void initTabViews(TabInfo tabInfo) {

        if (tabInfo.mTabItemsInfo.size() > 0) {
            // Width comes from the screen width, not this view's width, e.g. 1080 px over 4 items
            // gives 270 px each; any remainder is dropped.
            int tabTotalLength = DensityUtil.getScreenWidthPx(mContext);

            int length = tabTotalLength / tabInfo.mTabItemsInfo.size();
            int index = 0;
            for (TabInfo.TabItemInfo tabItemInfo : mTabInfo.mTabItemsInfo) {

                final LectureDetailTabView tabView = createLectureTabView(length, index++, tabItemInfo);

                // onClick depends on the tag that createLectureTabView sets on each view.
                tabView.setOnClickListener(this);
                mTabs.add(tabView);
            }
        }
    }

    @NonNull
    private LectureDetailTabView createLectureTabView(int length, int index,
                                                      TabInfo.TabItemInfo tabItemInfo) {

        LectureDetailTabView lectureDetailTabView = new LectureDetailTabView(mContext);
        // Width is the computed share and height a fixed dimension. The view is added as a child
        // before its data is set.
        LayoutParams layoutParams = new LayoutParams(length,
                getResources().getDimensionPixelSize(R.dimen.ea_lecture_detail_tab_height));
        addView(lectureDetailTabView, layoutParams);

        lectureDetailTabView.setTag(tabItemInfo);
        lectureDetailTabView.setData(tabItemInfo);
        return lectureDetailTabView;
    }

    public TabInfo.TabItemInfo getData() {
        return mTabInfo.getTabItemsInfo().get(0);
    }

    public void setDefaultTab(int defaultTab) {
        // Only the empty case is guarded, so defaultTab must be a valid index. Other tabs keep
        // their current style.
        if (mTabs.size() != 0) {
            mTabs.get(defaultTab).setTabSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // Views whose tag is not a TabItemInfo are ignored.
        if (object instanceof TabInfo.TabItemInfo) {
            TabInfo.TabItemInfo tab = (TabInfo.TabItemInfo) object;
            setTabSelected(object);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(tab);
            }
        }
    }

    /**
     * 内部设置选择样式
     */
    void setTabSelected(Object object) {
        for (LectureDetailTabView tabButtonView : mTabs) {
            // Compares by reference with the tag object, so only the exact item instance that was
            // tagged matches, not an equal copy.
            if (tabButtonView.getTag() == object) {
                tabButtonView.setTabSelected(true);
            } else {
                tabButtonView.setTabSelected(false);
            }
        }
    }

    public int getGuideTabByIndex(int index, int viewType) {
        // Returns the position of the first item at or after index whose id equals the string form
        // of the wanted request type's type(), or -1 if none matches. View types 17 and 1 look for
        // REFERENCE; all others look for OTHER.
        int tab = -1;
        K12LectureRequestType type;
        if (viewType == 17 || viewType == 1) {
            type = K12LectureRequestType.REFERENCE;
        } else {
            type = K12LectureRequestType.OTHER;
        }

        int tabCount = mTabInfo.mTabItemsInfo.size();
        for (int i = index; i < tabCount; i++) {
            TabInfo.TabItemInfo itemInfo = mTabInfo.mTabItemsInfo.get(i);
            // view type 17 matches either the reference tab or the other tab
            if (viewType == 17) {
                if (String.valueOf(K12LectureRequestType.REFERENCE.type()).equals(itemInfo.getId()) ||
                        String.valueOf(K12LectureRequestType.OTHER.type()).equals(itemInfo.getId())) {
                    tab = i;
                    break;
                }
            } else {
                if (String.valueOf(type.type()).equals(itemInfo.getId())) {
                    tab = i;
                    break;
                }
            }
        }

        return tab;
    }

    public interface TabSelectedListener {
        void onTabSelected(TabInfo.TabItemInfo navButton);
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }
}
