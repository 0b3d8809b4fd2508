/*
 * Base fragment that requires its host activity to implement BackHandledInterface and registers
 * itself with the host as the selected fragment on each start; subclasses answer onBackPressed.
 */
package com.baidu.eduai.colleges.login.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;
    protected Activity mActivity;

    protected abstract boolean onBackPressed();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mActivity = (Activity) activity;

        // Fails at attach time: a host without the interface throws ClassCastException.
        if (!(this.mActivity instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) this.mActivity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mBackHandledInterface.setSelectedFragment(this);
    }

}
