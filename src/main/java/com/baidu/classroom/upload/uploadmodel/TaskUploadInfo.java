/*
 * Serializable pair of a numeric id and a type string, both public.
 */
package com.baidu.classroom.upload.uploadmodel;

import java.io.Serializable;

public class TaskUploadInfo implements Serializable {
    public long id;
    public String type;
}
