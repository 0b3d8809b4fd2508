package com.baidu.eduai;

/**
 * Holds a single permission name constant for writing push info.
 */
public final class Manifest {
    public static final class permission {
        public static final String eduai = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.eduai";
    }
}
