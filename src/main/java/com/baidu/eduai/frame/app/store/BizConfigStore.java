/*
 * Holds the business page configuration in a lazily created, process-wide instance. initLoaded
 * parses a bundled JSON asset into a BizInfoConfig with Gson, and getBizConfig returns the result.
 * getBizConfig returns null until an initLoaded call has succeeded.
 */
package com.baidu.eduai.frame.app.store;

import android.content.Context;

import com.baidu.eduai.frame.model.BizInfoConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

public class BizConfigStore extends BaseStore {

    private static final String TAG = "BizConfigStore";
    private static String BIZ_CFG_LOCAL = "biz-config/default_page_config_v2.0";

    private static BizConfigStore sInstance = null;
    public static BizConfigStore getInstance() {
        if (null == sInstance) {
            synchronized (BizConfigStore.class) {
                if (null == sInstance) {
                    sInstance = new BizConfigStore();
                }
            }
        }
        return sInstance;
    }

    private BizInfoConfig mBizConfig;

    public void initLoaded(Context context) {
        // 获取本地的assets文件
        try {
            // If the asset is missing or cannot be read, the IOException is printed and mBizConfig
            // keeps its previous value. Malformed JSON instead raises Gson's unchecked
            // JsonSyntaxException, which this catch does not handle.
            InputStreamReader streamReader = new InputStreamReader(context.getAssets().open(BIZ_CFG_LOCAL));
            Gson gson = new Gson();
            mBizConfig = gson.fromJson(streamReader, BizInfoConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared parsed object itself, so any change a caller makes is seen by every other
     * caller.
     */
    public BizInfoConfig getBizConfig() {
        return mBizConfig;
    }
}
