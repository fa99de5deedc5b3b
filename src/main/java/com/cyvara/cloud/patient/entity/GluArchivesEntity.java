/*
 * Holds a user's blood-glucose profile: a type code, the onset time as text, height and weight as
 * whole numbers, and a list of GluControlTargetEntity items that gives the target range for each
 * time point. The constructor and setUserArchives keep the list reference passed in. Any later
 * change made to that list from outside is therefore visible through getUserArchives.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

public class GluArchivesEntity extends Entity implements Serializable {
    public static final long serialVersionUID = 6308635156892093720L;
    /**
     * type is a plain int with no constant interface in this class, so readers compare it against
     * the literal codes noted beside it.
     */
    public int type; // 血糖档案类型（0-糖尿病，1-妊娠糖尿病）
    public String time; // 患病时间
    /**
     * height and weight are ints, so a fractional measurement such as 170.5 must be rounded or
     * truncated before it is stored.
     */
    public int height; // 身高
    public int weight; // 体重
    public List<GluControlTargetEntity> userArchives; // 血糖单元实体

    public GluArchivesEntity() {
    }

    public GluArchivesEntity(int type, String time, int height, int weight, List<GluControlTargetEntity> userArchives) {
        this.type = type;
        this.time = time;
        this.height = height;
        this.weight = weight;
        this.userArchives = userArchives;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<GluControlTargetEntity> getUserArchives() {
        return userArchives;
    }

    public void setUserArchives(List<GluControlTargetEntity> userArchives) {
        this.userArchives = userArchives;
    }

    @Override
    public String toString() {
        return "GluArchivesEntity{" +
                "type=" + type +
                ", time='" + time + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", userArchives=" + userArchives +
                '}';
    }
}
