/*
 * List of classroom tasks with pull-to-refresh and load-more, acting as the view side of
 * ClassRoomDetailTaskPageContact. onAttach keeps the arguments, and onCreateView builds the views,
 * then creates and starts a ClassRoomDetailTaskPagePresenter. From then on, pulls, load-more, item
 * or status taps and retry are forwarded to the presenter. The presenter calls back onRefreshPage,
 * onLoadMorePage, onShowErrorTipsView and the loading hooks to update the adapter, the pull view's
 * indicators and the error tips view.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.classroom.home.ClassRoomDetailTaskPageContact;
import com.baidu.eduai.classroom.home.adapter.TaskListPageAdapter;
import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.home.common.view.PullToRefreshView;
import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.classroom.home.model.TaskDetailInfo;
import com.baidu.eduai.classroom.home.presenter.ClassRoomDetailTaskPagePresenter;
import com.baidu.eduai.classroom.util.ShowTipsUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.List;

public class ClassRoomTaskListPageFragment extends Fragment implements ClassRoomDetailTaskPageContact.View, OnRefreshListener, OnLoadMoreListener {
    public static final String TAG = "cr-task-list-pager";
    private Context mContext;
    private ClassRoomDetailTaskPageContact.Presenter mPresenter;
    private View mRootView;
    private CommonTipsView mErrorView;
    private PullToRefreshView mPullToRefreshView;
    private TaskListPageAdapter mHomePageListAdapter;
    private Bundle mExtrasData;
    private ListView mListView;
    private volatile boolean mIsFirstStartPage = true;

    /**
     * Reuses the instance tagged TAG in the given manager, or else creates one. Extras are then
     * merged into its existing arguments in place, so keys given again are overwritten and the
     * rest kept.
     */
    public static Fragment newInstance(FragmentManager fragmentManager, Bundle extrasData) {
        ClassRoomTaskListPageFragment fragment = null;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment object : fragmentList) {
                if (object != null && object instanceof ClassRoomTaskListPageFragment && TAG.equals(object.getTag())) {
                    fragment = (ClassRoomTaskListPageFragment) object;
                    break;
                }
            }
        }
        if (fragment == null) {
            fragment = new ClassRoomTaskListPageFragment();
        }
        Bundle arguments = new Bundle();
        if (extrasData != null) {
            arguments.putAll(extrasData);
        }
        Bundle fragmentArguments = fragment.getArguments();
        if (fragmentArguments == null) {
            fragment.setArguments(arguments);
        } else {
            fragmentArguments.putAll(arguments);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Arguments are read here, before onCreateView, so initData can hand them to the
        // presenter; for a reused instance they include extras merged by newInstance.
        mExtrasData = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_classroom_cr_task_list_page_layout, container, false);
        // Views and adapter must exist before the presenter is started, since every callback this
        // fragment exposes to it touches them.
        initView();
        initData();
        return mRootView;
    }

    private void initView() {
        mErrorView = (CommonTipsView) mRootView.findViewById(R.id.ea_error_view);
        mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.ea_cr_task_content_container);
        mListView = mPullToRefreshView.getListView();

        mHomePageListAdapter = new TaskListPageAdapter(mContext);
        mHomePageListAdapter.setTaskSource(2);
        mListView.setAdapter(mHomePageListAdapter);
        mHomePageListAdapter.setTaskItemClickListener(mTaskItemClickListener);
        mHomePageListAdapter.setTaskStatusClickListener(mTaskStatusClickListener);

        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);
        mErrorView.setSubmitClickListener(mRefreshClickListener);
    }


    private void initData() {
        // A new presenter is built each time the view is created and receives this fragment as its
        // view; setPresenter can replace it afterwards.
        mPresenter = new ClassRoomDetailTaskPagePresenter(mContext, this);
        mPresenter.setExtrasData(mExtrasData);
        mPresenter.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i("ClassRoomTaskListPageFragment###onHiddenChanged##hidden:" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("ClassRoomTaskListPageFragment###onResume");
        // The first onResume follows the presenter's start() in onCreateView. Only later resumes,
        // such as coming back after the page was paused, call onPageShow.
        if (!mIsFirstStartPage) {
            mPresenter.onPageShow();
        }
        mIsFirstStartPage = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void setPresenter(ClassRoomDetailTaskPageContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadMore() {
        hideErrorTipsView();
        if (mPresenter != null) {
            // The adapter's item count is passed as the offset of the next page: with 20 tasks
            // shown the presenter gets onLoadMore(20).
            mPresenter.onLoadMore(mHomePageListAdapter.getCount());
        }
    }

    @Override
    public void onRefresh() {
        hideErrorTipsView();
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void onRefreshPage(ClassRoomTaskRspInfo data) {
        // Both indicators stop even when data is null; a null result or null list leaves the
        // current items untouched.
        hidePullToRefreshStatusView();
        if (data != null && data.taskList != null) {
            // An empty list shows the no-task tips but still replaces the adapter data, so old
            // items are cleared. The list is then scrolled back to the first row.
            if (data.taskList.size() == 0) {
                showErrorTipsView(CommonTipsView.TipsType.NOT_TASK_TYPE);
            }
            mHomePageListAdapter.setData(data.taskList);
            mHomePageListAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
        }
    }

    @Override
    public void onLoadMorePage(ClassRoomTaskRspInfo data) {
        hidePullToRefreshStatusView();
        if (data != null && data.taskList != null) {
            // Unlike onRefreshPage, this neither calls setData nor scrolls. The new list is handed
            // to the adapter's notifyDataSetChanged overload.
            mHomePageListAdapter.notifyDataSetChanged(data.taskList);
        }
    }

    @Override
    public void onShowPullRefresh() {
        mPullToRefreshView.setRefreshState(true);
    }

    @Override
    public void onShowErrorTipsView(int errOp, int errType, int errCode, String errInfo) {
        hidePullToRefreshStatusView();
        // Checked in order. The three listed codes open a tips dialog whose button asks the
        // presenter to close the page; 3210 uses tip 1, while 3212 and 3215 use tip 2. Otherwise,
        // errType 100 toasts errInfo as given. Otherwise, if tasks are already listed, a generic
        // toast keeps them visible, and only an empty list gets the full error tips view.
        if (3210 == errCode || 3215 == errCode || 3212 == errCode) {
            String errTips = mContext.getString(R.string.ea_cr_task_op_err_tip_1);
            if (3215 == errCode || 3212 == errCode) {
                errTips = mContext.getString(R.string.ea_cr_task_op_err_tip_2);
            }
            ShowTipsUtil.showTaskOpFailedTipsView(this.getFragmentManager(), errTips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClosePage();
                }
            });
        } else if (100 == errType) {
            ShowToastUtil.showToast(mContext, errInfo);
        } else if (mHomePageListAdapter.getCount() > 0) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_cr_get_pending_task_request_error));
        } else {
            // errType is converted with TipsType.valueOf, so the value the presenter passes must
            // be one that method accepts.
            showErrorTipsView(CommonTipsView.TipsType.valueOf(errType));
        }
    }

    @Override
    public void onLoadingStart() {
        // Start and end both only hide the error view; indicators are stopped by the page
        // callbacks and by onShowErrorTipsView.
        hideErrorTipsView();
    }

    @Override
    public void onLoadingEnd() {
        hideErrorTipsView();
    }

    private void hideErrorTipsView() {
        mErrorView.setVisibility(View.GONE);
    }

    private void showErrorTipsView(CommonTipsView.TipsType tipsType) {
        mErrorView.setTipsType(tipsType);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops both the refresh and load-more indicators whichever was active, so any result or error
     * leaves the list idle.
     */
    private void hidePullToRefreshStatusView() {
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }


    /**
     * Listener fields are initialised when the fragment object is constructed, so they exist by
     * the time initView registers them with the adapter. Each forwards only when a presenter is
     * set.
     */
    private TaskListPageAdapter.OnTaskItemClickListener mTaskItemClickListener = new TaskListPageAdapter.OnTaskItemClickListener() {
        @Override
        public void onTaskItemClick(TaskDetailInfo taskDetailInfo) {
            Logger.i("ClassRoomTaskListPageFragment onTaskItemClick...");
            if (mPresenter != null) {
                mPresenter.onTaskItemClick(taskDetailInfo);
            }
        }
    };

    private TaskListPageAdapter.OnTaskStatusClickListener mTaskStatusClickListener = new TaskListPageAdapter.OnTaskStatusClickListener() {
        @Override
        public void onTaskStatusClick(TaskDetailInfo taskDetailInfo) {
            Logger.i("ClassRoomTaskListPageFragment onTaskStatusClick...");
            if (mPresenter != null) {
                mPresenter.onTaskStatusClick(taskDetailInfo);
            }
        }
    };

    /**
     * Retry on the error view puts the pull view into its refreshing state instead of calling the
     * presenter directly.
     */
    private View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onShowPullRefresh();
        }
    };
}
