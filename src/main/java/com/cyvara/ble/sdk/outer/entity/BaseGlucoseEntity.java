/*
 * Holds one glucose measurement as public fields with matching getters and setters, so callers may
 * read or write either way. The class checks nothing: values are stored and returned exactly as
 * given. It implements Serializable, so whole instances can be written out and read back by Java
 * serialization.
 */
package com.cyvara.ble.sdk.outer.entity;

import java.io.Serializable;

/**
 * Description : 血糖测量结果实体基础类
 */
public class BaseGlucoseEntity implements Serializable {
    /**
     * The fixed serial version keeps streams compatible while the fields stay the same. Changing
     * it makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1804034276634363272L;
    /**
     * 测量时间戳
     */
    public long measureTime;
    /**
     * 测量时间
     */
    public String measureTimeStr;

    /**
     * 测量结果
     */
    public float value;

    /**
     * 蓝牙设备地址
     */
    public String address;

    /**
     * 设备SN
     */
    public String deviceSn;

    /**
     * 测量单位
     */
    public String measureUnit;
    /**
     * 数据类型
     */
    public int dataType;

    /**
     * Leaves every field at its Java default: 0 for the time stamp and data type, 0.0f for the
     * value and null for each string, until callers set them.
     */
    public BaseGlucoseEntity() {
    }

    /**
     * Copies each argument straight into its field with no checks, so null strings and a zero or
     * negative time are kept as passed.
     */
    public BaseGlucoseEntity(long measureTime, String measureTimeStr, float value,
                             String address, String deviceSn, String measureUnit,
                             int dataType) {
        this.measureTime = measureTime;
        this.measureTimeStr = measureTimeStr;
        this.value = value;
        this.address = address;
        this.deviceSn = deviceSn;
        this.measureUnit = measureUnit;
        this.dataType = dataType;
    }

    public String getAddress() {
        return address;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public String getMeasureTimeStr() {
        return measureTimeStr;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public float getValue() {
        return value;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public void setMeasureTimeStr(String measureTimeStr) {
        this.measureTimeStr = measureTimeStr;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * String concatenation prints null fields as "null". For example, value 5.6f with a null
     * deviceSn gives "value=5.6" and "deviceSn='null'".
     */
    @Override
    public String toString() {
        return "BaseGlucoseEntity{" +
                "measureTime=" + measureTime +
                ", measureTimeStr=" + measureTimeStr +
                ", value=" + value +
                ", address='" + address + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", measureUnit='" + measureUnit + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
