/*
 * Wraps one glucose measurement with two display fields: whether the user may edit it, and the
 * original time-point code assigned by the service. The measurement is held by reference, so a
 * change made through getGluMeasureEntity alters the same object this detail holds.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class GluDetailEntity extends Entity implements Serializable {
    public static final long serialVersionUID = 6327367877563127828L;
    public boolean editable; // 是否可编辑
    /**
     * origTimeType is independent of gluMeasureEntity.timeType; setting either field leaves the
     * other unchanged.
     */
    public String origTimeType; // 原始的方案时点，service指定
    public GluMeasureEntity gluMeasureEntity;

    public GluDetailEntity() {
    }

    public GluDetailEntity(boolean editable, String origTimeType, GluMeasureEntity gluMeasureEntity) {
        this.editable = editable;
        this.origTimeType = origTimeType;
        this.gluMeasureEntity = gluMeasureEntity;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getOrigTimeType() {
        return origTimeType;
    }

    public void setOrigTimeType(String origTimeType) {
        this.origTimeType = origTimeType;
    }

    public GluMeasureEntity getGluMeasureEntity() {
        return gluMeasureEntity;
    }

    public void setGluMeasureEntity(GluMeasureEntity gluMeasureEntity) {
        this.gluMeasureEntity = gluMeasureEntity;
    }

    @Override
    public String toString() {
        return "GluDetailEntity{" +
                "editable=" + editable +
                ", origTimeType='" + origTimeType + '\'' +
                ", gluMeasureEntity=" + gluMeasureEntity +
                '}';
    }
}
