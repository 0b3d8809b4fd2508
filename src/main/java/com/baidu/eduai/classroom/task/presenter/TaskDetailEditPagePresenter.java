/*
 * Drives the task edit page: it keeps the typed task content and a list of attachment items, sends
 * new photos, album picks and voice recordings to the shared UploadManager, and finally submits
 * the task through the data repository. Images live as path maps inside a single image item, while
 * each recording is its own audio item. Edit state is carried between page instances through four
 * GlobalInfoStore keys: storeTempTaskInfo writes them on back or preview, restoreTempTaskEditInfo
 * reads them in start, and a successful submit removes them. In normal status the page is editable
 * and its finish button opens a new page instance in attach-uploaded status, which is read-only
 * and submits. start must run before use and destroy afterwards, since the constructor and start
 * register listeners that only destroy removes.
 */
package com.baidu.eduai.classroom.task.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.classroom.album.AlbumActivity;
import com.baidu.classroom.photobrowser.ImageReaderActivity;
import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.task.TaskDetailEditPageContract;
import com.baidu.eduai.classroom.task.adapter.TaskDetailAdapter;
import com.baidu.eduai.classroom.task.data.ClassRoomTaskDetailDataRepository;
import com.baidu.eduai.classroom.task.model.RecordAudioInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailUtil;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.classroom.task.view.TaskDetailEditActivity;
import com.baidu.eduai.classroom.task.view.VoiceRecordTaskActivity;
import com.baidu.eduai.classroom.util.ClassRoomPrefs;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.frame.util.ClickUtil;
import com.baidu.eduai.frame.util.NetUtil;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 任务详情编辑页的presenter
 */
public class TaskDetailEditPagePresenter implements TaskDetailEditPageContract.Presenter, UploadManager.UploadListener {


    private static final String TAG = "EditPagePresenter";

    // 拍照requestCode
    public static final int REQUEST_CODE_CAMERA_SERVICE = 16;

    // 请求相机权限requestCode
    public static final int REQUEST_CAMERA_PERMISSION_CODE = 17;

    // 选择图片requestCode
    public static final int REQUEST_CODE_CHOOSE_PICTURE = 18;

    // 音频录制requestCode
    public static final int REQUEST_CODE_VOICE_RECORD = 19;


    // 缓存信息： 编辑任务title
    public static final String GLOBAL_STORE_TASK_CONTENT = "task_edit_title";
    // 缓存信息： 编辑任务列表
    public static final String GLOBAL_STORE_TASK_LIST = "task_edit_list";
    // 缓存信息： 编辑任务时间
    public static final String GLOBAL_STORE_TASK_UESD_TIME = "task_edit_used_time";
    // 缓存信息： 编辑任务Flag
    public static final String GLOBAL_STORE_TASK_IN_EDIT = "task_in_edit_flag";

    // 任务状态 正常
    public static final int TASK_STATUS_NORMAL = 0;

    // 任务状态 未提交任务(附件已上传成功)
    public static final int TASK_STATUS_ATTACH_UPLOADED = 1;

    // 任务状态 已提交任务
    public static final int TASK_STATUS_SUBMITED = 2;

    // context
    private Context mContext;

    // view interface
    private TaskDetailEditPageContract.View mViewController;

    // dataRepository
    private ClassRoomTaskDetailDataRepository mDataRepository;

    // 任务id
    private String mTaskId;

    // 任务内容
    private String mTaskContent = "";

    // 任务列表信息
    private ArrayList<TaskDetailListItemInfo> mListItemInfos;

    // 耗时
    private long mTaskUsedTime;


    // 上传管理
    private UploadManager mUploadManager;

    // 任务任务是否提交成功
    private boolean hasTaskSubmitSuccess;

    // 任务返回参数 课堂id
    private String mClassRoomId;

    // 任务当前状态
    private int mStatus;

    // 消息处理
    private Handler mHandler;

    // 上传本地文件大小 有异步操作，所以需要保存管理
    private List<SizeRunnable> mSizeRunnables;

    private boolean hasFailureUploadFile;

    // 当前拍照图片的路径
    private File mOutputImage;

    // 相册选图结果的广播接收器
    private ImageReaderPageReceiver mImageReaderReceiver;

    /**
     * Registers itself with the UploadManager singleton at once, so upload callbacks can arrive
     * before start and keep arriving until destroy. The handler is bound to the main looper, so
     * SizeRunnable polls run on the UI thread. The start timestamp is written only when the store
     * has none, so time is measured from the first edit page opened until a successful submit
     * clears the key.
     */
    public TaskDetailEditPagePresenter(Context context, TaskDetailEditPageContract.View viewController, String taskId, String classRoomId,
                                       int status) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mViewController = viewController;
        mDataRepository = ClassRoomTaskDetailDataRepository.getInstance();
        mTaskId = taskId;
        mUploadManager = UploadManager.getInstance();
        mUploadManager.addUploadListener(this);
        mClassRoomId = classRoomId;
        mStatus = status;
        mListItemInfos = new ArrayList<>();

        mSizeRunnables = new ArrayList<>();

        // 如果耗时还未初始化，初始化耗时
        if (GlobalInfoStore.getInstance().get(GLOBAL_STORE_TASK_UESD_TIME) == null) {
            // Example: if the first page stores a start time T and submit happens 90,500 ms later,
            // submitTask reports 90 seconds, even when several page instances were opened in
            // between.
            GlobalInfoStore.getInstance().put(GLOBAL_STORE_TASK_UESD_TIME, System.currentTimeMillis());
        }
    }

    /**
     * *******************************************************presenter回调********************************************************
     */
    @Override
    public void start() {
        // Order matters: restore runs before the receiver is registered, so an album broadcast
        // cannot be merged into a list that the stored list is about to replace.
        showViewStub();
        restoreTempTaskEditInfo();

        registerImageReaderReceiver();
    }

    /**
     * 注册相册选图结果的广播接收器
     */
    private void registerImageReaderReceiver() {
        // The receiver is kept in a field so that destroy can unregister it; it listens for
        // exactly one action on the local broadcast bus.
        ImageReaderPageReceiver receiver = new ImageReaderPageReceiver();
        mImageReaderReceiver = receiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ImageReaderActivity.ACTION_RECEIVE_ALBUM_FILES);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
    }

    /**
     * 恢复之前暂时保存的编辑内容
     */
    @SuppressWarnings("unchecked")
    private void restoreTempTaskEditInfo() {
        // 还原title内容
        Object contentObj = GlobalInfoStore.getInstance().get(GLOBAL_STORE_TASK_CONTENT);
        // Only a String value is taken; the restored content is also pushed to the view so that
        // the text field shows it.
        if (contentObj != null && contentObj instanceof String) {
            mTaskContent = (String) contentObj;
            mViewController.setContent(mTaskContent);
        }

        // 还原附件列表信息
        Object listObj = GlobalInfoStore.getInstance().get(GLOBAL_STORE_TASK_LIST);
        if (listObj != null) {
            // The stored object itself becomes the working list, not a copy, so later edits change
            // what the store holds until storeTempTaskInfo writes it again. This also replaces any
            // list that setAttachInfo gave earlier; a value that is not such a list would throw
            // ClassCastException here.
            mListItemInfos = (ArrayList<TaskDetailListItemInfo>) listObj;
            mViewController.onNotifyDateSetChanged(mListItemInfos);
        }

        // Status chooses the mode: normal is editable and enables preview only when content or an
        // attachment exists, while attach-uploaded is read-only and shows the submit button. Any
        // other status, such as TASK_STATUS_SUBMITED, leaves the view as it is.
        if (mStatus == TASK_STATUS_NORMAL) {
            Log.d(TAG, "set to normal state");
            mViewController.setEditable(true);
            if (isTaskInfoExist()) {
                mViewController.setPreviewButtonEnable(isTaskInfoExist());
            }



        } else if (mStatus == TASK_STATUS_ATTACH_UPLOADED) {
            Log.d(TAG, "set to uploaded state");
            mViewController.onShowSubmitButton(true);
            mViewController.setEditable(false);
        }
    }

    /**
     * 重新上传附件
     */
    private void reUploadAttach() {
        // Runs only while the upload manager still reports unfinished files. An image item is
        // queued again when any of its paths still maps to 0L, and an audio item when its id is
        // still 0.
        if (!UploadManager.getInstance().isAllFileUploaded()) {
            for (TaskDetailListItemInfo listItemInfo : mListItemInfos) {
                if (listItemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                    boolean hasUnUploadImage = false;
                    Set<Map.Entry<String, Long>> uploadStatus = listItemInfo.mImagePaths.entrySet();
                    for (Map.Entry<String, Long> status : uploadStatus) {
                        // Each pending path gets upload status 3 again, the same value new items
                        // start with, before the whole item is handed back to the manager.
                        if (status.getValue() == 0) {
                            hasUnUploadImage = true;
                            listItemInfo.uploadImageStatus.put(status.getKey(), 3);
                        }
                    }

                    if (hasUnUploadImage) {
                        Log.d(TAG, "re upload picture path" + listItemInfo.mImagePaths.size());
                        UploadManager.getInstance().addUploadFile(listItemInfo);

                    }
                } else if (listItemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO && listItemInfo.id == 0) {
                    listItemInfo.uploadStatus = 3;
                    UploadManager.getInstance().addUploadFile(listItemInfo);
                }
            }

            // A single refresh after the loop covers every item whose status was reset.
            mViewController.onNotifyDateSetChanged(mListItemInfos);
        }
    }

    /**
     * 显示viewStub
     */
    private void showViewStub() {
        // 显示提示框
        if (!ClassRoomPrefs.hasTaskDetailRemindShow()) {
            // The remind view is shown only once, because the preference flag is set immediately
            // after showing it.
            mViewController.onShowRemindView();
            ClassRoomPrefs.setTaskDetailRemindShow();
        }
    }

    @Override
    public void destroy() {
        // Clearing the handler drops any SizeRunnable waiting for its next 2000 ms repost, and
        // removing the upload listener stops callbacks into a finished view.
        mHandler.removeCallbacksAndMessages(null);
        mUploadManager.removeUploadListener(this);

        if (mImageReaderReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mImageReaderReceiver);
            mImageReaderReceiver = null;
        }

        // destroy on each runnable only changes its counter, so iterating the list while calling
        // it is fine; the list is cleared afterwards.
        if (!mSizeRunnables.isEmpty()) {
            for (SizeRunnable runnable : mSizeRunnables) {
                runnable.destroy();
            }

            mSizeRunnables.clear();
        }
    }

    @Override
    public void setTaskContent(String content) {
        Log.d("upload", "content change " + content);
        // Each change re-checks the preview button, so clearing the text with no attachments
        // disables it.
        if (!mTaskContent.equals(content)) {
            mTaskContent = content;
        }

        mViewController.setPreviewButtonEnable(isTaskInfoExist());
    }

    /**
     * 完成/提交按钮点击处理： 正常状态进入预览页面，附件已上传状态提交任务
     */
    @Override
    public void onClickDoingTask() {
        // In normal status nothing happens without content or attachments. Preview needs the
        // upload manager to report all files done and no size poll still pending; the content is
        // then stored and a new page is started in attach-uploaded status, which restores from the
        // store.
        if (mStatus == TASK_STATUS_NORMAL) {
            // 进入任务预览页面逻辑
            // 如果有任务内容或附件
            if (isTaskInfoExist()) {
                if (mUploadManager.isAllFileUploaded()) {
                    // 判断本地附件正常上传
                    boolean haPendingAttach = false;
                    // A camera photo that is still 0 bytes has not yet been handed to the
                    // UploadManager, so isAllFileUploaded cannot see it; the pending size polls
                    // cover that gap.
                    if (!mSizeRunnables.isEmpty()) {
                        for (SizeRunnable r : mSizeRunnables) {
                            if (r.isRunning()) {
                                haPendingAttach = true;
                                break;
                            }
                        }
                    }

                    if (!haPendingAttach) {
                        // 缓存编辑的内容
                        storeTempTaskInfo();
                        TaskDetailEditActivity.startSelf(mContext, mTaskId, mClassRoomId, TASK_STATUS_ATTACH_UPLOADED);
                    } else {
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_uploading_in_progress_toast));
                    }
                } else {
                    ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_uploading_in_progress_toast));
                }
            }
        } else if (mStatus == TASK_STATUS_ATTACH_UPLOADED) {
            // 进行任务提交逻辑
            if (!ClickUtil.isFastClick() && !hasTaskSubmitSuccess) {
                // Runs only when the click is not a fast repeat and no earlier submit has
                // succeeded, so one task is never sent twice from this page.
                submitTask();
            }
        }
    }

    /**
     * 判断当前任务是否存在，主要用于判断是否显示预览按钮
     *
     * @return true表示存在 false表示不存在
     */
    private boolean isTaskInfoExist() {
        // True for any non-empty content, an image item with at least one path, or any audio item.
        // Example: empty content and a single image item with an empty path map gives false.
        if (!TextUtils.isEmpty(mTaskContent)) {
            return true;
        }

        for (TaskDetailListItemInfo itemInfo : mListItemInfos) {
            if (itemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE && itemInfo.mImagePaths.size() > 0) {
                return true;
            } else if (itemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                return true;
            }
        }

        return false;
    }

    /**
     * 任务提交逻辑
     */
    private void submitTask() {
        // 计算提交任务用时
        long startTime = System.currentTimeMillis();

        // If the start time is missing or is not a Long, startTime stays at the current time and
        // the used time is about 0.
        Object startTimeObj = GlobalInfoStore.getInstance().get(GLOBAL_STORE_TASK_UESD_TIME);
        if (startTimeObj != null && startTimeObj instanceof Long) {
            startTime = (Long) startTimeObj;
        }

        mTaskUsedTime = System.currentTimeMillis() - startTime;
        // Whole seconds, truncated: 90,500 ms becomes 90, and under 1000 ms becomes 0.
        int usedTime = (int) (mTaskUsedTime / 1000);
        Log.d("upload", "task info id " + mTaskId + "content " + mTaskContent + "ids " + mUploadManager.getUploadSuccessIds() + "time " + mTaskUsedTime);
        // The content, the IDs of the attachments that the manager reports as uploaded, and the
        // seconds as a decimal string are sent together.
        mDataRepository.uploadTaskInfo(mTaskId, mTaskContent, mUploadManager.getUploadSuccessIds(), usedTime + "", new ILoadDataCallback<DataResponseInfo<Object>>() {
            @Override
            public void onLoadedSuccess(final DataResponseInfo<Object> data) {
                Log.d(TAG, "set submit task success");
                // The success flag blocks further submits from onClickDoingTask; removing all four
                // keys means the next edit starts empty and with a new timer.
                hasTaskSubmitSuccess = true;
                GlobalInfoStore.getInstance().remove(GLOBAL_STORE_TASK_CONTENT);
                GlobalInfoStore.getInstance().remove(GLOBAL_STORE_TASK_LIST);
                GlobalInfoStore.getInstance().remove(GLOBAL_STORE_TASK_UESD_TIME);
                GlobalInfoStore.getInstance().remove(GLOBAL_STORE_TASK_IN_EDIT);

                mViewController.onShowTaskSubmitSuccessTip();
            }

            @Override
            public void onLoadedFailed(final DataResponseInfo<Object> data) {
                // A response with one of the listed error codes shows the closed tip and passes
                // the code on; any other code shows the server message, or a generic server error
                // when that message is empty.
                if (data != null) {
                    if (3210 == data.error) {
                        // 作业被注销
                        mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_eliminate), data.error);
                    } else if (3215 == data.error || 3212 == data.error) {
                        // 作业被删除 或者停止
                        mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_closed), data.error);
                    } else if (3217 == data.error) {
                        // 作业重复提交
                        mViewController.onShowTaskClosedTip(mContext.getString(R.string.ea_classroom_task_set_submited), data.error);
                    } else {
                        ShowToastUtil.showToast(mContext, TextUtils.isEmpty(data.errmsg) ? mContext.getString(R.string.ea_server_error) : data.errmsg);
                    }
                } else {
                    // A null response means no usable reply, so connectivity decides between the
                    // network and the server error toast.
                    if (!NetUtil.isNetworkAvailable(mContext)) {
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_network_error));
                    } else {
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_server_error));
                    }
                }
            }
        });
    }

    /**
     * 拍照入口
     */
    @Override
    public void onStartCamera() {
        // The 20-attachment limit is checked before any permission work.
        if (checkAttachOutlimit()) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_task_attach_count_toast));
        } else {
            // From Android 6.0 on, the camera and both storage permissions are checked at runtime.
            // When any is missing this method only requests them with
            // REQUEST_CAMERA_PERMISSION_CODE and does not open the camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0以上动态检查权限
                boolean hasCameraPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                boolean hasStoragePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;

                boolean hasReadSdPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                // Capacity 3 matches the three permissions that can be missing.
                ArrayList<String> requestPermissionList = new ArrayList<>(3);
                if (!hasCameraPermission) {
                    requestPermissionList.add(Manifest.permission.CAMERA);
                }

                if (!hasStoragePermission) {
                    requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (!hasReadSdPermission) {
                    requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (requestPermissionList.size() > 0) {
                    // 存在未授权 需要重新请求权限
                    String[] requestPermissions = new String[requestPermissionList.size()];
                    requestPermissionList.toArray(requestPermissions);
                    Log.d(TAG, "request permission " + requestPermissions.length);
                    ((Activity) mContext).requestPermissions(requestPermissions, REQUEST_CAMERA_PERMISSION_CODE);
                } else {
                    startCamera();
                }
            } else {
                startCamera();
            }
        }
    }

    /**
     * 选择图片
     */
    @Override
    public void onClickChoosePicture() {
        if (checkAttachOutlimit()) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_task_attach_count_toast));
        } else {
            // 附件最多20个
            AlbumActivity.startSelf(mContext, 20 - calcTaskAttachFileSize());
        }
    }

    /**
     * 检查任务附件是否超过了限制
     *
     * @return true表示超过限制 false表示没有超过限制
     */
    private boolean checkAttachOutlimit() {
        // Every image path counts as one attachment and every audio item counts as one.
        return calcTaskAttachFileSize() >= 20;
    }

    /**
     * 计算当前任务中的文件个数
     *
     * @return 文件个数
     */
    private int calcTaskAttachFileSize() {
        // Items of any other type add nothing to the count.
        int count = 0;
        for (TaskDetailListItemInfo itemInfo : mListItemInfos) {
            if (itemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
                count++;
            } else if (itemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE) {
                count += itemInfo.mImagePaths.size();
            }
        }

        return count;
    }


    /**
     * 进入录音页面
     */
    @Override
    public void onClickVoiceRecord() {
        if (checkAttachOutlimit()) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_classroom_task_attach_count_toast));
        } else {
            VoiceRecordTaskActivity.startSelf(mContext);
        }
    }

    /**
     * 相机相关 开始相机照相
     */
    private void startCamera() {
        // The camera count is only logged and does not change the flow.
        int cameras = Camera.getNumberOfCameras();
        Log.i(TAG, "--->>>callSysCameraService cameras:" + cameras);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        // 创建一个文件, 用于存储照相后得到的照片
        //本地目录
        File taskFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/");
        // mkdir creates only the last level, which is enough because it sits directly under the
        // external storage root.
        if(!taskFile.exists()){
            taskFile.mkdir();
        }
        // A millisecond timestamp gives each capture its own file name. The file is kept in a
        // field because the camera result does not carry the path back; onActivityResult reads
        // this field.
        mOutputImage = new File(taskFile, System.currentTimeMillis() + ".jpg");
        try {
            if (mOutputImage.exists()) {
                mOutputImage.delete();
            }
            // The empty file is created before the camera starts, which is why onActivityResult
            // can find a zero-length file and has to poll its size; a creation error is only
            // printed and the camera still launches.
            mOutputImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri = compatFileUri(mContext, mOutputImage);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA_SERVICE);

    }

    /**
     * 检查文件大小 时间固定
     *
     * @param info  info
     * @param times 次数
     */
    private void checkImageSize(TaskDetailListItemInfo info, File file, int times) {
        // Each poll is registered in mSizeRunnables so that onClickDoingTask can see it pending
        // and destroy can stop it; a delay of 0 runs the first check on the next pass of the main
        // loop.
        SizeRunnable runnable = new SizeRunnable(info, file, times);
        mSizeRunnables.add(runnable);
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * 外部页面onActivityResult回调
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "take picture result");
        if (requestCode == REQUEST_CODE_CAMERA_SERVICE) {
            // The result is used only when it is RESULT_OK, the output file is still known and the
            // file exists.
            if(resultCode == Activity.RESULT_OK && mOutputImage != null) {
                File oriFile = new File(mOutputImage.getPath());
                if (oriFile.exists()) {

                    TaskDetailListItemInfo taskDetailListItemInfo = assembleImageItem();

                    // The new single-photo item is merged into an existing image item when one
                    // exists, but the new item is what gets uploaded or polled, so only the new
                    // photo is queued.
                    addPictureItem(taskDetailListItemInfo);

                    mViewController.onNotifyDateSetChanged(mListItemInfos);

                    mViewController.setPreviewButtonEnable(true);

                    // A zero-length file means the camera has not finished writing, so it is
                    // polled up to 5 times instead of being uploaded empty.
                    if (oriFile.length() == 0) {
                        checkImageSize(taskDetailListItemInfo, oriFile, 5);
                    } else {
                        mUploadManager.addUploadFile(taskDetailListItemInfo);
                    }
                    Log.d(TAG, "onActivityResult img path:" + oriFile.getPath() + " picture size:" + oriFile.length());
                }
            }
        } else if (requestCode == REQUEST_CODE_VOICE_RECORD && resultCode == VoiceRecordTaskActivity.RESULT_STATUS_AUDIO_SUCCESS) {

            // This relies on data carrying the RecordAudioInfo extra.
            TaskDetailListItemInfo taskDetailListItemInfo = assembleAudioItem(data);

            addTaskItem(taskDetailListItemInfo);

            // Each recording is its own item, so the list is re-sorted by the item class's
            // compareTo after adding it.
            Collections.sort(mListItemInfos);

            mViewController.onNotifyDateSetChanged(mListItemInfos);
            mViewController.setPreviewButtonEnable(true);
            mUploadManager.addUploadFile(taskDetailListItemInfo);
        } else if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && resultCode == AlbumActivity.RESULT_PICTURE_SUCCESS && data != null) {
            // 选择图片回调
            ArrayList<String> selectedPhotoPaths = data.getStringArrayListExtra(AlbumActivity.PARCELABLE_ALBUM_PHOTOS_EXTRA);
            // Album picks can also arrive through the local broadcast in ImageReaderPageReceiver,
            // and both paths end in uploadImageItems.
            if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
                mViewController.setPreviewButtonEnable(true);
                uploadImageItems(selectedPhotoPaths);
            }
        }
    }

    /**
     * 添加图片item 如果列表中已存该图片item，直接在图片列表中添加图片
     *
     * @param listItemInfo 新图片列表
     */
    private void addPictureItem(TaskDetailListItemInfo listItemInfo) {
        // Only the first image item is used, followed by an immediate return, so this path never
        // adds a second image item. putAll overwrites the values of a path that is already
        // present.
        for (TaskDetailListItemInfo itemInfo : mListItemInfos) {
            if (itemInfo.type != TaskDetailAdapter.TASK_TYPE_IMAGE) {
                continue;
            }

            if(itemInfo.mImagePaths == null){
                itemInfo.mImagePaths = new LinkedHashMap<>();
            }
            itemInfo.mImagePaths.putAll(listItemInfo.mImagePaths);
            if (itemInfo.uploadImageStatus == null) {
                itemInfo.uploadImageStatus = new LinkedHashMap<>();
            }

            itemInfo.uploadImageStatus.putAll(listItemInfo.uploadImageStatus);
            return;
        }

        // Reached only when the list has no image item yet.
        addTaskItem(listItemInfo);
    }

    /**
     * 添加任务项item到列表中
     *
     * @param listItemInfo item
     */
    private void addTaskItem(TaskDetailListItemInfo listItemInfo) {
        mListItemInfos.add(listItemInfo);
    }


    @Override
    public void onDeleteAttach(String filePath) {
        // The list and the upload manager are not touched here; only the preview button is
        // refreshed from the current state.
        Log.d(TAG, "on attach delete" + filePath);
        mViewController.setPreviewButtonEnable(isTaskInfoExist());
    }

    @Override
    public void onRetryUploadAttach(TaskDetailListItemInfo itemInfo) {
        // The same item is handed to the manager again with no status reset.
        mUploadManager.addUploadFile(itemInfo);
    }


    /**
     * 返回事件处理
     */
    @Override
    public void onBackPressed() {
        // In attach-uploaded status nothing is stored, so the data saved when preview was opened
        // stays in place.
        if (mStatus == TASK_STATUS_NORMAL) {
            storeTempTaskInfo();
        }
        finishCurrentActivity();
    }

    /**
     * 外部传入数据信息
     *
     * @param itemInfos 任务信息列表
     */
    @Override
    public void setAttachInfo(ArrayList<TaskDetailListItemInfo> itemInfos) {
        // The reference itself is kept; if the store holds a list, start replaces it with the
        // stored one.
        mListItemInfos = itemInfos;
    }

    /**
     * 获取当前状态
     *
     * @return 状态
     */
    @Override
    public int getViewStatus() {
        return mStatus;
    }

    /**
     * 拷贝任务列表信息
     *
     * @return 拷贝后的任务信息列表
     */
    private List<TaskDetailListItemInfo> copyAudioData() {
        // Field-by-field copy; the two maps are shared with the source items rather than
        // duplicated, so changing paths on a copy changes the original.
        ArrayList<TaskDetailListItemInfo> tmpList = new ArrayList<>(mListItemInfos.size());
        if (mListItemInfos != null) {
            for (TaskDetailListItemInfo info : mListItemInfos) {
                TaskDetailListItemInfo tmpInfo = new TaskDetailListItemInfo();
                tmpInfo.id = info.id;
                tmpInfo.type = info.type;
                tmpInfo.describle = info.describle;
                tmpInfo.path = info.path;
                tmpInfo.thumbnailPath = info.thumbnailPath;
                tmpInfo.url = info.url;
                tmpInfo.size = info.size;
                tmpInfo.duration = info.duration;
                tmpInfo.noHorizontalPadding = info.noHorizontalPadding;
                tmpInfo.topPadding = info.topPadding;
                tmpInfo.isLatestResultAttach = info.isLatestResultAttach;
                tmpInfo.uploadStatus = info.uploadStatus;
                tmpInfo.isDarkenBg = info.isDarkenBg;
                tmpInfo.mImagePaths = info.mImagePaths;
                tmpInfo.uploadImageStatus = info.uploadImageStatus;

                tmpList.add(tmpInfo);
            }
        }

        return tmpList;
    }

    /**
     * 保存编辑页内容逻辑
     */

    private void storeTempTaskInfo() {
        // 缓存任务内容
        GlobalInfoStore.getInstance().put(GLOBAL_STORE_TASK_CONTENT, TextUtils.isEmpty(mTaskContent) ? null : mTaskContent);

        // 缓存附件列表内容
        if (mListItemInfos.size() > 0) {
            // A non-empty list is stored through TaskDetailUtil.copyNoAudioInfoList instead of the
            // live list; an empty list writes null, which restoreTempTaskEditInfo treats as
            // nothing to restore.
            GlobalInfoStore.getInstance().put(GLOBAL_STORE_TASK_LIST, TaskDetailUtil.copyNoAudioInfoList(mListItemInfos));
        } else {
            GlobalInfoStore.getInstance().put(GLOBAL_STORE_TASK_LIST, null);
        }

        // 缓存任务编辑状态flag
        GlobalInfoStore.getInstance().put(GLOBAL_STORE_TASK_IN_EDIT, true);
    }


    /**
     * 结束当前activity
     */
    private void finishCurrentActivity() {
        // Like the camera calls, this requires mContext to be an Activity.
        Activity activity = (Activity) mContext;
        activity.finish();
    }


    /**
     * 组装图片ListItemInfo
     *
     * @return 当前拍照图片的item
     */
    private TaskDetailListItemInfo assembleImageItem() {
        // Builds a one-path item from mOutputImage, mapping the path to 0L with status 3, so it
        // must only be called after startCamera has set that field.
        TaskDetailListItemInfo taskDetailListItemInfo = new TaskDetailListItemInfo();
        taskDetailListItemInfo.noHorizontalPadding = true;
        taskDetailListItemInfo.type = TaskDetailAdapter.TASK_TYPE_IMAGE;
        taskDetailListItemInfo.mImagePaths = new LinkedHashMap<>();
        taskDetailListItemInfo.mImagePaths.put(mOutputImage.getPath(), 0L);
        taskDetailListItemInfo.uploadImageStatus = new LinkedHashMap<>();
        taskDetailListItemInfo.uploadImageStatus.put(mOutputImage.getPath(), 3);
        return taskDetailListItemInfo;
    }

    /**
     * 上传图片 用于图片通过选择添加路径
     *
     * @param paths 选择的图片路径
     */
    private void uploadImageItems(ArrayList<String> paths) {
        // Each existing image item takes only the paths it lacks through startPictureUpload.
        // Without an image item, one new item is built with duplicate selections dropped and
        // queued whole. Example: an existing item holding a and b, with b and c selected, gets
        // only c added and queued.
        boolean hasPictureItem = false;
        for (TaskDetailListItemInfo itemInfo : mListItemInfos) {
            if (itemInfo.type != TaskDetailAdapter.TASK_TYPE_IMAGE) {
                continue;
            }
            hasPictureItem = true;
            if (itemInfo.mImagePaths == null) {
                itemInfo.mImagePaths = new LinkedHashMap<>();
            }

            if (itemInfo.uploadImageStatus == null) {
                itemInfo.uploadImageStatus = new LinkedHashMap<>();
            }

            startPictureUpload(paths, itemInfo);
        }

        // The view is refreshed in both branches, even when startPictureUpload has already
        // refreshed it.
        if (hasPictureItem) {
            mViewController.onNotifyDateSetChanged(mListItemInfos);
        } else {
            TaskDetailListItemInfo taskDetailListItemInfo = new TaskDetailListItemInfo();
            taskDetailListItemInfo.noHorizontalPadding = true;
            taskDetailListItemInfo.type = TaskDetailAdapter.TASK_TYPE_IMAGE;
            taskDetailListItemInfo.mImagePaths = new LinkedHashMap<>();
            taskDetailListItemInfo.uploadImageStatus = new LinkedHashMap<>();
            for (String path : paths) {
                if (!taskDetailListItemInfo.mImagePaths.containsKey(path)) {
                    Log.d(TAG, "no contains image add " + path);
                    taskDetailListItemInfo.mImagePaths.put(path, 0L);
                    taskDetailListItemInfo.uploadImageStatus.put(path, 3);
                }

            }

            mListItemInfos.add(taskDetailListItemInfo);
            mViewController.onNotifyDateSetChanged(mListItemInfos);
            UploadManager.getInstance().addUploadFile(taskDetailListItemInfo);
        }
    }

    /**
     * 上传本地图片
     *
     * @param paths    选择的图片路径
     * @param itemInfo 已有的图片item
     */
    private void startPictureUpload(ArrayList<String> paths, TaskDetailListItemInfo itemInfo) {
        // A separate item holding only the newly added paths is queued, so paths already in the
        // displayed item are not handed to the manager again.
        TaskDetailListItemInfo taskDetailListItemInfo = new TaskDetailListItemInfo();
        taskDetailListItemInfo.type = TaskDetailAdapter.TASK_TYPE_IMAGE;
        taskDetailListItemInfo.mImagePaths = new LinkedHashMap<>();
        taskDetailListItemInfo.uploadImageStatus = new LinkedHashMap<>();
        boolean hasNewPicture = false;
        for (String path : paths) {
            if (!itemInfo.mImagePaths.containsKey(path)) {
                hasNewPicture = true;
                itemInfo.mImagePaths.put(path, 0L);
                // The existing item gets the same entries so the adapter shows the new pictures at
                // once.
                itemInfo.uploadImageStatus.put(path, 3);
                taskDetailListItemInfo.mImagePaths.put(path, 0L);
                taskDetailListItemInfo.uploadImageStatus.put(path, 3);

            }
        }

        if (hasNewPicture) {
            mViewController.onNotifyDateSetChanged(mListItemInfos);
            UploadManager.getInstance().addUploadFile(taskDetailListItemInfo);
        }
    }

    private Uri compatFileUri(Context context, File file) {
        Uri uri;
        // Before Android 7.0 a plain file URI is used; from 7.0 a content URI comes from
        // FileProvider, whose authority must match a provider declared in the manifest or
        // getUriForFile throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            // 适配7.0Fileprovider
            uri = FileProvider.getUriForFile(context, "com.baidu.eduai.fileProvider", file);
        }
        return uri;
    }


    private TaskDetailListItemInfo assembleAudioItem(Intent data) {
        // The size is read from the file at this moment; File.length gives 0 for a missing file.
        RecordAudioInfo recordAudioInfo = (RecordAudioInfo) data.getSerializableExtra(VoiceRecordTaskActivity.RESULT_KEY_AUDIO_INFO);
        TaskDetailListItemInfo taskDetailListItemInfo = new TaskDetailListItemInfo();
        taskDetailListItemInfo.noHorizontalPadding = true;
        taskDetailListItemInfo.describle = recordAudioInfo.audioName;
        taskDetailListItemInfo.type = TaskDetailAdapter.TASK_TYPE_AUDIO;
        taskDetailListItemInfo.path = recordAudioInfo.path;
        taskDetailListItemInfo.duration = recordAudioInfo.audioDuration;
        // Audio items start with status 3, the same start value image paths get.
        taskDetailListItemInfo.uploadStatus = 3;
        taskDetailListItemInfo.size  = new File(recordAudioInfo.path).length();

        return taskDetailListItemInfo;
    }

    /**
     * 上传失败回调
     *
     * @param filePath item
     */
    @Override
    public void onUploadFail(String filePath) {
        // Also called by SizeRunnable when a photo never gets written, with the local file path.
        mViewController.onUploadFailure(filePath);
    }

    /***
     * 上传成功回调
     * @param filePath 上传文件
     * @param id 上传附件id
     */
    @Override
    public void onUploadSuccess(String filePath, long id) {

        // The attachment ID is passed on to the view; submitTask later gets the uploaded IDs from
        // the manager.
        mViewController.onUploadSuccess(filePath, id);
    }

    /**
     * 接收相册回传的图片数据
     */

    class ImageReaderPageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "receive album result");

            // A null intent or empty action is ignored, and any action other than the album one
            // falls through to default.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            switch (intent.getAction()) {
                case ImageReaderActivity.ACTION_RECEIVE_ALBUM_FILES:
                    ArrayList<String> result = intent.getStringArrayListExtra(ImageReaderActivity.RESULT_KEY_SET_FINISH_RESULT);
                    // Only a non-empty result enables preview and adds the pictures.
                    if (result != null && result.size() > 0) {
                        mViewController.setPreviewButtonEnable(true);
                        uploadImageItems(result);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断图片是否写入本地
     * 文件为空时每隔2000ms重新检查，超过次数则上传失败
     */
    class SizeRunnable implements Runnable {

        /**
         * times is the most checks allowed, count the checks done so far, and isStartUpload turns
         * true once the item has been handed to the upload manager.
         */
        TaskDetailListItemInfo info;
        File file;
        int times;
        int count;
        boolean isStartUpload = false;

        public SizeRunnable(TaskDetailListItemInfo info, File file, int times) {
            this.info = info;
            this.file = file;
            this.times = times;
        }

        @Override
        public void run() {

            // Failure is reported once count passes times or the file is gone. Example with times
            // 5: checks run at 0, 2000 and so on up to 10000 ms, raising count to 6, and the run
            // at 12000 ms reports failure.
            if (count > times || !file.exists()) {
                TaskDetailEditPagePresenter.this.onUploadFail(file.getPath());
                return;
            }

            count++;

            Logger.i("---->>>file length:" + file.length() + " times:" + count);

            if (file.length() == 0L) {
                // The runnable reposts itself on the presenter's handler, which is why
                // removeCallbacksAndMessages in destroy stops the loop.
                TaskDetailEditPagePresenter.this.mHandler.postDelayed(this, 2000);
            } else {
                isStartUpload = true;
                TaskDetailEditPagePresenter.this.mUploadManager.addUploadFile(info);
                // Once handed over it is dropped from the list, so it no longer counts as pending
                // in onClickDoingTask.
                TaskDetailEditPagePresenter.this.mSizeRunnables.remove(this);
            }
        }

        /**
         * 销毁
         */
        public void destroy() {
            // Pushing count past times makes isRunning false, and any later run takes the failure
            // branch.
            count = times + 1;
        }

        /**
         * 判断是否正常运行
         *
         * @return ture 正常运行
         */
        public boolean isRunning() {
            // True while checks remain and the item has not been handed over; onClickDoingTask
            // uses it to hold back preview.
            return count <= times && !isStartUpload;
        }
    }

}
