package com.baidu.eduai.model;

import java.io.Serializable;

/**
 * 通知返回数据格式
 */
public class NotifyPushInfo implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 文案内容
     */
    public String message;

    /**
     * 类型
     */
    public int type;
}
