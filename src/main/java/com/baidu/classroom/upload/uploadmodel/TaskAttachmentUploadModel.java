/*
 * UploadModel that also carries a TaskAttachmentUploadResult; UploadingListView reads its
 * description to extend the failure label.
 */
package com.baidu.classroom.upload.uploadmodel;

public class TaskAttachmentUploadModel extends UploadModel {
    private TaskAttachmentUploadResult uploadResult;

    public TaskAttachmentUploadResult getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(TaskAttachmentUploadResult uploadResult) {
        this.uploadResult = uploadResult;
    }
}
