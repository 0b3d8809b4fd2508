/*
 * Serializable record of one audio clip's duration, name, size and file path, all kept as strings.
 */
package com.baidu.eduai.classroom.task.model;

import java.io.Serializable;

public class RecordAudioInfo implements Serializable {
    public String audioDuration;
    public String audioName;
    public String audioSize;
    public String path;
}
