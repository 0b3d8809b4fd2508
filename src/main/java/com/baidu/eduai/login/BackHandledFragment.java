package com.baidu.eduai.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base class for a fragment hosted by a {@link BackHandledInterface} implementing class.
 */
public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;
    protected abstract boolean onBackPressed();

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast runs before the type check, so a host that is not an Activity fails here with
        // a plain ClassCastException.
        this.mActivity = (Activity) context;
        // Failing at attach guarantees mBackHandledInterface is set before onStart uses it.
        if(!(context instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface)context;
        }
    }

    @Override
    public void onStart() {
        // Each fragment registers itself on every start, so the host ends up holding the most
        // recently started one.
        super.onStart();
        // Mark this fragment as the selected Fragment.
        mBackHandledInterface.setSelectedFragment(this);
    }
}
