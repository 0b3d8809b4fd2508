/*
 * Serializable record of one tab in the business configuration.
 */
package com.baidu.eduai.frame.model;

import java.io.Serializable;

/**
 * 业务配置中的一个页面 (tab)
 */
public class BizInfo implements Serializable {
    public String id;
    public String bizId;
    public String name;
    public boolean defaultHot;
}
