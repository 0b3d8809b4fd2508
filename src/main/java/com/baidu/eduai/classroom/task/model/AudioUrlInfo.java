/*
 * Serializable holder for a single audio URL string, with no behavior.
 */
package com.baidu.eduai.classroom.task.model;

import java.io.Serializable;

public class AudioUrlInfo implements Serializable {
    public String url;
}
