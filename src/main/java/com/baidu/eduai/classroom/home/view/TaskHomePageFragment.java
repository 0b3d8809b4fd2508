/*
 * Home page tab listing the user's pending tasks, with pull-to-refresh and load-more, built as the
 * view side of a presenter pair. The view binds its widgets, creates a TaskHomePagePresenter and
 * starts it, then passes refresh, load-more, item, status and join clicks on to the presenter. The
 * presenter calls back with refreshed or appended pages and errors, and the view chooses between
 * the list, the "join a class" tips and the error tips. Page-show events reach the presenter from
 * onHiddenChanged and from every onResume after the first.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.classroom.home.TaskHomePageContact;
import com.baidu.eduai.classroom.home.adapter.TaskListPageAdapter;
import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.home.common.view.PullToRefreshView;
import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.classroom.home.model.TaskDetailInfo;
import com.baidu.eduai.classroom.home.presenter.TaskHomePagePresenter;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

@GoTravel(pagerId = "301", value = "entrance")
public class TaskHomePageFragment extends BizEntranceFragment implements
        TaskHomePageContact.View, OnRefreshListener, OnLoadMoreListener {

    private View mRootView;
    private TextView mTitleView;
    private CommonTipsView mErrorView;
    private JoinClassRoomTipsView mJoinCRTipsView;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;

    private Context mContext;
    private TaskListPageAdapter mHomePageListAdapter;
    private TaskHomePageContact.Presenter mPresenter;
    /**
     * Cleared by the first onResume, which does not call onPageShow; only later resumes notify the
     * presenter.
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
        // Views are bound before initData because the presenter made there gets this fragment as
        // its view and is started at once.
        mRootView = inflater.inflate(R.layout.ea_classroom_home_task_page_layout, container, false);
        initView();
        initData();
        return mRootView;
    }

    private void initView() {
        mTitleView = (TextView) mRootView.findViewById(R.id.ea_cr_home_page_task_title);
        mErrorView = (CommonTipsView) mRootView.findViewById(R.id.ea_error_view);
        mJoinCRTipsView = (JoinClassRoomTipsView) mRootView.findViewById(R.id.ea_cr_join_classroom_tips_view);
        mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.ea_cr_home_content_container);
        mListView = mPullToRefreshView.getListView();
        mHomePageListAdapter = new TaskListPageAdapter(mContext);
        mHomePageListAdapter.setTaskSource(1);
        mListView.setAdapter(mHomePageListAdapter);
        mHomePageListAdapter.setTaskItemClickListener(mTaskItemClickListener);
        mHomePageListAdapter.setTaskStatusClickListener(mTaskStatusClickListener);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);
        mErrorView.setSubmitClickListener(mRefreshClickListener);
        mJoinCRTipsView.setJoinClickListener(mJoinCRClickListener);
    }

    private void initData() {
        mJoinCRTipsView.setIcon(R.drawable.ea_classroom_pendingtask_join_classroom_tips_icon);
        mJoinCRTipsView.setContent(mContext.getString(R.string.ea_cr_join_classroom_tips2));
        mPresenter = new TaskHomePagePresenter(mContext, this);
        mPresenter.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.onPageShow();
        }
        Logger.i("TaskHomePageFragment###onHiddenChanged:hidden:" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("TaskHomePageFragment###onResume");
        if (!mIsFirstStartPage) {
            mPresenter.onPageShow();
        }
        mIsFirstStartPage = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("TaskHomePageFragment###onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is created in onCreateView, which may not have run before
        // destroy.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void setPresenter(TaskHomePageContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadMore() {
        hideTipsView();
        if (mPresenter !=  null) {
            mPresenter.onLoadMore(mHomePageListAdapter.getCount());
        }
    }

    @Override
    public void onRefresh() {
        hideTipsView();
        if(mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void onRefreshPage(ClassRoomTaskRspInfo rspInfo) {
        hidePullToRefreshStatusView();
        if (rspInfo != null && rspInfo.taskList != null) {
            if (rspInfo.taskList.size() == 0) {
                ClassRoomUserInfo userInfo = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();
                if (userInfo != null && userInfo.userInfo != null && !userInfo.userInfo.hasClass) {
                    mJoinCRTipsView.setVisibility(View.VISIBLE);
                } else {
                    showErrorTipsView(CommonTipsView.TipsType.NOT_PENDING_TASK_TYPE);
                }
            }
            mHomePageListAdapter.setData(rspInfo.taskList);
            mHomePageListAdapter.notifyDataSetChanged();
            // Scrolls back to the first item after a refresh.
            mListView.setSelection(0);
        } else {
            Logger.i("pending task onRefreshPage is data is null ");
        }
    }

    @Override
    public void onLoadMorePage(ClassRoomTaskRspInfo rspInfo) {
        hidePullToRefreshStatusView();
        if (rspInfo != null && rspInfo.taskList != null) {
            mHomePageListAdapter.notifyDataSetChanged(rspInfo.taskList);
        }
    }

    @Override
    public void onShowPullRefresh() {
        mPullToRefreshView.setRefreshState(true);
    }

    @Override
    public void onShowErrorTipsView(int requestCode, int errType, int errCode, String errMsg) {
        hidePullToRefreshStatusView();
        // errType 100 shows the server message as a toast and leaves the current view alone.
        if (100 == errType) {
            ShowToastUtil.showToast(mContext, errMsg);
        } else {
            // When tasks are already shown they stay visible and a generic toast is shown; only an
            // empty list is replaced by the error tips, whose type is looked up from errType.
            if (mHomePageListAdapter.getCount() > 0) {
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
        hideTipsView();
    }

    /**
     * Hides both the error tips and the join tips, so a refresh or load starts with only the list
     * visible.
     */
    private void hideTipsView() {
        mErrorView.setVisibility(View.GONE);
        mJoinCRTipsView.setVisibility(View.GONE);
    }

    /**
     * Stops both the refresh and the load-more indicators; every result and error callback calls
     * it.
     */
    private void hidePullToRefreshStatusView() {
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    private void showErrorTipsView(CommonTipsView.TipsType type) {
        mErrorView.setTipsType(type);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private TaskListPageAdapter.OnTaskItemClickListener mTaskItemClickListener = new TaskListPageAdapter.OnTaskItemClickListener() {
        @Override
        public void onTaskItemClick(TaskDetailInfo taskDetail) {
            Logger.i("TaskHomePageFragment onTaskItemClick...");
            if (mPresenter != null) {
                mPresenter.onTaskItemClick(taskDetail);
            }
        }
    };

    private TaskListPageAdapter.OnTaskStatusClickListener mTaskStatusClickListener = new TaskListPageAdapter.OnTaskStatusClickListener() {
        @Override
        public void onTaskStatusClick(TaskDetailInfo taskDetail) {
            Logger.i("TaskHomePageFragment onTaskStatusClick...");
            if(mPresenter != null) {
                mPresenter.onTaskStatusClick(taskDetail);
            }
        }
    };

    private View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The error view's retry button puts the pull view into its refreshing state, as
            // onShowPullRefresh does.
            onShowPullRefresh();
        }
    };

    private View.OnClickListener mJoinCRClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Lets the presenter decide what happens when the user taps join on the no-class tips.
            mPresenter.onJoinClassRoomClick();
        }
    };
}
