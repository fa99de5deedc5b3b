/*
 * Pairs a PieChartEntity summary with a list of GluMeasureEntity readings so both travel as one
 * object. Accessors hand out the stored references directly.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

public class TrendChartEntity extends Entity implements Serializable {
    public static final long serialVersionUID = -1262084395112404233L;

    /**
     * Both fields stay null when the no-argument constructor is used.
     */
    public PieChartEntity tableInfo;
    public List<GluMeasureEntity> list;


    public TrendChartEntity() {
    }

    public TrendChartEntity(PieChartEntity tableInfo, List<GluMeasureEntity> list) {
        this.tableInfo = tableInfo;
        this.list = list;
    }

    public List<GluMeasureEntity> getList() {
        return list;
    }

    public PieChartEntity getTableInfo() {
        return tableInfo;
    }

    public void setList(List<GluMeasureEntity> list) {
        this.list = list;
    }

    public void setTableInfo(PieChartEntity tableInfo) {
        this.tableInfo = tableInfo;
    }

    /**
     * Includes every reading's own text, so the output length grows with the list size.
     */
    @Override
    public String toString() {
        return "TrendChartEntity{" +
                "tableInfo=" + tableInfo +
                ", list=" + list +
                '}';
    }
}
