/*
 * Callback through which each started BackHandledFragment registers itself.
 */
package com.baidu.eduai.k12.login.view;

public interface BackHandledInterface {

    /**
     * 设置当前被选中的Fragment。
     * @param selectedFragment
     */
    public void setSelectedFragment(BackHandledFragment selectedFragment);
}
