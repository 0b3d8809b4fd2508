/*
 * Holds the Context and navigation for one page and relays changes of its BusinessInfo to
 * registered observers. It observes the BusinessInfo set on it; when that Observable notifies,
 * update re-reads the current info and passes it to each observer in order of registration.
 */
package com.baidu.eduai.frame.app;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class BusinessContext implements Serializable, Observer {

    private Context mContext;
    private INavigation mNavigation;
    private BusinessInfo mBusinessInfo;
    private ArrayList<IBusinessInfoChangedObserver> mBizInfoChangedObservers = new ArrayList<>();

    /**
     * Package-private setup used when the helper first creates the context; the public setters can
     * replace either value later.
     */
    void assemble(Context context, INavigation navigation) {
        mContext = context;
        mNavigation = navigation;
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public Context getContext() {
        return mContext;
    }

    public INavigation getNavigation() {
        return mNavigation;
    }

    public void setNavigation(INavigation navigation) {
        mNavigation = navigation;
    }

    public BusinessInfo getBusinessInfo() {
        return mBusinessInfo;
    }

    /**
     * A null argument is ignored and the previous info is kept.
     */
    public void setBusinessInfo(BusinessInfo businessInfo) {
        if (businessInfo != null) {
            mBusinessInfo = businessInfo;
            if (mBusinessInfo != null) {
                mBusinessInfo.addObserver(this);
            }
        }
    }

    public void addBusinessInfoChangedObserver(IBusinessInfoChangedObserver observer) {
        synchronized (mBizInfoChangedObservers) {
            // Adding the same observer twice has no effect.
            if (!mBizInfoChangedObservers.contains(observer)) {
                mBizInfoChangedObservers.add(observer);
            }
        }
    }

    public void removeBusinessInfoChangedObserver(IBusinessInfoChangedObserver observer) {
        synchronized (mBizInfoChangedObservers) {
            mBizInfoChangedObservers.remove(observer);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Both arguments are ignored; observers always receive the info currently held, not
        // necessarily the one that notified.
        notifyBusinessInfoChanged(getBusinessInfo());
    }

    private void notifyBusinessInfoChanged(BusinessInfo bizInfo) {
        // The live list is iterated under its lock, so an observer must not add or remove
        // observers from inside onChanged.
        synchronized (mBizInfoChangedObservers) {
            for (IBusinessInfoChangedObserver observer : mBizInfoChangedObservers) {
                observer.onChanged(bizInfo);
            }
        }
    }

    public interface IBusinessInfoChangedObserver {
        void onChanged(BusinessInfo businessInfo);
    }
}
