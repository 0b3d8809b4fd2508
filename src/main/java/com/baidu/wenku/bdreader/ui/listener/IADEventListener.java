/*
 * Ad contract for a BDBookActivity: initialise the engine, preload, show a preloaded ad and report
 * whether it showed, hide a given layout, and supply an interval and a screen-ad check.
 */
package com.baidu.wenku.bdreader.ui.listener;

import android.widget.RelativeLayout;

import com.baidu.bdlayout.ui.BDBookActivity;

/**
 * 阅读器广告配置接口
 */
public interface IADEventListener {

    /**
     * 显示插屏广告
     * @return 是否已经显示
     */
    boolean showADPreloaded(BDBookActivity activity);

    /**
     * 预加载广告
     */
    void preLoadingAD(BDBookActivity activity);

    void initADEngine(BDBookActivity activity);

    void hideAD(BDBookActivity activity, RelativeLayout adView);

    int getADInterval();

    boolean onCheckScreenAD();

}
