/*
 * Runs the task detail page: it loads one task from the shared detail repository, turns it into
 * list items for the view, and then shows buttons, title and header according to the task's status
 * string. The edit page's draft (content text, attachment list, used time, in-edit marker) lives
 * in GlobalInfoStore under keys defined by TaskDetailEditPagePresenter, and UploadManager holds
 * attachment ids; this presenter reads both to decide on submit, back and resume, and clears them
 * when done. start() must succeed before the status-driven methods have data; until then
 * mTaskStatus and mDetailList stay null.
 */
package com.baidu.eduai.classroom.task.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.task.TaskDetailPageContract;
import com.baidu.eduai.classroom.task.adapter.TaskDetailAdapter;
import com.baidu.eduai.classroom.task.data.ClassRoomTaskDetailDataRepository;
import com.baidu.eduai.classroom.task.model.AudioUrlInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailUtil;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.classroom.task.view.TaskDetailActivity;
import com.baidu.eduai.classroom.task.view.TaskDetailEditActivity;
import com.baidu.eduai.classroom.trace.EventTraceLog;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.frame.util.ClickUtil;
import com.baidu.eduai.frame.util.NetUtil;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailPagePresenter implements TaskDetailPageContract.Presenter {
    private Context mContext;
    private TaskDetailPageContract.View mViewController;
    /**
     * Items built in start(); audio items in this same list are later changed in place by the
     * audio URL callbacks, which is why those callbacks only ask the view to refresh rather than
     * pass a new list.
     */
    private ArrayList<TaskDetailListItemInfo> mDetailList;
    private ClassRoomTaskDetailDataRepository mDataRepository;
    private String mTaskId;
    private String mClassRoomId;
    private TaskDetailInfo mDetailInfo;
    /**
     * Null until start() succeeds; it drives the list builder choice, the header and button setup,
     * the resume label and the click routing.
     */
    private String mTaskStatus;
    /**
     * Set once a retract call succeeds, so a later click in status "21" opens the edit page
     * directly instead of retracting again.
     */
    private boolean mHasRetractTaskSuccess;
    /**
     * Once true, submitTask returns at once; nothing in this class resets it, so one presenter
     * submits at most one successful upload.
     */
    private boolean mHasTaskSubmitSuccess;

    /**
     * Only stores arguments and takes the repository singleton; no request is made until start()
     * is called.
     */
    public TaskDetailPagePresenter(Context context, TaskDetailPageContract.View view, String taskId, String classRoomId) {
        mContext = context;
        mViewController = view;
        mDataRepository = ClassRoomTaskDetailDataRepository.getInstance();
        mTaskId = taskId;
        mClassRoomId = classRoomId;
    }

    @Override
    public void start() {
        // One request keyed by mTaskId; the success path fills mDetailInfo, mTaskStatus and
        // mDetailList in that order because each step reads the previous one.
        mDataRepository.getTaskDetailInfo(new ILoadDataCallback<DataResponseInfo<TaskDetailInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<TaskDetailInfo> data) {
                mDetailInfo = data.data;
                mTaskStatus = TaskDetailUtil.parseTaskStatus(mDetailInfo);
                // Statuses that carry a submit result get the result layout; all others get the
                // plain task list built with mode 1.
                if (isTaskWithSubmitResult()) {
                    mDetailList = TaskDetailUtil.parseResultInfo(mContext, mDetailInfo);
                } else {
                    mDetailList = TaskDetailUtil.parseToList(mContext, mDetailInfo, 1);
                }
                // Runs before the list reaches the view, so each audio item's display name is set
                // synchronously for the first render, while its playable URL and status arrive
                // later through separate callbacks.
                getAudioUrlInfo(mDetailList);
                mViewController.onTaskDetailLoaded(mDetailList);
                //do with task info
                updateTaskInfoByStatus();
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<TaskDetailInfo> data) {
                // Null data gives the generic loading error view; non-null data is mapped by error
                // code: 3210 to the eliminate tip, 3215 or 3212 to the closed tip, anything else
                // to a server-error toast.
                if (data != null) {
                    if (3210 == data.error) {
                        mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_eliminate), data.error);
                    } else if (3215 == data.error || 3212 == data.error) {
                        mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_closed), data.error);
                    } else {
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_server_error));
                    }
                } else {
                    mViewController.onLoadingError();
                }
            }
        }, mTaskId);
    }

    /**
     * For each audio item, the url field first holds a JSON attachment description; Gson reads
     * name, hash and extension from it, the name becomes the item's label, and the repository
     * resolves hash plus extension into a URL. Success replaces url and sets uploadStatus 1,
     * failure sets uploadStatus 2, and either outcome refreshes the adapter. Non-audio items are
     * left untouched.
     */
    private void getAudioUrlInfo(ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos) {
        TaskDetailInfo.AudioAttachInfo audioAttachInfo;
        Gson gson = new Gson();
        // The loop variable is final so each asynchronous callback updates its own item.
        for (final TaskDetailListItemInfo itemInfo : taskDetailListItemInfos) {
            if (TaskDetailAdapter.TASK_TYPE_AUDIO == itemInfo.type) {
                try {
                    Log.d("xxx", "url" + itemInfo.url);
                    audioAttachInfo = gson.fromJson(itemInfo.url, TaskDetailInfo.AudioAttachInfo.class);
                    itemInfo.describle = audioAttachInfo.name;
                    mDataRepository.parseAudioUrl(audioAttachInfo.hash, audioAttachInfo.extension, new ILoadDataCallback<AudioUrlInfo>() {
                        @Override
                        public void onLoadedSuccess(AudioUrlInfo data) {
                            itemInfo.url = data.url;
                            itemInfo.uploadStatus = 1;
                            mViewController.onRefreshAdapter();
                        }

                        @Override
                        public void onLoadedFailed(AudioUrlInfo data) {
                            itemInfo.uploadStatus = 2;
                            mViewController.onRefreshAdapter();
                        }
                    });

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only when the draft title is empty or not a String and the draft list has no real
     * attachment. Only an audio item, or an image item with at least one path, counts; for example
     * a list of text items with an empty title still reports empty.
     */
    public boolean isTaskStoreEmpty() {
        Object titleObj = GlobalInfoStore.getInstance().get(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_CONTENT);
        Object taskListObj = GlobalInfoStore.getInstance().get(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_LIST);
        String title = null;
        boolean isListEmpty = true;
        if (titleObj != null && titleObj instanceof String) {
            title = (String) titleObj;
        }

        if (taskListObj != null) {
            // The stored value is cast without a check, so the edit page must store an ArrayList
            // of TaskDetailListItemInfo under this key.
            ArrayList<TaskDetailListItemInfo> taskList = (ArrayList<TaskDetailListItemInfo>) taskListObj;
            for (TaskDetailListItemInfo taskDetailListItemInfo : taskList) {
                // an audio attachment, or an image item with images, counts as content
                if (taskDetailListItemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                    isListEmpty = false;
                    break;
                }
                if (taskDetailListItemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE
                        && taskDetailListItemInfo.mImagePaths.size() > 0) {
                    isListEmpty = false;
                    break;
                }
            }
        }

        return TextUtils.isEmpty(title) && isListEmpty;
    }

    /**
     * Only the key's presence matters; the stored value is never read.
     */
    private boolean isTaskInEdit() {
        return null != GlobalInfoStore.getInstance().get(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_IN_EDIT);
    }

    @Override
    public void submitTask() {
        // Both early exits return silently, so the view gets no tip when a repeat or empty submit
        // is ignored.
        if (mHasTaskSubmitSuccess) {
            return;
        }

        if (isTaskStoreEmpty()) {
            return;
        }

        //submit
        String title = "";
        Object titleObj = GlobalInfoStore.getInstance().get(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_CONTENT);
        if (titleObj != null && titleObj instanceof String) {
            title = (String) titleObj;
        }

        // Defaults to 0 when missing or not a Long, and is sent as a decimal string, e.g. 125
        // becomes "125".
        long duration = 0;
        Object tempDuration = GlobalInfoStore.getInstance().get(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_UESD_TIME);
        if (tempDuration != null && tempDuration instanceof Long) {
            duration = (long) tempDuration;
        }

        // Attachment ids come from UploadManager's successful uploads, not from the draft list in
        // the store.
        mDataRepository.uploadTaskInfo(mTaskId, title,
                UploadManager.getInstance().getUploadSuccessIds(),
                duration + "", new ILoadDataCallback<DataResponseInfo<Object>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<Object> data) {
                        // The flag is set first so a repeat tap during the tip is ignored; the
                        // draft store is then cleared, which clears UploadManager a second time.
                        mHasTaskSubmitSuccess = true;
                        UploadManager.getInstance().clearInfo();
                        //clear save cache
                        clearTempTaskInfo();
                        mViewController.onShowTaskSubmitSuccessTip();
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<Object> data) {
                        // Same code mapping as loading, plus 3217 mapped to its own tip; with null
                        // data the network check decides between a network toast and a server
                        // toast.
                        if (data != null) {
                            if (3210 == data.error) {
                                mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_eliminate), data.error);
                            } else if (3215 == data.error || 3212 == data.error) {
                                mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_closed), data.error);
                            } else if (3217 == data.error) {
                                mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_set_submited), data.error);
                            } else {
                                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_server_error));
                            }
                        } else {
                            if (!NetUtil.isNetworkAvailable(mContext)) {
                                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_network_error));
                            } else {
                                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_server_error));
                            }

                        }
                    }
                });
    }

    @Override
    public void onBackPressed(boolean isRootPage) {
        // The quit prompt needs all three: root page, non-empty draft and the in-edit marker; any
        // other case finishes the page, so mContext must be an Activity.
        if (isRootPage && !isTaskStoreEmpty() && isTaskInEdit()) {
            //show quit confirm
            mViewController.onShowQuitTaskTip();
        } else {
            Activity activity = (Activity) mContext;
            activity.finish();
            // Upload state is kept when a non-root page closes, so the page shown next can still
            // use it.
            if (isRootPage) {
                //clear,if no more back to this page
                UploadManager.getInstance().clearInfo();
            }
            Log.d("upload", "detail page finish and clear info");
        }
    }

    /**
     * clear task info cache in store
     */
    @Override
    public void clearTempTaskInfo() {
        GlobalInfoStore.getInstance().remove(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_CONTENT);
        GlobalInfoStore.getInstance().remove(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_LIST);
        GlobalInfoStore.getInstance().remove(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_UESD_TIME);
        GlobalInfoStore.getInstance().remove(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_IN_EDIT);
        UploadManager.getInstance().clearInfo();
    }

    /**
     * 判断任务状态是否带有提交结果
     */
    private boolean isTaskWithSubmitResult() {
        // A null status matches none of these equals checks and yields false, so the plain list
        // builder is used.
        return "21".equals(mTaskStatus)
                || "23".equals(mTaskStatus)
                || "24".equals(mTaskStatus)
                || "22".equals(mTaskStatus)
                || "1".equals(mTaskStatus)
                || "11".equals(mTaskStatus);
    }

    /**
     * Statuses not listed fall to default and leave the view as set up. "23" and "24" share one
     * branch and both pass "23" to the header. For "22" the header text is the score with 分
     * appended, e.g. score "90" gives "90分".
     */
    private void updateTaskInfoByStatus() {
        switch (mTaskStatus) {
            case "1":
                //改为重做
                mViewController.updateSubmitButton(mContext.getResources().getString(R.string.ea_classroom_task_detail_redo));
                //滚动到最后一次提交记录
                mViewController.onSetListSelection(getLatestSubmitInfoPosition());
                break;
            case "11":
                mViewController.onSetHeaderInfo(mTaskStatus, "", mContext.getString(R.string.ea_classroom_task_set_submit), "");
                //显示查看作业，隐藏提交
                mViewController.showTaskDetailButton();
                mViewController.updateTitle(mContext.getString(R.string.ea_classroom_task_detail_my_task_result));
                mViewController.hideSubmitButton();
                break;
            case "21":
                //显示查看作业，收回订正
                mViewController.showTaskDetailButton();
                mViewController.updateTitle(mContext.getString(R.string.ea_classroom_task_detail_my_task_result));
                mViewController.updateSubmitButton(mContext.getResources().getString(R.string.ea_classroom_retract));
                break;
            case "23":
            case "24":
                //显示查看作业，隐藏提交
                mViewController.showTaskDetailButton();
                mViewController.onSetHeaderInfo("23", "", mContext.getString(R.string.ea_classroom_task_detail_my_task_correct), "");
                mViewController.updateTitle(mContext.getString(R.string.ea_classroom_task_detail_my_task_result));
                mViewController.hideSubmitButton();
                break;
            case "22":
                TaskDetailInfo.SubmitInfo submitInfo = TaskDetailUtil.parseNormalSubmitScoreInfo(mDetailInfo);
                mViewController.updateTitle(mContext.getString(R.string.ea_classroom_task_detail_my_task_result));
                mViewController.onSetHeaderInfo(submitInfo.evaluateType,
                        submitInfo.score, submitInfo.score + "分", submitInfo.advice);
                //显示查看作业，隐藏提交
                mViewController.showTaskDetailButton();
                mViewController.hideSubmitButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        // Only the in-edit marker is removed; draft content, list and time stay in the store after
        // this page is destroyed.
        GlobalInfoStore.getInstance().remove(TaskDetailEditPagePresenter.GLOBAL_STORE_TASK_IN_EDIT);
    }

    @Override
    public void onPageResume() {
        // Example: status "21" with no draft and no edit marker shows the retract label; any
        // stored draft or marker shows the continue label whatever the status.
        if (isTaskStoreEmpty() && !isTaskInEdit()) {
            //无编辑数据时，按任务状态显示按钮
            if ("21".equals(mTaskStatus)) {
                mViewController.updateSubmitButton(mContext.getString(R.string.ea_classroom_retract));
            } else if ("1".equals(mTaskStatus)) {
                mViewController.updateSubmitButton(mContext.getResources().getString(R.string.ea_classroom_task_detail_redo));
            } else {
                mViewController.updateSubmitButton(mContext.getString(R.string.ea_classroom_doing_task));
            }
        } else {
            //有数据再回到该页，始终为继续作业
            mViewController.updateSubmitButton(mContext.getString(R.string.ea_classroom_continue_task));
        }
    }

    @Override
    public void onClickDoingTask() {
        // Covers a failed or unfinished load: the edit page opens in normal mode with no prefilled
        // content.
        if (TextUtils.isEmpty(mTaskStatus)) {
            //没有请求到任务信息，直接跳过
            TaskDetailEditActivity.startSelf(mContext, mTaskId, mClassRoomId, TaskDetailEditPagePresenter.TASK_STATUS_NORMAL);

            EventTraceLog.onCr200073Click();
            return;
        }

        switch (mTaskStatus) {
            case "21":
                // After a successful retract the server call is skipped and the edit page opens
                // empty, since the prefilled launch below happens only once.
                if (mHasRetractTaskSuccess) {
                    TaskDetailEditActivity.startSelf(mContext, mTaskId, mClassRoomId, TaskDetailEditPagePresenter.TASK_STATUS_NORMAL);
                    return;
                }

                // The fast-click guard sits only on this path, before the network call, so quick
                // double taps don't send two retract requests.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                //通知后台，收回作业，把作业内容返回给编辑页，进行订正
                mDataRepository.retractTask(mTaskId, new ILoadDataCallback<Object>() {
                    @Override
                    public void onLoadedSuccess(Object data) {
                        // Upload ids are cleared first, then reseeded with ids of the latest
                        // submitted attachments taken from mDetailList; the title comes from the
                        // normal submit info, and the edit page receives copies so its changes
                        // don't touch this page's items.
                        UploadManager.getInstance().clearInfo();
                        mHasRetractTaskSuccess = true;
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_task_retract_success));
                        ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos = TaskDetailUtil.parseLatestAttachList(mDetailList);
                        TaskDetailInfo.SubmitInfo submitInfo = TaskDetailUtil.parseNormalSubmitScoreInfo(mDetailInfo);
                        String title = submitInfo.content;
                        //put ids with latest list info
                        UploadManager.getInstance().setAttachIds(TaskDetailUtil.parseAttachIds(taskDetailListItemInfos));
                        TaskDetailEditActivity.startSelf(mContext, mTaskId, mClassRoomId, title, copyAudioData(taskDetailListItemInfos), TaskDetailEditPagePresenter.TASK_STATUS_NORMAL);
                    }

                    @Override
                    public void onLoadedFailed(Object data) {
                        if (!NetUtil.isNetworkAvailable(mContext)) {
                            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_network_error));
                        } else {
                            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_task_retract_fail));
                        }

                    }
                });
                break;
            case "1":
                //将作业详情直接复制到编辑页面，重做
                ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos = TaskDetailUtil.parseLatestAttachList(mDetailList);
                // Unlike the retract path this reads the back submit info, and no server call is
                // made before opening the edit page.
                TaskDetailInfo.SubmitInfo submitInfo = TaskDetailUtil.parseBackSubmitScoreInfo(mDetailInfo);
                String title = submitInfo.content;
                //put ids with latest list info
                UploadManager.getInstance().setAttachIds(TaskDetailUtil.parseAttachIds(taskDetailListItemInfos));
                // Copying happens before the padding reset, so only the new objects get
                // noHorizontalPadding and the items shown on this page keep their layout.
                taskDetailListItemInfos = copyAudioData(taskDetailListItemInfos);
                //去边距
                resetTaskListNoPadding(taskDetailListItemInfos);

                TaskDetailEditActivity.startSelf(mContext, mTaskId, mClassRoomId, title, taskDetailListItemInfos, TaskDetailEditPagePresenter.TASK_STATUS_NORMAL);
                break;
            default:
                TaskDetailEditActivity.startSelf(mContext, mTaskId, mClassRoomId, TaskDetailEditPagePresenter.TASK_STATUS_NORMAL);
                EventTraceLog.onCr200073Click();
                break;
        }
    }


    /**
     * mark every item to be shown without horizontal padding
     *
     * @param taskDetailListItemInfos
     */
    private void resetTaskListNoPadding(ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos) {
        for (TaskDetailListItemInfo itemInfo : taskDetailListItemInfos) {
            itemInfo.noHorizontalPadding = true;
        }
    }

    /**
     * copy the audio data,or new one task will show as the already copied task,including audio states
     *
     * @param attachList
     * @return list of newly constructed copies
     */
    private ArrayList<TaskDetailListItemInfo> copyAudioData(List<TaskDetailListItemInfo> attachList) {
        // Builds a new item for each entry by copying the assigned fields one by one; a null list
        // gives an empty list. Passing copies lets the edit page change status fields without
        // changing this page's items.
        ArrayList<TaskDetailListItemInfo> tempList = new ArrayList<>(attachList == null ? 0 : attachList.size());
        if (attachList != null) {
            for (TaskDetailListItemInfo itemInfo : attachList) {
                TaskDetailListItemInfo tempInfo = new TaskDetailListItemInfo();
                tempInfo.id = itemInfo.id;
                tempInfo.type = itemInfo.type;
                tempInfo.describle = itemInfo.describle;
                tempInfo.path = itemInfo.path;
                tempInfo.thumbnailPath = itemInfo.thumbnailPath;
                tempInfo.url = itemInfo.url;
                tempInfo.size = itemInfo.size;
                tempInfo.duration = itemInfo.duration;
                tempInfo.noHorizontalPadding = itemInfo.noHorizontalPadding;
                tempInfo.topPadding = itemInfo.topPadding;
                tempInfo.isLatestResultAttach = itemInfo.isLatestResultAttach;
                tempInfo.uploadStatus = itemInfo.uploadStatus;
                tempInfo.isDarkenBg = itemInfo.isDarkenBg;
                // The image path list is shared by reference, so adding or removing paths in the
                // copy also changes the original item.
                tempInfo.mImagePaths = itemInfo.mImagePaths;
                tempInfo.uploadImageStatus = itemInfo.uploadImageStatus;

                tempList.add(tempInfo);
            }
        }

        return tempList;
    }


    @Override
    public void onClickShowTaskInfo() {
        // The list is rebuilt from mDetailInfo on every click rather than reused from mDetailList,
        // and copies are passed on to the new page.
        ArrayList<TaskDetailListItemInfo> taskDetailListItemInfos = TaskDetailUtil.parseTaskInfo(mContext, mDetailInfo);
        TaskDetailActivity.startSelf(mContext, mTaskId, copyAudioData(taskDetailListItemInfos));
    }


    /**
     * Used only by status "1" to scroll the list to the latest submit record; it depends on
     * mDetailList having been built in start().
     */
    private int getLatestSubmitInfoPosition() {
        return TaskDetailUtil.parseLatestSubmitTaskPositon(mDetailList);
    }
}
