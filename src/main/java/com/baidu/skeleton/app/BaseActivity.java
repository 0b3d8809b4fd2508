/*
 * Declares an empty base activity on the support library's FragmentActivity.
 */
package com.baidu.skeleton.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds no members, so subclasses behave exactly like FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
