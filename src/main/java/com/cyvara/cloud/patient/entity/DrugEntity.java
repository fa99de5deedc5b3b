/*
 * Describes one drug as a serializable bean: a numeric id, display name, strength text, dose unit,
 * trade name and standard name. Strength and unit are kept as strings, so a value such as "50mg"
 * is stored and shown as given, never parsed into a number. DrugPlanEntity extends this class to
 * add a dosing schedule on top of these drug fields.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

/**
 * @ FileName: DrugEntity.java
 * @ Description:   药品实体类
 */
public class DrugEntity extends Entity implements Serializable {

    public static final long serialVersionUID = -4815639876087613473L;
    //    {"id":1, "name":"阿卡波糖", "shortStrength":"50mg", "doseUnit":"片", "businessName":"拜阿卡", "tagName":"阿卡波糖"}
    public int id; // 药品ID
    public String name; // 药品名称
    public String shortStrength; // 药品用量
    public String doseUnit; // 药品单位
    public String businessName; // 商用名称
    public String tagName; // 标准名称

    /**
     * Leaves id at 0 and all five strings null. Callers that build an empty instance and fill it
     * through the setters must set every field they later read.
     */
    public DrugEntity() {
    }

    /**
     * Assigns each argument straight to its field. DrugPlanEntity's eleven-argument constructor
     * calls this through super to fill the six drug fields before setting its own.
     */
    public DrugEntity(int id, String name, String shortStrength, String doseUnit, String businessName, String tagName) {
        this.id = id;
        this.name = name;
        this.shortStrength = shortStrength;
        this.doseUnit = doseUnit;
        this.businessName = businessName;
        this.tagName = tagName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortStrength() {
        return shortStrength;
    }

    public void setShortStrength(String shortStrength) {
        this.shortStrength = shortStrength;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        // Prints all six fields, quoting each string, so a null string shows as null without
        // quotes.
        return "DrugEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", shortStrength='" + shortStrength + '\'' +
                ", doseUnit='" + doseUnit + '\'' +
                ", businessName='" + businessName + '\'' +
                ", tagName='" + tagName + '\'' +
                '}';
    }
}
