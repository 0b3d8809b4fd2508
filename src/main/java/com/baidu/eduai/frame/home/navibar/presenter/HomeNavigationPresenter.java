/*
 * Presenter joining the home tab view to NavigationRepository and to login user updates. start
 * loads tabs for the current user's business type and registers for user-info callbacks. destroy
 * unregisters, so the two should be paired. A clone of the last seen UserInfo lets each update
 * decide whether to reload tabs and whether to tell the business-type-change listener. Tab taps go
 * to one optional listener.
 */
package com.baidu.eduai.frame.home.navibar.presenter;

import android.content.Context;
import android.util.Log;

import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.BusinessInfo;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.home.navibar.HomeNavigationContract;
import com.baidu.eduai.frame.home.navibar.data.NavigationRepository;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.model.UserInfo;
import com.baidu.eduai.logger.Logger;

/**
 * 首页tab栏的中介者
 */
public class HomeNavigationPresenter implements HomeNavigationContract.Presenter, LoginWrapper.IUserInfoListener {

    private static final String TAG = "HomeNavigationPresenter";

    private Context mContext;
    private HomeNavigationContract.View mViewController;
    private NavigationRepository mRepository;

    private IOnTabSelectedListener mOnTabSelectedListener;
    private IOnBizTypeChangeListener mOnBizTypeChangeListener;

    /**
     * Written from start and from user-info callbacks. volatile makes each write visible to the
     * other threads that read it.
     */
    private volatile UserInfo mCurrentUserInfo;

    public HomeNavigationPresenter(Context context, HomeNavigationContract.View view) {
        mContext = context;
        mViewController = view;
        // Binds the view to this presenter at construction, before start can push any tab data to
        // it.
        mViewController.setPresenter(this);
        mRepository = new NavigationRepository(context);
    }

    @Override
    public void start() {
        Logger.t(TAG).normalLog("---start---" + BusinessContextManager.getInstance().getCurBusinessInfo());
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        // Reference comparison with the stored clone. It loads tabs only when a logged-in user
        // exists.
        if (userInfo != null && userInfo != mCurrentUserInfo) {
            mCurrentUserInfo = userInfo.clone();
            loadData(mCurrentUserInfo.bizType);
        }
        LoginWrapper.getInstance().registerUserInfoListener(this);
    }

    @Override
    public void destroy() {
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    /**
     * The repository answers on the calling thread. The view is refreshed only for non-null tab
     * info with a non-null item list, so a null result leaves the current tabs on screen.
     */
    private void loadData(BizType bizType) {
        mRepository.getTabInfo(bizType, new NavigationRepository.ILoadTabInfoCallback() {
            @Override
            public void onTabInfoLoaded(TabInfo tabInfo) {
                if (tabInfo != null && tabInfo.getTabItemsInfo() != null) {
                    mViewController.refreshTabInfo(tabInfo);
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItem) {
        // tabItem must not be null, since its name is read before the listener check.
        Log.i(TAG, "---HomeNavigationPresenter---" + tabItem.getName());

        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tabItem);
        }
    }


    @Override
    public void setOnTabSelectedListener(IOnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    @Override
    public void setOnBizTypeChangeListener(IOnBizTypeChangeListener listener) {
        this.mOnBizTypeChangeListener = listener;
    }

    /**
     * With a current business: when its id matches the user's type, tabs reload only if no user
     * was stored or a university user's hasSchedule changed, which adds or removes the timetable
     * tab. Otherwise only the stored copy is updated. When the ids differ, tabs reload and the
     * listener gets the old and new types. With no current business, tabs always reload.
     */
    @Override
    public void onGetUserInfo() {
        Log.i(TAG, "---onGetUserInfo---");
        //判断当前业务context的bizId 与 当前userinfo的bizType是否一致，不一致则切换
        BusinessInfo bizInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (bizInfo != null) {

            // userInfo.bizType must not be null here. Example: stored UNIVERSITY with hasSchedule
            // false, then an update with hasSchedule true for the same business reloads and brings
            // the timetable tab back.
            if (userInfo.bizType.getId().equals(bizInfo.getBizId())) {
                if (mCurrentUserInfo == null || (mCurrentUserInfo.bizType == BizType.UNIVERSITY
                        && mCurrentUserInfo.hasSchedule != userInfo.hasSchedule)) {
                    mCurrentUserInfo = userInfo.clone();
                    loadData(mCurrentUserInfo.bizType);
                } else {
                    mCurrentUserInfo = userInfo.clone();
                }
            } else {
                // Taken before the stored user is replaced. It is null when no user was seen
                // before, and the listener gets that null as fromType.
                BizType fromType = mCurrentUserInfo != null ? mCurrentUserInfo.bizType : null;
                mCurrentUserInfo = userInfo.clone();
                loadData(mCurrentUserInfo.bizType);
                if (mOnBizTypeChangeListener != null) {
                    mOnBizTypeChangeListener.onBizTypeChange(fromType, userInfo.bizType);
                }
            }

        } else {
            // Either branch stores a clone of the new user info, and the tabs then reload.
            if (mCurrentUserInfo == null) {
                mCurrentUserInfo = userInfo.clone();
            } else if (mCurrentUserInfo != userInfo) {
                mCurrentUserInfo = userInfo.clone();
            }
            loadData(mCurrentUserInfo.bizType);
        }
    }


    public interface IOnTabSelectedListener {
        void onTabSelected(TabInfo.TabItemInfo tabItemInfo);
    }

    public interface IOnBizTypeChangeListener {
        void onBizTypeChange(BizType fromType, BizType toType);
    }
}
