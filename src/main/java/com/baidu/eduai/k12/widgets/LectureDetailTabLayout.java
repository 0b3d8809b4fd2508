/*
 * Builds a row of equal-width LectureDetailTabView children from a TabInfo and keeps one of them
 * marked as selected. setData must come first: it creates the tab list and adds one child per item
 * in list order, tagging each child with its item so a click can be matched back to its data. A
 * click selects the tapped tab and then calls the registered TabSelectedListener.
 * getGuideTabByIndex lets the guide overlay find tabs by item id; the overlay passes the returned
 * index to getChildAt, so it depends on child order matching item order.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.common.constant.K12LectureRequestType;
import com.baidu.eduai.utility.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LectureDetailTabLayout extends LinearLayout implements View.OnClickListener {

    private TabInfo mTabInfo;
    private Context mContext;
    List<LectureDetailTabView> mTabs;
    private Drawable mLightIcon;

    private boolean isSelected;
    private TabSelectedListener mOnTabSelectedListener;
    private LinearLayout mRootView;

    public interface TabSelectedListener{
        void onTabSelected(TabInfo.TabItemInfo mTabItemInfo);
    }

    public LectureDetailTabLayout(Context context) {
        super(context);
        mContext = context;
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

    public void setData(TabInfo mTabInfo) {
        this.mTabInfo = mTabInfo;
        mTabs = new ArrayList<>(mTabInfo.mTabItemsInfo.size());
        this.initTabViews(mTabInfo);
    }

    /**
     * Selects the tab at index and clears all the others; an index outside the list leaves every
     * tab unselected.
     */
    public void setSelectedTab(int index) {
        int count = mTabs.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                mTabs.get(i).setTabSelected(true);
            } else {
                mTabs.get(i).setTabSelected(false);
            }
        }
    }
    public void initTabViews(TabInfo mTabInfo) {
        // With an empty item list no child is added and the tab list stays empty.
        if( mTabInfo.mTabItemsInfo.size() > 0){
            int tabTotalLength = DensityUtil.getScreenWidthPx(mContext);
            // Integer division splits the screen width evenly: 1080 px over 4 tabs gives 270 px
            // each, and any remainder goes unused.
            int tabLength = tabTotalLength/ mTabInfo.mTabItemsInfo.size() ;
            int index = 0;
            for (TabInfo.TabItemInfo tabItemInfo : this.mTabInfo.mTabItemsInfo) {
                LectureDetailTabView lectureDetailTabView = createLectureTabView(tabLength, index, tabItemInfo);
                lectureDetailTabView.setOnClickListener(this);
                mTabs.add(lectureDetailTabView);
                index++;
            }
        }
    }

    @NonNull
    private LectureDetailTabView createLectureTabView(int tabLength, int index, TabInfo.TabItemInfo tabItemInfo) {
        LectureDetailTabView lectureDetailTabView = new LectureDetailTabView(mContext);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(tabLength,
                getResources().getDimensionPixelSize(R.dimen.ea_lecture_detail_tab_height));
       this.addView(lectureDetailTabView, layoutParams);
        lectureDetailTabView.setTag(tabItemInfo);
        lectureDetailTabView.setData(tabItemInfo);
        return lectureDetailTabView;
    }

    public TabInfo.TabItemInfo getData() {
        return mTabInfo.getTabItemsInfo().get(0);
    }

    /**
     * Unlike setSelectedTab, this only turns one tab on and leaves the others as they are.
     */
    public void setDefaultTab(int index) {
        if(mTabs.size() != 0) {
            mTabs.get(index).setTabSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Views without an item tag are ignored; the selection is updated before the listener
        // runs, so the listener sees the new state.
        Object itemInfo = v.getTag();
        if (itemInfo instanceof TabInfo.TabItemInfo){
            TabInfo.TabItemInfo tabItemInfo = (TabInfo.TabItemInfo) itemInfo;
            setTabSelected(itemInfo);
            if( mOnTabSelectedListener != null ){
                mOnTabSelectedListener.onTabSelected(tabItemInfo);
            }
        }
    }

    /**
     * Matches by identity, since each child's tag is the same item object that was set when the
     * child was created.
     */
    void setTabSelected(Object itemInfo) {
        for (LectureDetailTabView tabView : this.mTabs) {
            if(tabView.getTag() == itemInfo){
                tabView.setTabSelected(true);
            }else {
                tabView.setTabSelected(false);
            }
        }
    }

    /**
     * 通过ID获取高亮Tab索引，找不到时返回-1
     */
    public int getGuideTabByIndex(int startIndex, int targetType) {
        // Both and reference map to the reference id; any other type, including 0, falls back to
        // the other id.
        K12LectureRequestType requestType = (targetType == LectureDetailGuideView.SHOW_GUIDE_TYPE_BOTH || targetType == LectureDetailGuideView.SHOW_GUIDE_TYPE_REFERENCE)
                ?K12LectureRequestType.REFERENCE:K12LectureRequestType.OTHER;
        int size = mTabInfo.mTabItemsInfo.size();
        for (int i = startIndex; i < size; i ++){
            TabInfo.TabItemInfo tabItemInfo = mTabInfo.mTabItemsInfo.get(i);
            // For both types, the first tab from startIndex with either id is returned, so calling
            // again from that index plus one finds the second: reference at 1 and other at 3 give
            // 1, then 3.
            if (targetType == LectureDetailGuideView.SHOW_GUIDE_TYPE_BOTH){
                if (String.valueOf(K12LectureRequestType.REFERENCE.type()).equals(tabItemInfo.getId())
                        || String.valueOf(K12LectureRequestType.OTHER.type()).equals(tabItemInfo.getId()))
                    return i;
            }else{
                if(String.valueOf(requestType.type()).equals(tabItemInfo.getId()))
                    return i;
            }
        }
        return -1;
    }

    public void setOnTabSelectedListener(TabSelectedListener listener){
        mOnTabSelectedListener = listener;
    }
}
