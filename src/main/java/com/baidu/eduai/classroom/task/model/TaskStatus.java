/*
 * Declaration order gives ordinals 0 preview, 1 submit, 2 retract.
 */
package com.baidu.eduai.classroom.task.model;

public enum TaskStatus {
    TASK_STATUS_PREVIEW, // 预览
    TASK_STATUS_SUBMIT, // 提交状态
    TASK_STATUS_RETRACT // 收回状态
}
