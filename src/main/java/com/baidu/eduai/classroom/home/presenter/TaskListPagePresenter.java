/*
 * Loads a paged task list for a view through ClassRoomDataRepository, with subclasses choosing the
 * task type and any extra request parameters. onRefresh restarts from index 0 and onLoadMore
 * continues from an index the caller gives. Both go through getTaskList, which turns the index
 * into a page number. It then sends the result to a page refresh when the index was 0, and to an
 * append otherwise. The last successful response is kept so that onLoadMore can stop requesting
 * once the begin index reaches the reported total.
 */
package com.baidu.eduai.classroom.home.presenter;

import android.content.Context;

import com.baidu.eduai.classroom.home.TaskListPageContact;
import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.home.data.ClassRoomDataRepository;
import com.baidu.eduai.classroom.home.model.ClassRoomTaskRspInfo;
import com.baidu.eduai.classroom.home.model.TaskDetailInfo;
import com.baidu.eduai.classroom.task.view.TaskDetailActivity;
import com.baidu.eduai.classroom.trace.EventTraceLog;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class TaskListPagePresenter implements TaskListPageContact.Presenter{

    /**
     * errType handed to the view when onLoadMore finds nothing left to load, in place of a
     * CommonTipsView tips id.
     */
    public static final int ERROR_NOT_DATA_TYPE = 100;

    private static final String TAG = "task-list-page-ctr";
    /**
     * 加载首页数据
     */
    public static final int TASK_OP_REFRESH = 1;
    /**
     * 加载更多数据
     */
    public static final int TASK_OP_MORE = 2;
    /**
     * 待处理任务
     */
    public static final int TASK_TYPE_PENDING = 1;
    /**
     * 课堂相关任务
     */
    public static final int TASK_TYPE_CLASSROOM = 2;

    /**
     * Page size, sent as the request's row count and used by getPn to turn an item index into a
     * page number.
     */
    public static final int DEFAULT_TASK_RN = 20;

    protected TaskListPageContact.View mViewController;
    protected Context mContext;

    protected ClassRoomDataRepository mDataRepository;
    //上一次下载的数据信息
    private ClassRoomTaskRspInfo mLastTaskRspInfo;
    //当前下载数据的开始索引
    private volatile int mCurrentBeginIndex = 0;

    public TaskListPagePresenter(Context context, TaskListPageContact.View viewController) {
        mContext = context;
        mViewController = viewController;
        mDataRepository = ClassRoomDataRepository.getInstance();
    }

    @Override
    public void start() {
        Logger.i("TaskListPagePresenter start...");
        mViewController.onShowPullRefresh();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onRefresh() {
        Logger.i("TaskListPagePresenter onRefresh...");
        mCurrentBeginIndex = 0;
        getTaskList(mCurrentBeginIndex);
    }

    @Override
    public void onLoadMore(int beginIndex) {
        mCurrentBeginIndex = beginIndex;
        // With a previous response whose total is at or below beginIndex (for example total 35,
        // beginIndex 40), no request is sent. Before the first success mLastTaskRspInfo is null,
        // so the request always goes out.
        if(mLastTaskRspInfo != null && mLastTaskRspInfo.total <= beginIndex){
            //错误码和错误信息写死，说明没有更多数据了
            mViewController.onShowErrorTipsView(TASK_OP_MORE, ERROR_NOT_DATA_TYPE, 100, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
            return;
        }
        getTaskList(beginIndex);
    }

    @Override
    public void onTaskItemClick(TaskDetailInfo taskDetailInfo) {
        TaskDetailActivity.startSelf(mContext, taskDetailInfo.taskId, taskDetailInfo.clrId, false);

        // The detail page opens for every item, but the trace event fires only for the listed
        // itemStatus values.
        if (taskDetailInfo != null && ("21".equals(taskDetailInfo.itemStatus)
                || "23".equals(taskDetailInfo.itemStatus)
                || "24".equals(taskDetailInfo.itemStatus)
                || "22".equals(taskDetailInfo.itemStatus)
                || "11".equals(taskDetailInfo.itemStatus))) {
            EventTraceLog.onCr200069Click();
        }
    }

    @Override
    public void onTaskStatusClick(TaskDetailInfo taskDetailInfo) {

    }

    /**
     * The callback captures beginIndex, so each result is routed by the index its own request
     * used, not by mCurrentBeginIndex.
     */
    private void getTaskList(final int beginIndex){
        taskLoadingStart();
        mDataRepository.getTaskList(requestTaskType(),
                ""+getPn(beginIndex),
                ""+DEFAULT_TASK_RN,
                featureParamsMap(),
                new ILoadDataCallback<DataResponseInfo<ClassRoomTaskRspInfo>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<ClassRoomTaskRspInfo> dataRsp) {
                        // Overwritten on every success, refreshes included, so onLoadMore always
                        // checks against the latest total.
                        mLastTaskRspInfo = dataRsp.data;
                        // taskLoadedEnd runs before the view is updated, on both success and
                        // failure.
                        taskLoadedEnd();
                        if (beginIndex == 0) {
                            mViewController.onRefreshPage(dataRsp.data);
                        } else {
                            mViewController.onLoadMorePage(dataRsp.data);
                        }
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<ClassRoomTaskRspInfo> data) {
                        taskLoadedEnd();
                        // Without a response the view gets the service-error type, code -1 and a
                        // fixed message. With one, an unknown-host code switches the type to
                        // network error, and the response's own code and message are passed on.
                        int errType = CommonTipsView.TipsType.SERVICE_ERROR_TYPE.getTipId();
                        int errCode = -1;
                        String errInfo = "\u672a\u77e5";
                        if(data != null) {
                            if (data.error == ResponseCodeEnum.UNKNOWN_HOST.code()) {
                                errType = CommonTipsView.TipsType.NET_ERROR_TYPE.getTipId();
                            }
                            errCode = data.error;
                            errInfo = data.errmsg;
                        }
                        mViewController.onShowErrorTipsView(beginIndex == 0 ? TASK_OP_REFRESH : TASK_OP_MORE,
                                errType, errCode, errInfo);
                    }
                });
    }

    /**
     * Converts a 0-based item index into a 1-based page of DEFAULT_TASK_RN items by rounding
     * (index + 1) / 20 up: index 0 gives page 1, 19 gives 1, 20 gives 2 and 40 gives 3.
     */
    protected int getPn(int index){
        index+=1;
        int pn = index/DEFAULT_TASK_RN;
        if(index%DEFAULT_TASK_RN != 0){
            pn+=1;
        }
        Logger.i("--->>>getPn index:" + index + " pn:" + pn);
        return pn;
    }

    public abstract int requestTaskType();

    /**
     * Extra request parameters; the default is an empty map, which subclasses may override.
     */
    protected Map<String, String> featureParamsMap(){
        return new HashMap<>(0);
    }

    /**
     * Runs before every request and pairs with taskLoadedEnd after it; both hooks do nothing here.
     */
    protected void taskLoadingStart(){

    }

    protected void taskLoadedEnd(){

    }

}
