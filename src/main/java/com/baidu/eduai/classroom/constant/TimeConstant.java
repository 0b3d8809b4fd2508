package com.baidu.eduai.classroom.constant;

/**
 * description:总的时间常量
 */

public final class TimeConstant {

    /**
     * 2小时
     */
    public static final long _2H = 2 * 60 * 60;
}
