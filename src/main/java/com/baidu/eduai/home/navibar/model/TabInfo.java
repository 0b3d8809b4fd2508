/*
 * Serializable model of a navigation bar: an ordered list of tab items plus the position of the
 * tab selected at start. Each TabItemInfo can hold its own child items and child default index, so
 * the same shape nests one level down.
 */
package com.baidu.eduai.home.navibar.model;

import java.io.Serializable;
import java.util.List;

public class TabInfo implements Serializable {

    public List<TabItemInfo> mTabItemsInfo;

    /**
     * Holds a position in mTabItemsInfo, not a tab id. Readers index the list with it directly, so
     * it must be in bounds whenever the list is non-empty.
     */
    public int mDefaultIndex;

    public List<TabItemInfo> getTabItemsInfo() {
        return mTabItemsInfo;
    }

    public static class TabItemInfo implements Serializable {
        private String mId;//页面唯一标识
        private String mBizId;//所属角色或业务线
        private String mName;//页面名称
        private int mIcon;
        private String mIconUrl;
        private List<TabItemInfo> mChildTabItemsInfo;
        /**
         * Works like mDefaultIndex but for mChildTabItemsInfo, and defaults to 0.
         */
        private int mChildDefaultIndex;
        public static final int NO_RED_DOT = -1;
        /**
         * Holds a long rather than a flag, and starts at the NO_RED_DOT sentinel. isShowRedDot
         * returns the raw value, so callers compare it against NO_RED_DOT instead of testing a
         * boolean.
         */
        private long mShowRedDot = NO_RED_DOT;
        private boolean isShow = true;//是否显示

        public String getBizId() {
            return mBizId;
        }

        public void setBizId(String bizId) {
            this.mBizId = bizId;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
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

        public void setName(String mName) {
            this.mName = mName;
        }

        public int getIcon() {
            return mIcon;
        }

        public void setIcon(int mIcon) {
            this.mIcon = mIcon;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public void setIconUrl(String mIconUrl) {
            this.mIconUrl = mIconUrl;
        }

        public long isShowRedDot() {
            return mShowRedDot;
        }

        public void setIsShowRedDot(long isShowRedDot) {
            this.mShowRedDot = isShowRedDot;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

    }

}
