/*
 * Concrete queue whose doUpload does nothing, so starting its tasks sends nothing.
 */
package com.baidu.classroom.upload;

import com.baidu.classroom.upload.uploadmodel.UploadModel;

public class ClassRoomDefaultUploadingQueue  extends BaseUploadingQueue {
    @Override
    public void doUpload(UploadModel model) {
    }
}
