/*
 * Callback that hands the picker's inflated root view to the caller while the picker is being
 * built.
 */
package com.baidu.eduai.pickerview.listener;

import android.view.View;

/**
 * Lets the caller bind its own views of the custom layout.
 */
public interface CustomListener {
    void customLayout(View v);
}
