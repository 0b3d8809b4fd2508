/*
 * Shows the user's classrooms as a pull-to-refresh list with load-more, and acts as the view for
 * ClassRoomHomePagePresenter. onCreateView inflates the layout and wires the list, join and
 * error-retry listeners, then creates the presenter and calls start. Refresh and load-more
 * gestures go to the presenter, which calls back into onRefreshPage, onLoadMorePage,
 * onShowErrorTipsView and the loading hooks; each result callback first stops the pull and
 * load-more indicators. Whenever the page becomes visible again, through a later onResume or by
 * being un-hidden, the presenter's onPageShow is called.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.classroom.home.ClassRoomHomePageContact;
import com.baidu.eduai.classroom.home.adapter.ClassRoomHomePageAdapter;
import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.home.common.view.PullToRefreshView;
import com.baidu.eduai.classroom.home.model.ClassRoomDetailInfo;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.classroom.home.presenter.ClassRoomHomePagePresenter;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

@GoTravel(pagerId = "302", value = "entrance")
public class ClassRoomHomePageFragment extends BizEntranceFragment implements ClassRoomHomePageContact.View,
        OnRefreshListener, OnLoadMoreListener{

    private Context mContext;
    private ClassRoomHomePageAdapter mHomePageListAdapter;
    private View mRootView;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private CommonTipsView mErrorView;
    private JoinClassRoomTipsView mJoinCRTipsView;
    private TextView mTitleView;
    private ImageView mJoinView;

    private ClassRoomHomePageContact.Presenter mPresenter;

    /**
     * Forwards item clicks to the presenter, dropping them while it is null.
     */
    private ClassRoomHomePageAdapter.OnClassRoomItemClickListener mClassRoomItemClickListener = new ClassRoomHomePageAdapter
            .OnClassRoomItemClickListener() {
        @Override
        public void onClassRoomItemClick(ClassRoomDetailInfo detailInfo) {
            Logger.i("ClassRoomHomePageFragment onClassRoomItemClick...");
            if(mPresenter != null){
                mPresenter.onClassRoomItemClick(detailInfo);
            }
        }
    };

    /**
     * Shared by the title-bar join icon and the join tips view that appears for an empty list.
     */
    private View.OnClickListener mJoinViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPresenter != null){
                mPresenter.onJoinClassRoomClick();
            }
        }
    };

    /**
     * Retrying from the error view only turns on the pull view's refresh state; it does not call
     * the presenter directly.
     */
    private View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onShowPullRefresh();
        }
    };

    /**
     * Stays true until the first onResume, so the resume right after creation skips onPageShow;
     * start has already run in initData.
     */
    private volatile boolean mIsFirstStartPage = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.ea_classroom_home_classroom_page_layout, container, false);

        // initView runs first because initData uses mJoinCRTipsView, and the presenter created
        // there gets a view whose widgets are already found.
        initView();

        initData();

        return mRootView;
    }

    private void initView(){
        mTitleView = (TextView) mRootView.findViewById(R.id.ea_cr_home_page_classroom_title);
        mJoinView = (ImageView) mRootView.findViewById(R.id.ea_cr_home_page_join_classroom);
        mErrorView = (CommonTipsView) mRootView.findViewById(R.id.ea_error_view);
        mJoinCRTipsView = (JoinClassRoomTipsView) mRootView.findViewById(R.id.ea_cr_join_classroom_tips_view);
        mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.ea_cr_classroom_home_content_container);
        mListView = mPullToRefreshView.getListView();

        mHomePageListAdapter = new ClassRoomHomePageAdapter(mContext);
        mListView.setAdapter(mHomePageListAdapter);
        mHomePageListAdapter.setClassRoomItemClickListener(mClassRoomItemClickListener);

        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);

        mJoinView.setOnClickListener(mJoinViewClickListener);
        mErrorView.setSubmitClickListener(mRefreshClickListener);
        mJoinCRTipsView.setJoinClickListener(mJoinViewClickListener);
    }

    private void initData() {

        mJoinCRTipsView.setIcon(R.drawable.ea_classroom_home_join_classroom_tips_icon);
        mJoinCRTipsView.setContent(mContext.getString(R.string.ea_cr_join_classroom_tips1));

        // Built with this fragment as its view, so mPresenter is set before any resume or
        // hidden-change callback. setPresenter can replace it later.
        mPresenter = new ClassRoomHomePagePresenter(mContext, this);
        mPresenter.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Un-hiding the fragment counts as showing the page again, like a later onResume.
        if (!hidden) {
            mPresenter.onPageShow();
        }
        Logger.i("ClassRoomHomePageFragment###onHiddenChanged:hidden:" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("ClassRoomHomePageFragment###onResume");
        if(!mIsFirstStartPage){
            mPresenter.onPageShow();
        }
        mIsFirstStartPage = false;
    }

    @Override
    public void onLoadMore() {
        hideTipsView();
        if (mPresenter != null){
            // The adapter's current item count is the begin index for the next page; for example,
            // 20 loaded classrooms request from index 20.
            mPresenter.onLoadMore(mHomePageListAdapter.getCount());
        }
    }

    @Override
    public void onRefresh() {
        hideTipsView();
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void setPresenter(ClassRoomHomePageContact.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 更新首页所有课堂信息显示
     * @param data
     */
    @Override
    public void onRefreshPage(ClassRoomListRspInfo data) {
        hidePullToRefreshStatusView();
        // An empty list shows the join tips and hides the join icon, while a null response or list
        // leaves the shown list untouched.
        if (null != data && null != data.classroomList) {
            if (data.classroomList.isEmpty()) {
                mJoinCRTipsView.setVisibility(View.VISIBLE);
                mJoinView.setVisibility(View.GONE);
            }

            mHomePageListAdapter.setData(data.classroomList);
            mHomePageListAdapter.notifyDataSetChanged();
            // Jumps back to the top after a refresh.
            mListView.setSelection(0);
        } else {
            Logger.i("classroom onRefreshPage is data is null ");
        }
    }

    /**
     * 加载更多页面信息
     * @param data
     */
    @Override
    public void onLoadMorePage(ClassRoomListRspInfo data) {
        hidePullToRefreshStatusView();

        if (data != null && data.classroomList != null ) {
            // Only non-empty pages reach the adapter's list-taking notifyDataSetChanged; an empty
            // page just stops the load-more indicator.
            if(!data.classroomList.isEmpty()) {
                mHomePageListAdapter.notifyDataSetChanged(data.classroomList);
            }
        }
    }

    @Override
    public void onShowPullRefresh() {
        mPullToRefreshView.setRefreshState(true);
    }

    @Override
    public void onShowErrorTipsView(int errOp, int errType) {
        hidePullToRefreshStatusView();

        // 100: no more data
        if (100 == errType) {
            ShowToastUtil.showToast(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
        } else {
            // With classrooms already shown, an error only raises a toast and the list stays
            // visible. With none, the full error view is shown, using errType as a CommonTipsView
            // tips id.
            if (mHomePageListAdapter.getCount()>0) {
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_cr_get_pending_task_request_error));
            } else {
                showErrorTipsView(CommonTipsView.TipsType.valueOf(errType));
            }
        }
    }

    @Override
    public void onLoadingStart() {
        hideTipsView();
    }

    @Override
    public void onLoadingEnd() {
        // Shows the join icon again, which onRefreshPage hides for an empty list, and clears both
        // tips views.
        mJoinView.setVisibility(View.VISIBLE);
        hideTipsView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed, if it was ever created.
        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    private void hideTipsView() {
        mJoinCRTipsView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Stops both the refresh and the load-more indicator, whichever one is running.
     */
    private void hidePullToRefreshStatusView() {
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    /**
     * Switches the error view to the given tips type before making it visible.
     */
    private void showErrorTipsView(CommonTipsView.TipsType tipsType) {
        mErrorView.setTipsType(tipsType);
        mErrorView.setVisibility(View.VISIBLE);
    }

}
