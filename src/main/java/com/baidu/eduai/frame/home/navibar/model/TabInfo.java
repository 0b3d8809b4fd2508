/*
 * Serializable model of the home tab bar: a list of tab items plus the position of the one
 * selected by default. Each item holds an id, business id, name, an icon resource or URL, a
 * red-dot value, a visibility flag and an optional list of child tabs with their own default
 * index, so tabs can nest one level or more. NavigationLocalDataSource and NavigationRepository
 * write the public fields directly.
 */
package com.baidu.eduai.frame.home.navibar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Tab栏信息
 */
public class TabInfo implements Serializable {

    public List<TabItemInfo> mTabItemsInfo;
    /**
     * Position in mTabItemsInfo of the default tab. It is 0 unless set.
     */
    public int mDefaultIndex;

    public static class TabItemInfo implements Serializable {

        /**
         * Marks that no red dot is shown. It is also the starting value of every item's
         * mShowRedDot.
         */
        public static final int NO_RED_DOT = -1;

        private String mId;
        private String mBizId;
        private String mName;
        private int mIcon;
        private String mIconUrl;
        /**
         * Public, and also exposed through getIndex and setIndex, so it can be changed either way.
         */
        public int index;
        /**
         * Holds a long, not a boolean. isShowRedDot and setIsShowRedDot read and write this value
         * despite their names.
         */
        private long mShowRedDot = NO_RED_DOT;

        /**
         * Stays null until setChildTabItemsInfo is called. mChildDefaultIndex stays 0 until set.
         */
        private List<TabItemInfo> mChildTabItemsInfo;
        private int mChildDefaultIndex;

        /**
         * New items start visible.
         */
        private boolean isShow = true;

        public String getBizId() {
            return mBizId;
        }

        public void setBizId(String bizId) {
            mBizId = bizId;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public List<TabItemInfo> getChildTabItemsInfo() {
            return mChildTabItemsInfo;
        }

        public void setChildTabItemsInfo(List<TabItemInfo> childTabItemsInfo) {
            mChildTabItemsInfo = childTabItemsInfo;
        }

        public int getChildDefaultIndex() {
            return mChildDefaultIndex;
        }

        public void setChildDefaultIndex(int childDefaultIndex) {
            mChildDefaultIndex = childDefaultIndex;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public int getIcon() {
            return mIcon;
        }

        public void setIcon(int icon) {
            mIcon = icon;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public void setIconUrl(String iconUrl) {
            mIconUrl = iconUrl;
        }

        public long isShowRedDot() {
            return mShowRedDot;
        }

        public void setIsShowRedDot(long showRedDot) {
            mShowRedDot = showRedDot;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public List<TabItemInfo> getTabItemsInfo() {
        return mTabItemsInfo;
    }
}
