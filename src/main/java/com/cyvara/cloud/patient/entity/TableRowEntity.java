/*
 * Holds one day's row of a measurement table: a date string, a weekday string and eight lists of
 * GluMeasureEntity readings. There is one list for each slot before and after the three meals,
 * plus one before sleep and one for the early hours. Every field is public and may be set
 * directly, through the setters, or all at once by the full constructor. The class does no sorting
 * or checking, so the code that builds the row decides which readings land in which slot.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable itself, and the fixed serialVersionUID below keeps Java serialization
 * from rejecting stored instances after compatible field changes.
 */
public class TableRowEntity extends Entity implements Serializable {

    public static final long serialVersionUID = 8283375071149596814L;

    /**
     * 日期时间
     */
    public String dateTime;

    /**
     * 星期数
     */
    public String day;

    /**
     * 早餐前数据
     */
    public List<GluMeasureEntity> beforeBreakFasts;
    /**
     * 早餐后数据
     */
    public List<GluMeasureEntity> afterBreakFasts;
    /**
     * 午餐前数据
     */
    public List<GluMeasureEntity> beforeLunchs;
    /**
     * 午餐后数据
     */
    public List<GluMeasureEntity> afterLunchs;
    /**
     * 晚餐前数据
     */
    public List<GluMeasureEntity> beforeDinners;
    /**
     * 晚餐后数据
     */
    public List<GluMeasureEntity> afterDinners;

    /**
     * 睡前数据
     */
    public List<GluMeasureEntity> beforeSleeps;
    /**
     * 凌晨数据
     */
    public List<GluMeasureEntity> weeHourss;

    /**
     * Leaves both strings and all eight slot lists null, so getters return null until something is
     * set.
     */
    public TableRowEntity() {
    }

    /**
     * Arguments run dateTime, day, then before and after breakfast, before and after lunch, before
     * and after dinner, before sleep and early hours. Swapping two of these same-typed lists
     * compiles but puts readings in the wrong slot.
     */
    public TableRowEntity(String dateTime, String day, List<GluMeasureEntity> beforeBreakFasts, List<GluMeasureEntity> afterBreakFasts, List<GluMeasureEntity> beforeLunchs, List<GluMeasureEntity> afterLunchs, List<GluMeasureEntity> beforeDinners, List<GluMeasureEntity> afterDinners, List<GluMeasureEntity> beforeSleeps, List<GluMeasureEntity> weeHourss) {
        this.dateTime = dateTime;
        this.day = day;
        // Each list reference is stored as given, not copied, so later changes the caller makes to
        // that list also show up in this row.
        this.beforeBreakFasts = beforeBreakFasts;
        this.afterBreakFasts = afterBreakFasts;
        this.beforeLunchs = beforeLunchs;
        this.afterLunchs = afterLunchs;
        this.beforeDinners = beforeDinners;
        this.afterDinners = afterDinners;
        this.beforeSleeps = beforeSleeps;
        this.weeHourss = weeHourss;
    }

    public List<GluMeasureEntity> getAfterBreakFasts() {
        return afterBreakFasts;
    }

    public List<GluMeasureEntity> getAfterDinners() {
        return afterDinners;
    }

    public List<GluMeasureEntity> getAfterLunchs() {
        return afterLunchs;
    }

    public List<GluMeasureEntity> getBeforeBreakFasts() {
        return beforeBreakFasts;
    }

    public List<GluMeasureEntity> getBeforeDinners() {
        return beforeDinners;
    }

    public List<GluMeasureEntity> getBeforeLunchs() {
        return beforeLunchs;
    }

    public List<GluMeasureEntity> getBeforeSleeps() {
        return beforeSleeps;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDay() {
        return day;
    }

    public List<GluMeasureEntity> getWeeHourss() {
        return weeHourss;
    }

    public void setAfterBreakFasts(List<GluMeasureEntity> afterBreakFasts) {
        this.afterBreakFasts = afterBreakFasts;
    }

    public void setAfterDinners(List<GluMeasureEntity> afterDinners) {
        this.afterDinners = afterDinners;
    }

    public void setAfterLunchs(List<GluMeasureEntity> afterLunchs) {
        this.afterLunchs = afterLunchs;
    }

    public void setBeforeBreakFasts(List<GluMeasureEntity> beforeBreakFasts) {
        this.beforeBreakFasts = beforeBreakFasts;
    }

    public void setBeforeDinners(List<GluMeasureEntity> beforeDinners) {
        this.beforeDinners = beforeDinners;
    }

    public void setBeforeLunchs(List<GluMeasureEntity> beforeLunchs) {
        this.beforeLunchs = beforeLunchs;
    }

    public void setBeforeSleeps(List<GluMeasureEntity> beforeSleeps) {
        this.beforeSleeps = beforeSleeps;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeeHourss(List<GluMeasureEntity> weeHourss) {
        this.weeHourss = weeHourss;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, so the output grows with the number of
        // readings and depends on GluMeasureEntity's text form.
        return "TableRowEntity{" +
                "dateTime='" + dateTime + '\'' +
                ", day='" + day + '\'' +
                ", beforeBreakFasts=" + beforeBreakFasts +
                ", afterBreakFasts=" + afterBreakFasts +
                ", beforeLunchs=" + beforeLunchs +
                ", afterLunchs=" + afterLunchs +
                ", beforeDinners=" + beforeDinners +
                ", afterDinners=" + afterDinners +
                ", beforeSleeps=" + beforeSleeps +
                ", weeHourss=" + weeHourss +
                '}';
    }
}
