package com.baidu.eduai.frame.app;

import android.support.v4.app.FragmentActivity;

/**
 * 业务页面 Activity 基类
 */
public class BizActivity extends FragmentActivity {
}
