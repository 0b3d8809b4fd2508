/*
 * Status codes used by the classroom module; the two task-closed codes, 3215 and 3212, carry the
 * same meaning.
 */
package com.baidu.eduai.classroom.constant;

/**
 * 课堂模块状态码
 */

public interface CRRspCode {
    /**
     * 未加入班级
     */
    int CODE_NOT_JOIN_CLASSROOM = 3210;

    /**
     * 提交作业退出时，已经提过
     */
    int CODE_TASK_ALREADY_SUBMIT = 3214;

    /**
     * 任务设置已关闭,请退出页面重新获取下一个任务
     */
    int CODE_TASK_CLOSED_1 = 3215;

    /**
     * 任务设置已关闭,请退出页面重新获取下一个任务
     */
    int CODE_TASK_CLOSED_2 = 3212;

    int CODE_TASK_SET_SUBMITED = 3217;
}
