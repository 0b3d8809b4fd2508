/*
 * Holds a battery reading and a time reading for phone-state listeners; each producer fills only
 * one field and leaves the other at 0.
 */
package com.baidu.wenku.bdreader.ui.manager;

public class PhoneStateModel {

    private float batteryValue;
    private long timeValue;

    /**
     * Both values stay 0; used for actions that carry no reading.
     */
    public PhoneStateModel() {
    }

    public PhoneStateModel(float batteryValue, long timeValue) {
        this.batteryValue = batteryValue;
        this.timeValue = timeValue;
    }

    /**
     * 电池电量
     *
     * @return -1 充电中 (0-100) 电量百分比
     */
    public float getBatteryValue() {
        return batteryValue;
    }

    /**
     * 系统时间
     *
     * @return 从1970年1月1日到现在的毫秒值
     */
    public long getTimeValue() {
        return timeValue;
    }

    @Override
    public String toString() {
        return "PhoneStateModel{" +
                "batteryValue=" + batteryValue +
                ", timeValue=" + timeValue +
                '}';
    }
}
