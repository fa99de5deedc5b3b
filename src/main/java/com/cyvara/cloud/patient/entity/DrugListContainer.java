/*
 * Pairs a day label with that day's list of DrugRecordEntity items. The constructor and setters
 * store the given String and list references without copying them. Nothing checks that each
 * record's measureDay matches day.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

public class DrugListContainer implements Serializable {
    public static final long serialVersionUID = -443653381223854083L;
    public String day;
    public List<DrugRecordEntity> dayList;

    public DrugListContainer() {
    }

    public DrugListContainer(String day, List<DrugRecordEntity> dayList) {
        this.day = day;
        this.dayList = dayList;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<DrugRecordEntity> getDayList() {
        return dayList;
    }

    public void setDayList(List<DrugRecordEntity> dayList) {
        this.dayList = dayList;
    }

    @Override
    public String toString() {
        return "DrugListContainer{" +
                "day='" + day + '\'' +
                ", dayList=" + dayList +
                '}';
    }
}
