/*
 * Serializable push notice holding a title, message text and integer type.
 */
package com.baidu.eduai.colleges.model;

import java.io.Serializable;

/**
 * Notify 推送信息
 */
public class NotifyPushInfo implements Serializable {
	
	public String title;
	public String message;
	public int type;
}
