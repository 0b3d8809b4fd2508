/*
 * Serializable record of an id, a type and a list of nested id/type entries, all in public fields.
 */
package com.baidu.classroom.upload.uploadmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageTaskUploadInfo implements Serializable {
    public String id;
    public String type;
    public ArrayList<UploadInfo> data;

    /**
     * An inner, non-static class, so each instance holds a reference to its enclosing
     * ImageTaskUploadInfo.
     */
    public class UploadInfo implements Serializable {
        public String id;
        public String type;
    }
}
