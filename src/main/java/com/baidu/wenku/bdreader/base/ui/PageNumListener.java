/*
 * Callback through which FixRootView asks for the current PPT page number.
 */
package com.baidu.wenku.bdreader.base.ui;

/**
 * 提供当前页码
 */
public interface PageNumListener {
    int getCurrentPageNum();
}
