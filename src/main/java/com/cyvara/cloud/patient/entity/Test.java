/*
 * Plain nested beans with public fields and accessors, shaped as a response. It holds a code
 * string, a message string and a list of days. Each day holds a measureDay string and a list of
 * entries with dose, dose unit, drug id and a measure time in both numeric and text form. Nothing
 * is checked or converted anywhere in these classes.
 */
package com.cyvara.cloud.patient.entity;

import java.util.List;

public class Test {

    public String code;
    public String msg;
    /**
     * Null until set, and getData returns this reference itself rather than a copy.
     */
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so a DataBean can be created without an enclosing Test instance.
     */
    public static class DataBean {

        public String measureDay;
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getMeasureDay() {
            return measureDay;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setMeasureDay(String measureDay) {
            this.measureDay = measureDay;
        }

        /**
         * Also static, so entries can be created on their own, independent of any DataBean.
         */
        public static class ListBean {

            /**
             * dose is a String rather than a number, so doing arithmetic on it needs parsing by
             * the caller.
             */
            public String dose;
            public String doseUnit;
            public int drugId;
            /**
             * measureTime and measureTimeView are separate fields, and setting one never updates
             * the other.
             */
            public long measureTime;
            public String measureTimeView;

            public String getDose() {
                return dose;
            }

            public String getDoseUnit() {
                return doseUnit;
            }

            public int getDrugId() {
                return drugId;
            }

            public long getMeasureTime() {
                return measureTime;
            }

            public String getMeasureTimeView() {
                return measureTimeView;
            }

            public void setDose(String dose) {
                this.dose = dose;
            }

            public void setDoseUnit(String doseUnit) {
                this.doseUnit = doseUnit;
            }

            public void setDrugId(int drugId) {
                this.drugId = drugId;
            }

            public void setMeasureTime(long measureTime) {
                this.measureTime = measureTime;
            }

            public void setMeasureTimeView(String measureTimeView) {
                this.measureTimeView = measureTimeView;
            }
        }
    }
}
