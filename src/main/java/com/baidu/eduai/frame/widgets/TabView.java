/*
 * A bottom-navigation tab cell: a RelativeLayout that inflates a layout with one TextView and
 * shows a tab's name with an icon drawn above the text. setData stores the tab item and picks an
 * unselected and selected icon pair from the item's page id. setTabSelected then reads that stored
 * item's business id to choose the text colour and swaps between the two icons. Callers must call
 * setData before setTabSelected, because setTabSelected dereferences the stored item. Each
 * constructor keeps the context and inflates the layout first, so the text view exists before any
 * data arrives.
 */
package com.baidu.eduai.frame.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.constant.PageId;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;

/**
 * 首页TabView(外部会初始化data)
 */
public class TabView extends RelativeLayout {

    /**
     * The only child used; the icon is attached to it as a top compound drawable rather than as a
     * separate image view.
     */
    private TextView mTextView;

    /**
     * Null until setData runs; setTabSelected reads its business id without a null check.
     */
    private TabInfo.TabItemInfo mTabItem;

    /**
     * Icon pair chosen by page id; both stay at their previous values, null at first, when the id
     * matches no case.
     */
    private Drawable mIcon;

    private Drawable mLightIcon;

    /**
     * Records the last state passed to setTabSelected.
     */
    private boolean isSelected;

    private Context mContext;

    public TabView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this view, so the lookup
        // below searches those attached children.
        View view = inflate(mContext, R.layout.ea_home_tab_view_item, this);
        mTextView = (TextView) view.findViewById(R.id.ea_home_tab_view_item_content);
    }

    /**
     * Sets the label first, then resolves and applies the unselected icon, so a fresh tab appears
     * unselected until setTabSelected is called.
     */
    public void setData(TabInfo.TabItemInfo itemInfo) {
        mTabItem = itemInfo;
        mTextView.setText(mTabItem.getName());
        initTabViewIcon(itemInfo);
    }

    /**
     * K12 and university ids for the same kind of page share artwork; for example, both home page
     * ids load the home icon pair.
     */
    public void initTabViewIcon(TabInfo.TabItemInfo info){
        Resources res = getResources();
        switch (info.getId()) {
            //首页
            case PageId.K12_HOME_MAIN_PAGE_ID:
            case PageId.UNIVERSITY_HOME_MAIN_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_home_unselect_3x);
                mLightIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_home_select_3x);
                break;
            //课件
            case PageId.K12_HOME_LESSON_PAGE_ID:
            case PageId.UNIVERSITY_HOME_STUDY_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_doc_unselect_3x);
                mLightIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_doc_select_3x);
                break;
            //话题
            case PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_topic_unselect_3x);
                mLightIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_topic_select_3x);
                break;
            //我的
            case PageId.HOME_K12_USER_PAGE_ID:
            case PageId.HOME_UNIVERSITY_USER_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_my_unselect_3x);
                mLightIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_my_select_3x);
                break;
            // 课表
            case PageId.UNIVERSITY_HOME_TIMETABLE_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_timetable_unselect_3x);
                mLightIcon = res.getDrawable(R.drawable.ea_home_navi_tabitem_timetable_select_3x);
                break;
            //作业
            case PageId.CLASSROOM_TASK_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_navi_classroom_home_tab_task_unsel);
                mLightIcon = res.getDrawable(R.drawable.ea_navi_classroom_home_tab_task_sel);
                break;
            //课堂群
            case PageId.CLASSROOM_HOME_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_navi_classroom_home_tab_room_unsel);
                mLightIcon = res.getDrawable(R.drawable.ea_navi_classroom_home_tab_room_sel);
                break;
            //我
            case PageId.CLASSROOM_MY_PAGE_ID:
                mIcon = res.getDrawable(R.drawable.ea_navi_classroom_home_tab_my_unsel);
                mLightIcon = res.getDrawable(R.drawable.ea_navi_classroom_home_tab_my_sel);
                break;

            // Unknown ids leave mIcon and mLightIcon untouched, so a reused view keeps the icons
            // of the previous item.
            default:
                break;
        }

        if (mIcon != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set from the drawable's minimum size first.
            mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
            mTextView.setCompoundDrawables(null, mIcon, null, null);
        }
    }

    public TabInfo.TabItemInfo getData() {
        return mTabItem;
    }

    /**
     * Classroom tabs change text colour with the selection; tabs of every other business always
     * use the selected colour, so only their icon changes. For example, an unselected K12 tab gets
     * the selected colour and the unselected icon.
     */
    public void setTabSelected(boolean selected) {
        isSelected = selected;

        int color;
        if (BizType.CLASSROOM.getId().equals(mTabItem.getBizId())) {
            color = selected ? mContext.getResources().getColor(R.color.ea_home_navi_tab_select) : mContext.getResources().getColor(R.color.ea_home_navi_tab_unselect);
        } else {
            color = mContext.getResources().getColor(R.color.ea_home_navi_tab_select);
        }
        Drawable drawable = selected ? mLightIcon : mIcon;

        mTextView.setTextColor(color);
        // Null when the page id was unknown; the text then keeps whatever icon it already had.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextView.setCompoundDrawables(null, drawable, null, null);
        }
    }
}
