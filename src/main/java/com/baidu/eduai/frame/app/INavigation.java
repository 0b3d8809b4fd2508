/*
 * Contract for page navigation: registering fragment classes by intent filter or page id, moving
 * to a page named by a path or an Intent, popping the back stack, and showing or dismissing dialog
 * fragments.
 */
package com.baidu.eduai.frame.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * 导航接口: 页面注册、跳转、回退与弹窗
 */
public interface INavigation {
    void registerFilter(android.content.IntentFilter intentFilter, Class<? extends Fragment> pager);

    void registerPageId(String pageId, Class<? extends Fragment> pager);

    /**
     * The transition overloads differ in how the target is named, a path or an Intent, and in
     * whether a TransactionAnimation is passed.
     */
    void transition(BusinessContext bizContext, String path, TransactionAnimation transAnim);

    void transition(BusinessContext bizContext, Intent intent, TransactionAnimation transAnim);

    void transition(@NonNull BusinessContext bizContext, Intent intent);

    void popBackStack();

    /**
     * Each popBackStack form has a twin that also takes a Bundle of arguments.
     */
    void popBackStack(Bundle args);

    void popBackStack(String name, int flags);

    void popBackStack(String name, int flags, Bundle args);

    void popBackStack(int flags);

    void popBackStack(int flags, Bundle args);

    void showDialog(DialogFragment dialogFragment);

    void dismissDialog(DialogFragment dialogFragment);

    String getFragmentName(@NonNull Fragment fragment);
}
