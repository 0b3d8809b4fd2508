/*
 * Groups the string codes used for tasks into nested interfaces, whose fields are implicitly
 * public static final. All values are strings rather than ints, so code that checks a status must
 * compare them with String equality.
 */
package com.baidu.eduai.classroom.home.common;

/**
 *  作业状态常量维护
 */

public final class TaskStatusConstant {

    /**
     * Status codes for one task item. The numbers do not follow the order of the workflow:
     * submitted is 21, corrected-and-returned is 22, corrected-not-returned is 23 and correcting
     * is 24.
     */
    public interface TaskItemstatus{
        /** 未提交 */
        String TASK_ITEM_STATUS_EDIT = "0";
        /** 已提交未结算 */
        String TASK_ITEM_STATUS_SUBMIT = "21";
        /** 已批改未返回 */
        String TASK_ITEM_STATUS_CORRECTUNBACK = "23";
        /** 已批改已返回 */
        String TASK_ITEM_STATUS_CORRECTBACK = "22";
        /** 已经设置好提交时间 */
        String TASK_ITEM_STATUS_SETTINGSUBMIT = "11";
        /** 作业批改返回社区的作业*/
        String TASK_ITEM_STATUS_BACK = "1";
        /** 作业超时 */
        String TASK_ITEM_STATUS_TIMEOUT = "8";
        /** 作业普通状态 */
        String TASK_ITEM_STATUS_NOMAL = "9";
        /**作业批改中*/
        String TASK_ITEM_STATUS_CORRECTING = "24";
    }

    public interface TaskPowerType{
        /** 公开 */
        String TASK_POWER_TYPE_PUBLIC = "0";
        /** 私有 */
        String TASK_POWER_TYPE_PRIVATE = "1";
    }

    public interface TaskScoreType{
        /**评级*/
        String TASK_SCORE_TYPE_LEVEL = "1";
        /**评分*/
        String TASK_SCORE_TYPE_SCORE = "2";
        /**批阅*/
        String TASK_SCORE_TYPE_REVIEW = "3";
    }

    /**
     * Twelve level codes in four bands of three, and the numbering runs downward inside each band.
     * For example, the EXCELLENT band maps 1, 2, 3 to the codes "3", "2", "1", and the POOR band
     * maps them to "12", "11", "10".
     */
    public interface TaskScoreLv{
        String TASK_SCORELVEXCELLENT1 = "3";
        String TASK_SCORELVEXCELLENT2 = "2";
        String TASK_SCORELVEXCELLENT3 = "1";
        String TASK_SCORELVGOOD1 = "6";
        String TASK_SCORELVGOOD2 = "5";
        String TASK_SCORELVGOOD3 = "4";
        String TASK_SCORELVAVERAGE1 = "9";
        String TASK_SCORELVAVERAGE2 = "8";
        String TASK_SCORELVAVERAGE3 = "7";
        String TASK_SCORELVPOOR1 = "12";
        String TASK_SCORELVPOOR2 = "11";
        String TASK_SCORELVPOOR3 = "10";
    }

    /**
     * Only two task states are defined here: "0" for normal and "4" for deleted.
     */
    public interface TaskStatus{
        String TASK_STUTUS_NOMAL = "0";
        String TASK_STUTUS_DELETE = "4";
    }

    /**
     * "0" is the urged value and "1" is the not-urged value, which is the reverse of a true/false
     * reading.
     */
    public interface TaskUrgeStatus{
        String TASK_URGE_STATUS_DIDURGE = "0";
        String TASK_URGE_STATUS_UNURGE = "1";
    }
}
