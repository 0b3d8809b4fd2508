/*
 * Contract for moving between sign-in flow steps, named by three state constants: registration and
 * verification, fetching the current course, then sign-in.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.os.Bundle;

/**
 * 过渡切换接口
 */
public interface FragmentSwitcher {
    // 切换到注册与验证
    public static final int STATE_ENTER_REG = 0x01;
    // 从注册与验证切获取当前课程
    public static final int STATE_ENTER_REG2SIGNIN = 0x02;
    // 在获取当前课程之后切换到签到
    public static final int STATE_ENTER_SIGNIN = 0x03;

    public void transform(int fromState, int toState, Bundle params);
}
