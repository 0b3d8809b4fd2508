/*
 * Holds one process-wide business configuration that Gson parses from a bundled asset file into a
 * BizInfoConfig. getInstance creates the instance lazily, and initLoaded must run with a Context
 * before getBizConfig returns anything but null.
 */
package com.baidu.eduai.app.store;

import android.content.Context;

import com.baidu.eduai.model.BizInfoConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Business Configs Management
 */
public class BizConfigStore extends BaseStore {
  private static final String TAG = "BizConfigStore";

  private static BizConfigStore sInstance = null;

  /**
   * Path inside the app assets of the JSON page configuration read by initLoaded.
   */
  private static String BIZ_CFG_LOCAL = "biz-config/default_page_config_v2.0";

  private BizInfoConfig mBizConfig;

  /**
   * Single Instance
   */
  public static BizConfigStore getInstance() {
    if (sInstance == null) {
      synchronized (BizConfigStore.class) {
        if (sInstance == null) {
          sInstance = new BizConfigStore();
        }
      }
    }
    return sInstance;
  }

  public void initLoaded(Context context) {
    try {
      InputStreamReader isr = new InputStreamReader(context.getAssets().open(BIZ_CFG_LOCAL));
      Gson gson = new Gson();
      mBizConfig = gson.fromJson(isr, BizInfoConfig.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 未调用 initLoaded 或加载时发生 IOException，BizInfoConfig 对象为 null
   */
  public BizInfoConfig getBizConfig() {
    return mBizConfig;
  }
}
