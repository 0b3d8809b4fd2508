package com.baidu.eduai.login;

/**
 * Required interface to be implemented by any Activity that has fragments that need to handle the
 * Back button individually.
 */
public interface BackHandledInterface {

    /**
     * BackHandledFragment.onStart calls this every time a fragment starts.
     */
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
