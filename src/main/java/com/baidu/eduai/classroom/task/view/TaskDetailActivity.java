/*
 * Shows one classroom task's details and serves as the view for a presenter that loads the task,
 * submits it and reports back through the View callbacks below. A root page is opened by task and
 * classroom id, shows a loading tip and asks the presenter to load. A nested page is opened with a
 * ready list, fills the adapter directly and hides the action button. Each instance registers a
 * local close receiver, so closeSelf finishes every open instance. Lifecycle events go to the
 * adapter and presenter, and the presenter decides what back presses do.
 */
package com.baidu.eduai.classroom.task.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.home.view.ClassRoomDetailPageActivity;
import com.baidu.eduai.classroom.task.TaskDetailPageContract;
import com.baidu.eduai.classroom.task.adapter.TaskDetailAdapter;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.presenter.TaskDetailPagePresenter;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.classroom.task.util.ListViewMeasureUtil;
import com.baidu.eduai.classroom.task.widget.TaskResultHeaderView;
import com.baidu.eduai.classroom.trace.EventTraceLog;
import com.baidu.eduai.classroom.util.ShowTipsUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.util.NetUtil;

import java.util.ArrayList;

public class TaskDetailActivity extends BizActivity implements TaskDetailPageContract.View,
        View.OnClickListener {
    /**
     * This is the action the close receiver listens for; closeSelf sends it.
     */
    public static final String ACTION_CLOSE_PAGE = "com.baidu.ediai.classroom.CLOSE_TASK_DETAIL_PAGE";
    private static final String INTENT_KEY_TASK_ID = "task_id";
    private static final String INTENT_KEY_CLASS_ROOM_ID = "classroom_id";
    private static final String INTENT_KEY_IS_ROOT_PAGE = "is_root_page";
    private static final String INTENT_KEY_TASK_LIST_INFO = "task_list_info";
    private ViewGroup mRootView;
    private View mTopPlaceHolderView;
    private TextView mTaskTitle;
    private TextView mTaskTitleDetail;
    private ImageView mBackView;
    private View mDoingTaskContainer;
    private Button mDoingTaskItem;
    private ScrollView mScrollContainer;
    private ListView mAttachmentList;
    private CommonTipsView mTipsView;

    private TaskResultHeaderView mTaskHeaderView;
    private String mClassRoomId;

    private TaskDetailPageContract.Presenter mPresenter;
    private LayoutInflater mLayoutInflater;
    private TaskDetailAdapter mTaskDetailAdapter;
    /**
     * Stays true unless initData receives a ready task list. Only a root page clears the
     * presenter's temp task info on destroy, and the value is passed to the presenter on back.
     */
    private boolean mIsRootDetailPage = true;
    private CRDetailPageReceiver mCloseReceiver;

    /**
     * Retry handler for the tips view: it shows the loading tip again and restarts the presenter's
     * load.
     */
    private View.OnClickListener mTipSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            mPresenter.start();
        }
    };

    /**
     * Opens a root page. With isTaskList set, FLAG_ACTIVITY_CLEAR_TOP removes any activities above
     * an existing instance of this page in the task.
     */
    public static void startSelf(Context context, String taskId, String classRoomId,
                                 boolean isTaskList) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(INTENT_KEY_TASK_ID, taskId);
        intent.putExtra(INTENT_KEY_CLASS_ROOM_ID, classRoomId);
        if (isTaskList) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a nested page with a ready list and no classroom id. initData treats the page as
     * non-root because the list extra is present.
     */
    public static void startSelf(Context context, String taskId,
                                 ArrayList<TaskDetailListItemInfo> list) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(INTENT_KEY_TASK_ID, taskId);
        intent.putExtra(INTENT_KEY_TASK_LIST_INFO, list);
        intent.putExtra(INTENT_KEY_IS_ROOT_PAGE, false);

        context.startActivity(intent);
    }

    /**
     * Sends ACTION_CLOSE_PAGE through BroadcastSender; each instance's CRDetailPageReceiver
     * finishes its page when it receives that action.
     */
    public static void closeSelf(Context context) {
        Intent intent = new Intent(ACTION_CLOSE_PAGE);
        BroadcastSender.getInstance(context).sendBroadcast(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because compatStatusBar uses the placeholder view and initData
        // uses the adapter, tips view and button container that initView finds.
        setContentView(R.layout.ea_classroom_task_detail_layout);
        initView();
        compatStatusBar();
        initData(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat launch that reaches this existing instance reloads from the new intent, which
        // creates a new presenter.
        initData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility changes are passed to the adapter both here and in onPause.
        mPresenter.onPageResume();
        if (null != mTaskDetailAdapter) {
            mTaskDetailAdapter.onPageVisibleChange(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mTaskDetailAdapter) {
            mTaskDetailAdapter.onPageVisibleChange(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered in initView; unregistering it here ends close broadcasts for
        // this page.
        if (null != mCloseReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver);
        }
        // Only a root page clears the temp task info; nested pages opened with a list leave it in
        // place. mPresenter is null when initData rejected the task id, which is why it is
        // null-checked here.
        if (mIsRootDetailPage && null != mPresenter) {
            mPresenter.clearTempTaskInfo();
        }

        if (null != mTaskDetailAdapter) {
            mTaskDetailAdapter.onPageDestroy();
        }
        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    private void initView() {
        mRootView = (ViewGroup) findViewById(R.id.ea_task_detail_container);

        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mTaskTitle = (TextView) findViewById(R.id.ea_task_title_tv);
        mTaskTitleDetail = (TextView) findViewById(R.id.ea_task_title_detail);
        mBackView = (ImageView) findViewById(R.id.ea_task_top_back);
        mScrollContainer = (ScrollView) findViewById(R.id.task_detail_scroll_container);
        mAttachmentList = (ListView) findViewById(R.id.ea_classroom_attachment_list);

        mTaskDetailAdapter = new TaskDetailAdapter(this);
        mTaskDetailAdapter.setEditable(false);
        mAttachmentList.setAdapter(mTaskDetailAdapter);
        mDoingTaskContainer = findViewById(R.id.ea_classroom_doing_task_button_container);
        mDoingTaskItem = (Button) findViewById(R.id.ea_classroom_doing_task_button);
        mLayoutInflater = LayoutInflater.from(this);
        // Inflated without a parent and kept aside; onSetHeaderInfo adds it as a list header only
        // once a result arrives.
        mTaskHeaderView =
                (TaskResultHeaderView) mLayoutInflater.inflate(R.layout
                        .ea_classroom_task_detail_header_layout, null);

        mTipsView = (CommonTipsView) findViewById(R.id.ea_tips_view);
        initListener();

        // The receiver is registered during onCreate and unregistered in onDestroy, so it lives as
        // long as the page.
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        CRDetailPageReceiver closeReceiver = new CRDetailPageReceiver();
        mCloseReceiver = closeReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLOSE_PAGE);
        LocalBroadcastManager.getInstance(this).registerReceiver
                (closeReceiver, intentFilter);
    }

    private void initListener() {
        mDoingTaskItem.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mTipsView.setSubmitClickListener(mTipSubmitListener);
        mTaskTitleDetail.setOnClickListener(this);
    }

    private void compatStatusBar() {
        // Below API 21 no layout flags are set and content stays below the status bar, so the
        // placeholder is removed.
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 23) {
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar.
                // From API 23, the light-status-bar flag adds dark status icons.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // With a transparent status bar, the placeholder view shows through it. On API 21 and
            // 22, which lack the light-icon flag, the placeholder gets a semi-transparent black
            // fill instead.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initData(Intent intent) {
        String taskId = intent.getStringExtra(INTENT_KEY_TASK_ID);
        // An empty id or the id "0" is rejected: a short toast is shown and the page finishes
        // without creating a presenter.
        if (TextUtils.isEmpty(taskId) || taskId.equals("0")) {
            Toast.makeText(this, "参数非法", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String classRoomId = intent.getStringExtra(INTENT_KEY_CLASS_ROOM_ID);
            // Only a non-empty classroom id replaces the stored one, so a later intent without it,
            // such as one from the list launcher, keeps the previous value.
            if (!TextUtils.isEmpty(classRoomId)) {
                mClassRoomId = classRoomId;
            }
            mPresenter = new TaskDetailPagePresenter(this, this, taskId, mClassRoomId);

            ArrayList<TaskDetailListItemInfo> list = (ArrayList<TaskDetailListItemInfo>)
                    intent.getSerializableExtra(INTENT_KEY_TASK_LIST_INFO);
            // A list in the intent marks a nested page: its data is shown at once, no load starts
            // and the action button is hidden. Without a list, the page shows the loading tip and
            // asks the presenter to load.
            if (list != null) {
                mIsRootDetailPage = false;
                mTaskDetailAdapter.setTaskDetailInfo(list);
                mDoingTaskContainer.setVisibility(View.GONE);
            } else {
                showLoading();
                mPresenter.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDoingTaskItem) {
            mPresenter.onClickDoingTask();
        } else if (v == mBackView) {
            mPresenter.onBackPressed(mIsRootDetailPage);
        } else if (v == mTaskTitleDetail) {
            mPresenter.onClickShowTaskInfo();
            EventTraceLog.onTaskDetailClick();
        }
    }

    /**
     * super is not called, so the presenter decides whether and how the page closes, given whether
     * it is the root page.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed(mIsRootDetailPage);
    }

    @Override
    public void setPresenter(TaskDetailPageContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onSetHeaderInfo(String scoreType, String scoreLv, String score, String comment) {
        // Header data means the load succeeded, so the loading or error tip is hidden.
        mTipsView.setVisibility(View.GONE);
        // Adds the one header view built in initView, only once.
        if (mAttachmentList.getHeaderViewsCount() == 0) {
            mAttachmentList.addHeaderView(mTaskHeaderView);
        }
        mTaskHeaderView.setTaskResult(scoreType, scoreLv, score, comment);
    }

    @Override
    public void onTaskDetailLoaded(ArrayList<TaskDetailListItemInfo> list) {
        mTipsView.setVisibility(View.GONE);
        mTaskDetailAdapter.setTaskDetailInfo(list);

    }

    @Override
    public void onLoadingError() {
        // With a network available, the failure is shown as a service error, otherwise as a
        // network error. The tips view's submit button then retries through mTipSubmitListener.
        mTipsView.setTipsType(NetUtil.isNetworkAvailable(this) ?
                CommonTipsView.TipsType.SERVICE_ERROR_TYPE
                : CommonTipsView.TipsType.NET_ERROR_TYPE);
    }

    @Override
    public void updateTitle(String title) {
        mTaskTitle.setText(title);
    }

    @Override
    public void showTaskDetailButton() {
        mTaskTitleDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSubmitButton() {
        mDoingTaskContainer.setVisibility(View.GONE);
    }

    @Override
    public void updateSubmitButton(String text) {
        mDoingTaskItem.setText(text);
    }

    @Override
    public void onRefreshAdapter() {
        mTaskDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Confirm submits the task; cancel clears the temp task info and closes the page without
     * submitting.
     */
    @Override
    public void onShowQuitTaskTip() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ShowTipsUtil.showSubmitTaskCheckTipsView(fragmentManager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.submitTask();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("upload", "detail page click quit dialog and clear info");
                mPresenter.clearTempTaskInfo();
                finish();
            }
        });
    }

    @Override
    public void onShowTaskSubmitSuccessTip() {
        final SubmitTaskSuccessTipsFragment fragment = ShowTipsUtil.showSubmitTaskSuccessTipsView
                (getSupportFragmentManager(), null);
        // Not cancelable, so back presses and outside taps cannot close it. After 2000 ms the
        // dialog is dismissed and the page finished, but only if the page is neither finishing nor
        // destroyed and the dialog is still showing.
        fragment.setCancelable(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    if (null != fragment && null != fragment.getDialog()
                            && fragment.getDialog().isShowing()) {
                        fragment.dismiss();
                        finish();
                    }
                }
            }
        }, 2000);

    }

    @Override
    public void onShowTaskClosedTip(String tip, final int error) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ShowTipsUtil.showTaskOpFailedTipsView(fragmentManager, tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Error code 3217 clears the upload manager's info and reloads the task on this
                // same page. Any other code finishes the page, and 3210 first also closes the
                // classroom detail page for mClassRoomId.
                if (3217 == error) {
                    UploadManager.getInstance().clearInfo();
                    mPresenter.start();
                } else {
                    if (3210 == error) {
                        ClassRoomDetailPageActivity.closeSelf(TaskDetailActivity.this, mClassRoomId);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void onSetListSelection(final int position) {
        Handler handler = new Handler();
        // After a 200 ms delay, this scrolls the outer ScrollView, not the list, to the row's top
        // offset measured by ListViewMeasureUtil, since the list sits inside the scroll container.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = ListViewMeasureUtil.getPositionFromTop(mAttachmentList, position);
                mScrollContainer.smoothScrollTo(0, y);
            }
        }, 200);
    }

    private void showLoading() {
        mTipsView.setTipsType(CommonTipsView.TipsType.LOADING_TYPE);
        mTipsView.setVisibility(View.VISIBLE);
    }

    class CRDetailPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored; only ACTION_CLOSE_PAGE, the one action
            // in the filter, finishes the page.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case ACTION_CLOSE_PAGE:
                        finish();
                        break;
                }
            }
        }
    }
}
