/*
 * Data for one glucose line chart: the target range inherited from GluTargetEntity plus the list
 * of GluMeasureEntity readings to plot. The constructor passes the range to super and keeps the
 * list reference as given.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

public class LineChartEntity extends GluTargetEntity implements Serializable {
    public static final long serialVersionUID = -8966554069155681047L;
    public List<GluMeasureEntity> lists;

    public LineChartEntity() {
    }

    public LineChartEntity(float targetMinValue, float targetMaxValue, List<GluMeasureEntity> lists) {
        super(targetMinValue, targetMaxValue);
        this.lists = lists;
    }

    public List<GluMeasureEntity> getLists() {
        return lists;
    }

    public void setLists(List<GluMeasureEntity> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        // Prints targetMaxValue after lists rather than next to targetMinValue, which makes long
        // lists harder to scan for the range.
        return "LineChartEntity{" +
                "targetMinValue=" + targetMinValue +
                ", lists=" + lists +
                ", targetMaxValue=" + targetMaxValue +
                '}';
    }
}
