/*
 * Process-wide holder of the current BusinessContext that tells listeners each time a non-null
 * context is set. Listeners receive the previous and new contexts before the field changes, and
 * notification works from a snapshot so listeners may change the list while being called.
 */
package com.baidu.eduai.frame.app;

import android.support.annotation.Nullable;

import java.util.ArrayList;

public class BusinessContextManager {

    /**
     * Volatile so the double-checked creation below publishes a fully built manager to other
     * threads.
     */
    private static volatile BusinessContextManager sInstance = null;
    private BusinessContext mCurBusinessContext;

    public static BusinessContextManager getInstance() {
        if (sInstance == null) {
            synchronized (BusinessContextManager.class) {
                if (sInstance == null) {
                    sInstance = new BusinessContextManager();
                }
            }
        }
        return sInstance;
    }

    private ArrayList<IBusinessContextChangedListener> mBusinessContextChangedListeners = new ArrayList<>();

    private BusinessContextManager() {

    }

    public BusinessContext getCurBusinessContext() {
        return mCurBusinessContext;
    }

    void setCurBusinessContext(BusinessContext businessContext) {
        if (businessContext != null) {
            // Notifying first means getCurBusinessContext inside a callback still returns the old
            // context; on the very first call the old one is null.
            notifyBusinessContextChanged(mCurBusinessContext, businessContext);
            mCurBusinessContext = businessContext;
        }
    }

    public void addBusinessContextChangedListener(IBusinessContextChangedListener l) {
        if (l != null) {
            synchronized (mBusinessContextChangedListeners) {
                // No duplicate check: a listener added twice is called twice.
                mBusinessContextChangedListeners.add(l);
            }
        }
    }

    public void removeBusinessContextChangedListener(IBusinessContextChangedListener l) {
        if (l != null) {
            synchronized (mBusinessContextChangedListeners) {
                mBusinessContextChangedListeners.remove(l);
            }
        }
    }

    private void notifyBusinessContextChanged(BusinessContext oldBizContext, BusinessContext newBizContext) {
        ArrayList<IBusinessContextChangedListener> listeners;
        synchronized (mBusinessContextChangedListeners) {
            // Callbacks run outside the lock on this copy.
            listeners = new ArrayList<>(mBusinessContextChangedListeners);
        }
        for (IBusinessContextChangedListener l : listeners) {
            l.onBusinessContextChanged(oldBizContext, newBizContext);
        }

    }

    @Nullable
    public BusinessInfo getCurBusinessInfo() {
        return mCurBusinessContext != null ? mCurBusinessContext.getBusinessInfo() : null;
    }
}
