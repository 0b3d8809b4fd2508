package com.baidu.bdlayout.api.core;

/**
 * 排版内核服务接口通用基类
 * 
 */
public interface LayoutCommonCoreAPIBase {

}
