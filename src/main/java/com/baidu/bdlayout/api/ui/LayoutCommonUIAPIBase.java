package com.baidu.bdlayout.api.ui;

/**
 * UI 模板基类接口
 * 
 */
public interface LayoutCommonUIAPIBase {

}
