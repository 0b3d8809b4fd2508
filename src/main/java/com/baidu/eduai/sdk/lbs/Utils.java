/*
 * Collects the string names of location coordinate systems (Baidu lat/long, Baidu Mercator,
 * GCJ-02), plus a shared, mutable array of five ascending weights.
 */
package com.baidu.eduai.sdk.lbs;

/**
 * 定位辅助类
 */
public class Utils {
    /**
     * bd09ll 百度经纬度坐标
     */
    public static final String CoorType_BD09LL = "bd09ll";
    /**
     * bd09 百度墨卡托坐标
     */
    public static final String CoorType_BD09MC = "bd09";
    /**
     * gcj02 国测局加密经纬度坐标
     */
    public static final String CoorType_GCJ02 = "gcj02";

    public static float[] EARTH_WEIGHT = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f}; // 权重

}
