/*
 * Serializable holder for the user's token, BDUSS, business type and product-specific flags, which
 * LoginWrapper fills from the registered providers.
 */
package com.baidu.eduai.frame.model;

import com.baidu.eduai.frame.constant.BizType;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String userToken = "";
    public String bduss = "";
    public boolean hasSchedule = false;
    /**
     * Starts true, so the service counts as expired until a college provider reports otherwise.
     */
    public boolean isServiceExpired = true;
    public BizType bizType;
    public String defaultSelectedPageId = "301";

    /**
     * Copies each field into a new object instead of calling super.clone, so no Cloneable is
     * needed; the BizType reference is shared.
     */
    @Override
    public UserInfo clone() {
        UserInfo userInfo = new UserInfo();
        userInfo.userToken = this.userToken;
        userInfo.bduss = this.bduss;
        userInfo.hasSchedule = this.hasSchedule;
        userInfo.bizType = this.bizType;
        userInfo.isServiceExpired = this.isServiceExpired;
        userInfo.defaultSelectedPageId = this.defaultSelectedPageId;
        return userInfo;
    }
}
