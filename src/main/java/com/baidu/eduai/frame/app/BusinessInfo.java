/*
 * Observable record of a page's business id, page id and display data Bundle. Its setters only
 * store values and never notify, so observers such as BusinessContext hear of changes only through
 * Observable notification.
 */
package com.baidu.eduai.frame.app;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Observable;

/**
 * 页面信息描述，包括业务、页面
 * 页面信息有两个层级描述
 * 1、业务信息描述，用于记录业务<bizId>、页面Id<pageId>
 * 2、业务数据，用于具体如何展现
 * <p>
 * 业务ID：<需要根据业务名字自行扩展此Id>
 * 页面ID：不同页面 <需要根据页面定义自行扩展此ID>
 * <p>
 * usage:
 * 设置业务 BusinessContextManager.getInstance().getCurBusinessInfo().setBizId("");
 * 设置页面 BusinessContextManager.getInstance().getCurBusinessInfo().setPageId("");
 * 设置好了之后必须调用notify函数
 */
public class BusinessInfo extends Observable implements Serializable {

    private String mBizId;
    private String mPageId;
    private Bundle mBundle;

    /**
     * 业务id | ＊＊＊此业务id需要根据业务模块进行扩展
     *
     * @return the business id
     */
    public String getBizId() {
        return mBizId;
    }

    /**
     * Values are stored as given, null included, with no validation or notification.
     */
    public void setBizId(final String businessId) {
        this.mBizId = businessId;
    }

    /**
     * 页面id | ＊＊＊此页面id需要根据页面模块进行扩展
     *
     * @return the page id
     */
    public String getPageId() {
        return mPageId;
    }

    public void setPageId(final String pageId) {
        this.mPageId = pageId;
    }

    /**
     * 业务数据
     *
     * @return the bundle
     */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * The Bundle is kept by reference, so later changes by the caller are visible here.
     */
    public void setBundle(final Bundle bundle) {
        this.mBundle = bundle;
    }
}
