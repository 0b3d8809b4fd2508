/*
 * Callbacks that BaseUploadingQueue calls on add, on either kind of removal and on clear; onUpload
 * carries uploading, succeeded and failed lists.
 */
package com.baidu.classroom.upload;

import com.baidu.classroom.upload.uploadmodel.UploadModel;

import java.util.ArrayList;

public interface OnUploadingQueueListener {

    public void onAdd(UploadModel model) ;

    public void onUpload(ArrayList<UploadModel> uploadingModels, ArrayList<UploadModel> successedModels, ArrayList<UploadModel> failedModels);

    public void onRemove(UploadModel model);

    public void onRemoveFromListView(UploadModel model);

    // clear
    public void onClear();

}
