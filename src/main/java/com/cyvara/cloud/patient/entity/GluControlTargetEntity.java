/*
 * One row of a glucose target table: a display label for a time point and the upper and lower
 * bounds of its target range as floats. Lists of these rows make up
 * GluArchivesEntity.userArchives. The setters accept any floats, so nothing keeps targetValueDown
 * at or below targetValueUp.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class GluControlTargetEntity extends Entity implements Serializable {
    public static final long serialVersionUID = -6775239447341039292L;
    public String timeName; // 血糖控制时间显示
    public float targetValueUp; // 血糖目标值上限
    public float targetValueDown; // 血糖目标值下限

    public GluControlTargetEntity() {
    }

    /**
     * The upper bound comes before the lower bound here, the reverse of GluTargetEntity's (min,
     * max) constructor. Swapping the arguments between the two classes gives an inverted range.
     */
    public GluControlTargetEntity(String timeName, float targetValueUp, float targetValueDown) {
        this.timeName = timeName;
        this.targetValueUp = targetValueUp;
        this.targetValueDown = targetValueDown;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public float getTargetValueUp() {
        return targetValueUp;
    }

    public void setTargetValueUp(float targetValueUp) {
        this.targetValueUp = targetValueUp;
    }

    public float getTargetValueDown() {
        return targetValueDown;
    }

    public void setTargetValueDown(float targetValueDown) {
        this.targetValueDown = targetValueDown;
    }

    @Override
    public String toString() {
        return "GluControlTargetEntity{" +
                "timeName='" + timeName + '\'' +
                ", targetValueUp=" + targetValueUp +
                ", targetValueDown=" + targetValueDown +
                '}';
    }
}
