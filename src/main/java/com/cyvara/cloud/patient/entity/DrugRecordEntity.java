/*
 * Records one dose actually taken: a record id, the drug id, the drug name, the dose and unit, a
 * comment, and the time and day it was taken. Unlike DrugEntity, it implements only Serializable
 * and does not extend Entity. Dose, time and day are plain text, so any grouping or sorting by day
 * compares these strings as given. DrugListContainer and ConvertDrugListEntity hold lists of these
 * records.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

/**
 * @ FileName: DrugRecordEntity.java
 * @ Description:   用药记录实体类（只作为实体类展示）
 */
public class DrugRecordEntity implements Serializable {

    public static final long serialVersionUID = -7352381484902926305L;
    // {"id":2, "drugId":1, "name":"阿卡波糖", "dose":"2", "doseUnit":"片", "comment":"卡波糖", "measureTime":"2018-05-04 08:00:00", measureDay":"2018-05-04"}
    public int id; // 记录ID
    /**
     * The record's own id and drugId are separate primitive ints, and both default to 0 with the
     * no-argument constructor.
     */
    public int drugId; // 药品ID
    public String name; // 药品名称
    public String dose; // 药品用量
    public String doseUnit; // 药品单位
    public String comment; // 备注
    /**
     * Per the sample above, measureTime carries date and time while measureDay carries only the
     * date. Neither is derived from the other, so a caller that sets measureTime must also set
     * measureDay to keep them consistent.
     */
    public String measureTime; // 用药时间
    public String measureDay; // 用药日期

    public DrugRecordEntity() {
    }

    /**
     * Assigns all eight fields as passed, with no parsing or validation of dose, measureTime or
     * measureDay.
     */
    public DrugRecordEntity(int id, int drugId, String name, String dose, String doseUnit, String comment, String measureTime, String measureDay) {
        this.id = id;
        this.drugId = drugId;
        this.name = name;
        this.dose = dose;
        this.doseUnit = doseUnit;
        this.comment = comment;
        this.measureTime = measureTime;
        this.measureDay = measureDay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMeasureDay() {
        return measureDay;
    }

    public void setMeasureDay(String measureDay) {
        this.measureDay = measureDay;
    }

    @Override
    public String toString() {
        // Prints all eight fields, quoting the string fields, for logging.
        return "DrugRecordEntity{" +
                "id=" + id +
                ", drugId=" + drugId +
                ", name='" + name + '\'' +
                ", dose='" + dose + '\'' +
                ", doseUnit='" + doseUnit + '\'' +
                ", comment='" + comment + '\'' +
                ", measureTime='" + measureTime + '\'' +
                ", measureDay='" + measureDay + '\'' +
                '}';
    }
}
