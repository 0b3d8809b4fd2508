/*
 * Abstract holder of upload models that tracks each model's status code and notifies one optional
 * listener of additions, removals and clears. Subclasses supply doUpload. startTask calls it only
 * for models not already uploading or succeeded, while stopTask cancels a model's OkHttp call and
 * resets its status to not started. Removal and clearing stop the affected models first. A queue
 * can be found by id through UploadingCenter only after registerQueue, and unRegisterQueue empties
 * it before dropping it.
 */
package com.baidu.classroom.upload;

import com.baidu.classroom.upload.uploadmodel.UploadModel;

import java.util.ArrayList;

import okhttp3.Call;

public abstract class BaseUploadingQueue {
    private ArrayList<UploadModel> allModels = new ArrayList<UploadModel>();

    private OnUploadingQueueListener onUploadingQueueListener;

    /**
     * Taken from the identity hash at construction and widened to long; BaseUploadingActivity
     * receives it as an intent extra to find this queue again.
     */
    public long queueId = this.hashCode();

    public void registerQueue() {
        UploadingCenter.shared().registerQueue(this);
    }

    public void unRegisterQueue() {
        clearAllTasks();
        UploadingCenter.shared().unRegisterQueue(this);
    }

    public abstract void doUpload(UploadModel model);

    /**
     * Returns the live list, not a copy; the status getters below build a fresh filtered list on
     * each call.
     */
    public ArrayList<UploadModel> getAllModels() {
        return allModels;
    }

    public ArrayList<UploadModel> getUploadingModelss() {
        ArrayList<UploadModel> uploadingModelss = new ArrayList<UploadModel>();
        for (UploadModel model : allModels) {
            // 1: uploading
            if (model.getUploadStatus() == 1) {
                uploadingModelss.add(model);
            }
        }

        return uploadingModelss;
    }

    public ArrayList<UploadModel> getSuccessedModelss() {
        ArrayList<UploadModel> successedModelss = new ArrayList<UploadModel>();
        for (UploadModel model : allModels) {
            // 2: succeeded
            if (model.getUploadStatus() == 2) {
                successedModelss.add(model);
            }
        }

        return successedModelss;
    }

    public ArrayList<UploadModel> getUnstartdModelss() {
        ArrayList<UploadModel> unstartModelss = new ArrayList<UploadModel>();
        for (UploadModel model : allModels) {
            // 0: not started
            if (model.getUploadStatus() == 0) {
                unstartModelss.add(model);
            }
        }

        return unstartModelss;
    }

    public ArrayList<UploadModel> getFailedModelss() {
        ArrayList<UploadModel> failedModelss = new ArrayList<UploadModel>();
        for (UploadModel model : allModels) {
            // 3: failed
            if (model.getUploadStatus() == 3) {
                failedModelss.add(model);
            }
        }

        return failedModelss;
    }

    public OnUploadingQueueListener getOnUploadingQueueListener() {
        return onUploadingQueueListener;
    }

    public void setOnUploadingQueueListener(OnUploadingQueueListener onUploadingQueueListener) {
        this.onUploadingQueueListener = onUploadingQueueListener;
    }

    public void putTaskInQueue(UploadModel model) {
        // contains compares by equals, so an equal model is added only once and a duplicate
        // triggers no onAdd.
        if (!allModels.contains(model)) {
            allModels.add(model);
            if (onUploadingQueueListener != null)
                onUploadingQueueListener.onAdd(model);
        }
    }

    /**
     * Differs from removeTaskFromQueue only in which listener method fires; both stop the task
     * before removing it and then run the onRemove hook.
     */
    public void removeTaskFromQueueListView(UploadModel model) {
        stopTask(model);
        allModels.remove(model);
        if (onUploadingQueueListener != null)
            onUploadingQueueListener.onRemoveFromListView(model);
        onRemove(model);
    }

    public void removeTaskFromQueue(UploadModel model) {
        stopTask(model);
        allModels.remove(model);
        if (onUploadingQueueListener != null)
            onUploadingQueueListener.onRemove(model);
        onRemove(model);
    }

    /**
     * Hook for subclasses, run after the listener is notified; the base version does nothing.
     */
    protected void onRemove(UploadModel model) {
    }

    public void startTask(UploadModel model) {
        if (model != null) {
            // && binds tighter than ||, so this uploads when there is no call yet, or when the
            // status is neither 1 nor 2; e.g. a failed model (3) with an old call uploads again,
            // while an uploading one (1) is skipped.
            if (model.getUploadRequest() == null || model.getUploadStatus() != 2
                    && model.getUploadStatus() != 1)
                doUpload(model);
        }
    }

    public void stopTask(UploadModel model) {
        if (model != null) {
            okhttp3.Call request = model.getUploadRequest();
            if (request != null)
                request.cancel();
            // Resets to 0 whatever the prior status, even for a succeeded model, so after
            // stopAllTasks every model qualifies for startTask again.
            model.setUploadStatus(0);
        }
    }

    public void startAllTasks() {
        for (UploadModel model : allModels) {
            startTask(model);
        }
    }

    public void stopAllTasks() {
        for (UploadModel model : allModels) {
            stopTask(model);
        }
    }

    public void clearAllTasks() {
        stopAllTasks();
        allModels.clear();
        if (onUploadingQueueListener != null)
            onUploadingQueueListener.onClear();
    }
}
