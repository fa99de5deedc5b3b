package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

/**
 * A row of a glucose list: on its own a date heading, in GluMeasureEntity a reading. measureTime
 * is "yyyy-MM-dd HH:mm:ss".
 */
public class BaseGluMeasureEntity extends Entity implements Serializable {
    public static final long serialVersionUID = -2830582187461096375L;

    public String measureTime;

    public BaseGluMeasureEntity() {
    }

    public BaseGluMeasureEntity(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }
}
