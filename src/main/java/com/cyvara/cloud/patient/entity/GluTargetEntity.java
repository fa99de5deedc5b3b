/*
 * Holds a glucose target range as a lower and an upper float, built in (min, max) order.
 * LineChartEntity extends this class to attach the readings charted against the range. No check
 * keeps targetMinValue at or below targetMaxValue, and both are 0 after the no-argument
 * constructor.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class GluTargetEntity extends Entity implements Serializable {
    public static final long serialVersionUID = -5314944987058406580L;
    public float targetMinValue; // 目标血糖下限值
    public float targetMaxValue; // 目标血糖上限值

    public GluTargetEntity() {
    }

    public GluTargetEntity(float targetMinValue, float targetMaxValue) {
        this.targetMinValue = targetMinValue;
        this.targetMaxValue = targetMaxValue;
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
        return "GluTargetEntity{" +
                "targetMinValue=" + targetMinValue +
                ", targetMaxValue=" + targetMaxValue +
                '}';
    }
}
