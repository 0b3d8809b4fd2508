/*
 * Base for objects that receive Application lifecycle calls; every hook is empty, so subclasses
 * override only the ones they need.
 */
package com.baidu.eduai.app.delegate;

import android.app.Application;

/**
 * Application 生命周期，代理类
 */
public abstract class ApplicationDelegate {
  protected void attachBaseContext(Application application) {
  }

  public void onCreate(Application application) {
  }

  public void onTrimMemory(Application application, int level) {
  }

  public void onLowMemory(Application application) {
  }
}
