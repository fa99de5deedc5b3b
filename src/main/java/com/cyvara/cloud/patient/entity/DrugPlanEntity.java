/*
 * Extends DrugEntity with a dosing plan for one drug: a drugId and four dose strings for morning,
 * noon, night and before sleep. The five-argument constructor sets only the plan fields and leaves
 * the inherited drug fields at their defaults (id 0, strings null). The eleven-argument
 * constructor first passes the six drug fields to DrugEntity's constructor and then sets the plan
 * fields.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

/**
 * @ FileName: DrugPlanEntity.java
 * @ Description:   用药计划实体类
 */
public class DrugPlanEntity extends DrugEntity implements Serializable {

    public static final long serialVersionUID = -6461139426606358744L;
    // {"drugId":4, "monDose":"1", "noonDose":"1", "nightDose":"1", "bsleepDose":"1"}
    public int drugId; // 药品ID
    public String monDose; // 早上用药信息
    public String noonDose; // 中午用药信息
    public String nightDose; // 晚上用药信息
    public String bsleepDose; // 睡前用药信息

    public DrugPlanEntity() {
    }

    /**
     * Implicitly calls DrugEntity's no-argument constructor, so name, shortStrength, doseUnit,
     * businessName and tagName stay null and the inherited id stays 0.
     */
    public DrugPlanEntity(int drugId, String monDose, String noonDose, String nightDose, String bsleepDose) {
        this.drugId = drugId;
        this.monDose = monDose;
        this.noonDose = noonDose;
        this.nightDose = nightDose;
        this.bsleepDose = bsleepDose;
    }

    public DrugPlanEntity(int id, String name, String shortStrength, String doseUnit, String businessName, String tagName, int drugId, String monDose, String noonDose, String nightDose, String bsleepDose) {
        super(id, name, shortStrength, doseUnit, businessName, tagName);
        this.drugId = drugId;
        this.monDose = monDose;
        this.noonDose = noonDose;
        this.nightDose = nightDose;
        this.bsleepDose = bsleepDose;
    }

    /**
     * drugId is a separate field from the inherited id, and no method here copies one into the
     * other. setDrugId leaves getId unchanged.
     */
    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public String getMonDose() {
        return monDose;
    }

    public void setMonDose(String monDose) {
        this.monDose = monDose;
    }

    public String getNoonDose() {
        return noonDose;
    }

    public void setNoonDose(String noonDose) {
        this.noonDose = noonDose;
    }

    public String getNightDose() {
        return nightDose;
    }

    public void setNightDose(String nightDose) {
        this.nightDose = nightDose;
    }

    public String getBsleepDose() {
        return bsleepDose;
    }

    public void setBsleepDose(String bsleepDose) {
        this.bsleepDose = bsleepDose;
    }

    @Override
    public String toString() {
        // Prints only the five plan fields; the six inherited DrugEntity fields do not appear in
        // the output.
        return "DrugPlanEntity{" +
                "drugId=" + drugId +
                ", monDose='" + monDose + '\'' +
                ", noonDose='" + noonDose + '\'' +
                ", nightDose='" + nightDose + '\'' +
                ", bsleepDose='" + bsleepDose + '\'' +
                '}';
    }
}
