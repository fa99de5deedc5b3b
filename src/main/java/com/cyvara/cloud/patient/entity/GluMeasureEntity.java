/*
 * One blood-glucose reading: value and unit code, time-point code and time-slot text, an abnormal
 * flag, device number, user id, measurement-method code, and a target range. The measurement time
 * belongs to BaseGluMeasureEntity. The twelve-argument constructor sets it through
 * super(measureTime); the eleven-argument one leaves it to the superclass's no-argument
 * constructor. GluDetailEntity wraps single readings, and LineChartEntity holds lists of them.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class GluMeasureEntity extends BaseGluMeasureEntity implements Serializable {
    public static final long serialVersionUID = 2656776723232538228L;
    /**
     * id	int	N	血糖ID
     value	Float	N	血糖值
     valueUnit	int	N	血糖单位
     timeType	int	N	测量次数(时间类型，参考用药方案时间类型)
     timeSlot	String	Y	时间段： 格式 HH:mm/HH:mm
     unusual	int	N	是否异探常（0:正常、1:异常）
     deviceNo	String	N	设备编号
     userId	String	N	用户ID
     method	Int	N	测量方式（0-指尖、1-糖化、2-指血、3-正丁醇法、4-果糖胺、5-质控、6-其它）
     */
    public Integer id; // 血糖ID
    /**
     * value is a boxed Float, as id is a boxed Integer, so either can be null. Unboxing them in
     * float or int arithmetic then throws NullPointerException.
     */
    public Float value; // 血糖值
    public int valueUnit; // 血糖单位（0-mmol/L 1-mg/dl）
    /**
     * timeType is stored as a String, so time-point codes must be compared with equals, not ==.
     */
    public String timeType; // 测量次数(时间类型，参考用药方案时间类型)
    /**
     * The slot is kept as one unparsed string, for example 06:00/09:00. A caller that needs the
     * start and end must split it on '/'.
     */
    public String timeSlot; // 时间段： 格式 HH:mm/HH:mm
    /**
     * unusual is stored as given. No method here compares value with targetMinValue and
     * targetMaxValue to compute it.
     */
    public int unusual; // 是否异探常（0:正常、1:异常）
    public String deviceNo; // 设备编号
    public String userId; // 用户ID
    public int method; // 测量方式（0-指尖、1-糖化、2-指血、3-正丁醇法、4-果糖胺、5-质控、6-其它）
    /**
     * Each reading carries its own target range. This is the same pair of fields that
     * GluTargetEntity, and through it LineChartEntity, holds at list level.
     */
    public float targetMinValue; // 目标血糖下限值
    public float targetMaxValue; // 目标血糖上限值

    public GluMeasureEntity() {
    }

    public GluMeasureEntity(Integer id, Float value, int valueUnit, String timeType, String timeSlot, int unusual, String deviceNo, String userId, int method, float targetMinValue, float targetMaxValue) {
        this.id = id;
        this.value = value;
        this.valueUnit = valueUnit;
        this.timeType = timeType;
        this.timeSlot = timeSlot;
        this.unusual = unusual;
        this.deviceNo = deviceNo;
        this.userId = userId;
        this.method = method;
        this.targetMinValue = targetMinValue;
        this.targetMaxValue = targetMaxValue;
    }

    /**
     * Passes measureTime to BaseGluMeasureEntity first, then assigns the same eleven fields as the
     * constructor above.
     */
    public GluMeasureEntity(String measureTime, Integer id, Float value, int valueUnit, String timeType, String timeSlot, int unusual, String deviceNo, String userId, int method, float targetMinValue, float targetMaxValue) {
        super(measureTime);
        this.id = id;
        this.value = value;
        this.valueUnit = valueUnit;
        this.timeType = timeType;
        this.timeSlot = timeSlot;
        this.unusual = unusual;
        this.deviceNo = deviceNo;
        this.userId = userId;
        this.method = method;
        this.targetMinValue = targetMinValue;
        this.targetMaxValue = targetMaxValue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public int getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(int valueUnit) {
        this.valueUnit = valueUnit;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public int getUnusual() {
        return unusual;
    }

    public void setUnusual(int unusual) {
        this.unusual = unusual;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public float getTargetMinValue() {
        return targetMinValue;
    }

    public void setTargetMinValue(float targetMinValue) {
        this.targetMinValue = targetMinValue;
    }

    public float getTargetMaxValue() {
        return targetMaxValue;
    }

    public void setTargetMaxValue(float targetMaxValue) {
        this.targetMaxValue = targetMaxValue;
    }

    @Override
    public String toString() {
        // Appends measureTime, which is inherited from BaseGluMeasureEntity, after the eleven
        // fields declared in this class.
        return "GluMeasureEntity{" +
                "id=" + id +
                ", value=" + value +
                ", valueUnit=" + valueUnit +
                ", timeType='" + timeType + '\'' +
                ", timeSlot='" + timeSlot + '\'' +
                ", unusual=" + unusual +
                ", deviceNo='" + deviceNo + '\'' +
                ", userId='" + userId + '\'' +
                ", method=" + method +
                ", targetMinValue=" + targetMinValue +
                ", targetMaxValue=" + targetMaxValue +
                ", measureTime='" + measureTime + '\'' +
                '}';
    }
}
