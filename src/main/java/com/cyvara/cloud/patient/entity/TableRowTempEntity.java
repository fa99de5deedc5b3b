/*
 * Keeps the same date and weekday as TableRowEntity, but holds the readings in one map from a
 * String key to a list of GluMeasureEntity instead of eight fixed fields. The slots a row has are
 * therefore whatever keys its builder puts in, and nothing here checks them.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TableRowTempEntity extends Entity implements Serializable {
    public static final long serialVersionUID = -5748098169940886200L;

    /**
     * 日期时间
     */
    public String dateTime;

    /**
     * 星期数
     */
    public String day;

    /**
     * Stored by reference in both the constructor and the setter. A key that was never put yields
     * null from get rather than an empty list, so readers need a null check per slot.
     */
    public Map<String, List<GluMeasureEntity>> gluRowMap;

    public TableRowTempEntity() {
    }

    public TableRowTempEntity(String dateTime, String day, Map<String, List<GluMeasureEntity>> gluRowMap) {
        this.dateTime = dateTime;
        this.day = day;
        this.gluRowMap = gluRowMap;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDay() {
        return day;
    }

    public Map<String, List<GluMeasureEntity>> getGluRowMap() {
        return gluRowMap;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGluRowMap(Map<String, List<GluMeasureEntity>> gluRowMap) {
        this.gluRowMap = gluRowMap;
    }

    @Override
    public String toString() {
        return "TableRowTempEntity{" +
                "dateTime='" + dateTime + '\'' +
                ", day='" + day + '\'' +
                ", gluRowMap=" + gluRowMap +
                '}';
    }
}
