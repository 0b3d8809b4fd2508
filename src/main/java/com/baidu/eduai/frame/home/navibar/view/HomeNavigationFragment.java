/*
 * Hosts the home bottom navigation bar as a support Fragment. onCreateView inflates the layout and
 * finds the HomeNavigationView, then builds a HomeNavigationPresenter around that view with this
 * fragment as its tab and business-type listener, and starts it. The fragment passes the
 * presenter's tab selections and business-type changes on to listeners set by the host activity.
 * It caches the most recent tab so that a listener registered later still receives it, and
 * onDestroy releases the presenter.
 */
package com.baidu.eduai.frame.home.navibar.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.home.navibar.HomeNavigationContract;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.home.navibar.presenter.HomeNavigationPresenter;

public class HomeNavigationFragment extends Fragment implements HomeNavigationPresenter.IOnTabSelectedListener,
        HomeNavigationPresenter.IOnBizTypeChangeListener {
    private HomeNavigationView mHomeNavigationView;
    private Activity mActivity;
    private View mRoot;
    private TabInfo.TabItemInfo mCurrentTabItem;
    private HomeNavigationContract.Presenter mPresenter;
    private IOnTabSelectedListener mOnTabSelectedListener;
    private IOnBizTypeChangeListener mOnBizTypeChangeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, because that activity is later
        // passed to the presenter's constructor.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ea_home_bottom_navigation_layout, container, false);
        // Order matters: the view must be found before the presenter is built around it, and
        // listeners must be set before start() so that any selection reported once the presenter
        // runs reaches this fragment.
        initView();
        buildPresenter();
        initData();

        return mRoot;
    }

    private void initView() {
        mHomeNavigationView = (HomeNavigationView) mRoot.findViewById(R.id.home_navigation_view);
    }

    private HomeNavigationContract.Presenter buildPresenter() {
        mPresenter = new HomeNavigationPresenter(mActivity, mHomeNavigationView);
        mPresenter.setOnTabSelectedListener(this);
        mPresenter.setOnBizTypeChangeListener(this);
        return mPresenter;
    }

    private void initData() {
        mPresenter.start();
    }

    /**
     * Delegates to the view, which ignores the request until tab data has produced its wrapper.
     */
    public void switchTabItem(String pageId) {
        mHomeNavigationView.switchTabItem(pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreateView.
        mPresenter.destroy();
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItem) {
        // The tab is cached before forwarding so setOnTabSelectedListener can replay it to a
        // listener attached afterwards.
        mCurrentTabItem = tabItem;
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tabItem);
        }
    }

    public void setOnTabSelectedListener(IOnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
        // Replays the last selected tab at once, so a host that registers after the default tab
        // was chosen still learns which tab is showing.
        if(mCurrentTabItem != null && mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(mCurrentTabItem);
        }
    }

    public void setOnBizTypeChangeListener(IOnBizTypeChangeListener listener) {
        mOnBizTypeChangeListener = listener;
    }

    @Override
    public void onBizTypeChange(BizType fromBiz, BizType toBiz) {
        // Business-type changes are not cached, so a change reported before a listener is set is
        // dropped.
        if(mOnBizTypeChangeListener != null) {
            mOnBizTypeChangeListener.onBizTypeChange(fromBiz, toBiz);
        }
    }

    public interface IOnTabSelectedListener {
        void onTabSelected(TabInfo.TabItemInfo tabItemInfo);
    }
    public interface IOnBizTypeChangeListener {
        void onBizTypeChange(BizType fromBiz, BizType toBiz);
    }
}
