/*
 * Plain bean with one text field. description stays null until setDescription is called.
 */
package com.baidu.classroom.upload.uploadmodel;

/**
 * What the server said about an attachment upload; the list shows the description of a failure.
 */
public class TaskAttachmentUploadResult {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
