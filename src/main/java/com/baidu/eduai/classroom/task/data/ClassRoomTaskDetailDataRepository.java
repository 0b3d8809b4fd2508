/*
 * Holds one process-wide repository for homework tasks that passes each request to the network
 * data source singleton. It can fetch a task's details, upload an answer, retract a submission, or
 * resolve an audio URL. Each method wraps the caller's callback in one that skips a null callback
 * and passes results through unchanged, including null failure data.
 */
package com.baidu.eduai.classroom.task.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.task.model.AudioUrlInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * 作业详情页面
 */
public class ClassRoomTaskDetailDataRepository {
    private ClassRoomTaskDetailNetDataSource mTaskDetailDataSource;
    private static ClassRoomTaskDetailDataRepository sInstance = null;

    /**
     * Creates the shared instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from each constructing one.
     */
    public static ClassRoomTaskDetailDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (ClassRoomTaskDetailDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new ClassRoomTaskDetailDataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Binds to the network source singleton, so every call in this class goes over the network.
     */
    private ClassRoomTaskDetailDataRepository() {
        mTaskDetailDataSource = ClassRoomTaskDetailNetDataSource.getInstance();
    }

    /**
     * 获取作业内容
     *
     * @param callback 回调函数
     * @param id       作业id
     */
    public void getTaskDetailInfo(final ILoadDataCallback<DataResponseInfo<TaskDetailInfo>> callback, String id) {

        // The data source already checks its callback for null here, so this wrapper only adds a
        // second check.
        mTaskDetailDataSource.getTaskDetailInfo(new ILoadDataCallback<DataResponseInfo<TaskDetailInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<TaskDetailInfo> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<TaskDetailInfo> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        }, id);
    }

    /**
     * 上传作业内容
     *
     * @param callback 回调函数
     */
    public void uploadTaskInfo(String taskid, String desc, String attchids, String timer, final ILoadDataCallback<DataResponseInfo<Object>> callback) {

        // The data source calls its callback without a null check, so this always-non-null wrapper
        // is what lets callers pass null.
        mTaskDetailDataSource.uploadTaskInfo(taskid, desc, attchids, timer, new ILoadDataCallback<DataResponseInfo<Object>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<Object> data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<Object> data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    /**
     * 撤回作业
     *
     * @param callback 回调函数
     */
    public void retractTask(String taskId, final ILoadDataCallback<Object> callback) {

        // The data source delivers a DataResponseInfo<Object> or null, which is passed on typed
        // only as Object.
        mTaskDetailDataSource.retractTask(taskId, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(Object data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }

    public void parseAudioUrl(String hash, String extension, final ILoadDataCallback<AudioUrlInfo> callback) {
        // On any failure the data is null, never a partial AudioUrlInfo.
        mTaskDetailDataSource.parseAudioUrl(hash, extension, new ILoadDataCallback<AudioUrlInfo>() {
            @Override
            public void onLoadedSuccess(AudioUrlInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(AudioUrlInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        });
    }
}
