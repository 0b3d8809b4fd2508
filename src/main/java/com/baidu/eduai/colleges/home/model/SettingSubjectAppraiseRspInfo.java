package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;

/**
 * 设置课程评价回复
 */
public class SettingSubjectAppraiseRspInfo implements Serializable {
}
