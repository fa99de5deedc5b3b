/*
 * Wraps a list of drug records in one serializable object, so the whole list travels as a single
 * value. setList stores the reference it is given and getList returns that same reference, without
 * copying it.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

public class ConvertDrugListEntity implements Serializable {
    public static final long serialVersionUID = 5883792425520837962L;
    public List<DrugRecordEntity> mList;

    public ConvertDrugListEntity() {
    }

    public List<DrugRecordEntity> getList() {
        return mList;
    }

    public void setList(List<DrugRecordEntity> mList) {
        this.mList = mList;
    }

    @Override
    public String toString() {
        return "ConvertDrugListEntity{" +
                "mList=" + mList +
                '}';
    }
}
