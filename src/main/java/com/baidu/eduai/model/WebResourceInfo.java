/*
 * Home page resource item extended with a js string, empty by default.
 */
package com.baidu.eduai.model;

import com.baidu.eduai.home.model.HomePageResourceListItemInfo;

public class WebResourceInfo extends HomePageResourceListItemInfo {
    public String js = "";
}
