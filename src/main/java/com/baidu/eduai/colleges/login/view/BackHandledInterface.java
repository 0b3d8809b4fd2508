/*
 * Host contract for learning which back-handling fragment last started.
 */
package com.baidu.eduai.colleges.login.view;

public interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);
}
