/*
 * Base fragment for hosts that implement BackHandledInterface. Attaching requires that interface,
 * else it throws ClassCastException, and reads the optional "from" argument. Each onStart
 * registers the fragment with the host as the selected fragment.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 可拦截返回事件的Fragment基类，宿主Activity需实现BackHandledInterface
 */

public abstract class BackHandledFragment extends Fragment {

    protected  BackHandledInterface mBackHandledInterface;

    protected String mFrom;

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the context is not a FragmentActivity, before the interface check
        // runs.
        mActivity = (FragmentActivity) context;
        if (!(mActivity instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface =  (BackHandledInterface) mActivity;
        }

        initFromFlag();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 将自己(fragment)作为一个参数传递给宿主Activity
        this.mBackHandledInterface.setSelectedFragment(this);
    }

    protected abstract boolean onBackPressed();


    /**
     * mFrom stays null with no arguments, and becomes "" when the bundle lacks "from".
     */
    private void initFromFlag() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mFrom = bundle.getString("from", "");
        }
    }

}
