/*
 * Serializable push payload carrying a numeric type, a title and a message.
 */
package com.baidu.eduai.k12.model;

import java.io.Serializable;

public class NotifyPushInfo implements Serializable {
    public int type;

    public String title;

    public String message;
}
