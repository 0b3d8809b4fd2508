/*
 * Home-page resource item extended with a script string that defaults to empty.
 */
package com.baidu.eduai.k12.model;

import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;

public class WebResourceInfo extends HomePageResourceListItemInfo {
    public String js = "";
}
