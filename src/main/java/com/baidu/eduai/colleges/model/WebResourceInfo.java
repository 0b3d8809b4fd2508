/*
 * HomePageResourceListItemInfo extended with a script string, empty by default.
 */
package com.baidu.eduai.colleges.model;

import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;

/**
 * web 资源信息
 */
public class WebResourceInfo extends HomePageResourceListItemInfo {

	public String js = "";
}
