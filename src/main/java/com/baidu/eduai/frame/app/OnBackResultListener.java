/*
 * Callback that receives the result arguments when a pop reaches the home page.
 */
package com.baidu.eduai.frame.app;

import android.os.Bundle;

public interface OnBackResultListener {

    // 回退到首页, args 额外携带的参数
    void onPopBackToHome(Bundle args);
}
