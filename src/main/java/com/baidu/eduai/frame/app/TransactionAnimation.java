/*
 * Immutable holder of the four animation resource ids a fragment transaction takes: enter, exit,
 * pop enter and pop exit.
 */
package com.baidu.eduai.frame.app;

/**
 * 页面切换动画 (进入、退出、回退进入、回退退出的动画资源id)
 */
public class TransactionAnimation {
    /**
     * Uses the platform fade-in for both entering cases and the platform fade-out for both exiting
     * cases.
     */
    public static final TransactionAnimation DEFAULT = new TransactionAnimation(
            android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public TransactionAnimation(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
