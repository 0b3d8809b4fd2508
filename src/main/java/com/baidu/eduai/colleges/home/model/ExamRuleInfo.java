package com.baidu.eduai.colleges.home.model;

/**
 * 考试规则信息
 */
public class ExamRuleInfo {
    //出题方式，固定顺序 (0), 随机顺序(1)
    public int orderRule;
    //考试时长 单位分钟
    public int duration;
}
