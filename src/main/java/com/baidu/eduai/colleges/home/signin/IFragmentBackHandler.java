package com.baidu.eduai.colleges.home.signin;

/**
 * Fragment返回键处理接口
 */
public interface IFragmentBackHandler {

    /**
     * 处理返回键被按下的事件
     *
     * @return true表示已消化这一事件，其他组件不应再响应
     */
    boolean onBackPressed();
}
