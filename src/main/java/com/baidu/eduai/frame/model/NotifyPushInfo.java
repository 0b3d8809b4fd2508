/*
 * Serializable push-notification payload: title, displayed message and an integer type.
 */
package com.baidu.eduai.frame.model;

import java.io.Serializable;

public class NotifyPushInfo implements Serializable {
    // 通知标题
    public String title;
    // 通知栏显示内容
    public String message;
    public int type;
}
