/*
 * Supplies the image-search bridge interface with methods that take no action when called.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import com.baidu.eduai.sdk.jsbridge.na.ILocalImageSearch;

public class DefaultLocalImageSearch implements ILocalImageSearch {
    @Override
    public void imageSearchClicked() {
    }

    @Override
    public void imageSearchExample(String imageUrl, String keyword) {
    }
}
