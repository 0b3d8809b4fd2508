/*
 * Drives the home navigation bar from the logged-in user's business type. start loads tabs for the
 * current user and subscribes to login updates, onGetUserInfo reloads tabs when the business type
 * differs, and destroy unsubscribes. Tab data comes from a NavigationRepository whose callback
 * runs synchronously and pushes non-null results to the view. Selections reported by the view go
 * to an optional tab listener, and business-type switches go to a second listener; each slot holds
 * one listener, and a later setter replaces it.
 */
package com.baidu.eduai.home.navibar.presenter;

import android.content.Context;
import android.util.Log;

import com.baidu.eduai.app.BusinessContextManager;
import com.baidu.eduai.app.BusinessInfo;
import com.baidu.eduai.constant.BizType;
import com.baidu.eduai.home.navibar.HomeNavigationContract;
import com.baidu.eduai.home.navibar.data.NavigationRepository;
import com.baidu.eduai.home.navibar.model.TabInfo;
import com.baidu.eduai.login.LoginWrapper;
import com.baidu.eduai.model.UserInfo;

public class HomeNavigationPresenter implements HomeNavigationContract.Presenter, LoginWrapper.IUserInfoListener {

    private static final String TAG = "HomeNavigationPresenter";

    private Context mContext;
    private NavigationRepository mRepository;
    private HomeNavigationContract.View mViewController;
    private IOnTabSelectedListener mOnTabSelectedListener;
    private IOnBizTypeChangeListener mOnBizTypeChangeListener;

    /**
     * Holds the last user info the tabs were built for. start compares it by reference, so a
     * different object with equal values still triggers a reload.
     */
    private volatile UserInfo mCurrentUserInfo;

    public HomeNavigationPresenter(Context context, HomeNavigationContract.View view) {

        mContext = context;
        mViewController = view;
        // Registers itself with the view before any data is loaded, so the view has a presenter to
        // forward selections to by the time tabs are first shown.
        mViewController.setPresenter(this);

        mRepository = new NavigationRepository(mContext);
    }

    @Override
    public void start() {
        Log.i(TAG, "---start---" + BusinessContextManager.getInstance().getCurBusinessInfo());
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        // Reloads only when a user is logged in and the object differs from the last one used.
        // Calling start again with the same user skips the rebuild but still calls
        // registerUserInfoListener.
        if(userInfo != null && userInfo!=mCurrentUserInfo) {
            mCurrentUserInfo = userInfo;
            loadData(mCurrentUserInfo.bizType);
        }

        LoginWrapper.getInstance().registerUserInfoListener(this);
    }

    @Override
    public void destroy() {
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    private void loadData(BizType bizType) {
        mRepository.getTabInfo(bizType, new NavigationRepository.ILoadTabInfoCallback() {
            @Override
            public void onTabInfoLoaded(TabInfo tabInfo) {
                // A null result, which means no stored configuration, leaves the view's current
                // tabs untouched.
                if(tabInfo != null) {
                    mViewController.refreshTabInfo(tabInfo);
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItem) {
        Log.i(TAG, "---HomeNavigationPresenter---" + tabItem.getName());

        if(mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tabItem);
        }

    }

    @Override
    public void setOnTabSelectedListener(IOnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    @Override
    public void setOnBizTypeChangeListener(IOnBizTypeChangeListener listener) {
        mOnBizTypeChangeListener = listener;
    }

    @Override
    public void onGetUserInfo() {
        Log.i(TAG, "---onGetUserInfo---");
        BusinessInfo bizInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        if (userInfo != null) {
            if(bizInfo != null) {
                // Compares the new user's business type id with the current business context's id
                // to decide whether the tabs must be rebuilt.
                if(userInfo.bizType.getId().equals(bizInfo.getBizId())) {
                    // biz type unchanged, no need to reload tabs
                    mCurrentUserInfo = userInfo;
                } else {
                    // Read before mCurrentUserInfo is replaced, so the listener receives both the
                    // old (null when no user info was loaded yet) and the new biz type.
                    BizType fromBiz = mCurrentUserInfo != null ? mCurrentUserInfo.bizType : null;
                    mCurrentUserInfo = userInfo;
                    // Runs before the listener call, and because the repository calls back
                    // synchronously, the view already shows the new tabs when onBizTypeChange
                    // fires.
                    loadData(mCurrentUserInfo.bizType);

                    if (mOnBizTypeChangeListener != null) {
                        mOnBizTypeChangeListener.onBizTypeChange(fromBiz, userInfo.bizType);
                    }
                }
            } else {
                // Without a current business context the tabs are rebuilt for the user's type in
                // every case, and the business-type listener is not told.
                if (mCurrentUserInfo == null) {
                    mCurrentUserInfo = userInfo;
                } else if (mCurrentUserInfo != userInfo) {
                    mCurrentUserInfo = userInfo;
                }
                loadData(mCurrentUserInfo.bizType);
            }
        }
    }

    public interface IOnTabSelectedListener {
        void onTabSelected(TabInfo.TabItemInfo tabItem);
    }

    public interface IOnBizTypeChangeListener {
        void onBizTypeChange(BizType fromBizType, BizType toBizType);
    }

}
