/*
 * Converts between blood glucose unit codes (0 for MG, 1 for MMOL), the enum constants and the
 * unit label text. Every static lookup is a linear scan over values() that throws
 * IllegalArgumentException for an unknown code or label. Labels are read through
 * BaseApplication.getResString at call time.
 */
package com.cyvara.cloud.patient.enums;

import com.weltario.lbaseframework.BaseApplication;
import com.cyvara.cloud.patient.R;

/**
 * 血糖单位类型
 * 0：mg/dL
 * 1：mmol/L
 */
public enum BloodGlucoseUnitTypeEnum {
    MG(R.string.mg, 0),
    MMOL(R.string.mmol, 1);

    public int descId;
    public int type;


    BloodGlucoseUnitTypeEnum(int descId, int type) {
        this.descId = descId;
        this.type = type;
    }

    public static BloodGlucoseUnitTypeEnum getBloodGlucoseUnitTypeEnum(int type) {
        for (BloodGlucoseUnitTypeEnum bgute : BloodGlucoseUnitTypeEnum.values()) {
            if (bgute.getType() == type) {
                return bgute;
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    /**
     * Label matching uses exact equals on the resolved text, so a label that differs in case or
     * spacing from the R.string.mg or R.string.mmol text throws instead of returning 0 or 1.
     */
    public static int getType(String unit) {
        for (BloodGlucoseUnitTypeEnum bgute : BloodGlucoseUnitTypeEnum.values()) {
            if (bgute.getUnit().equals(unit)) {
                return bgute.getType();
            }
        }
        throw new IllegalArgumentException("No element matches " + unit);
    }

    public static String getUnit(int type) {
        for (BloodGlucoseUnitTypeEnum bgute : BloodGlucoseUnitTypeEnum.values()) {
            if (bgute.getType() == type) {
                return bgute.getUnit();
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    public static BloodGlucoseUnitTypeEnum getBloodGlucoseUnitTypeEnum(String unit) {
        for (BloodGlucoseUnitTypeEnum bgute : BloodGlucoseUnitTypeEnum.values()) {
            if (bgute.getUnit().equals(unit)) {
                return bgute;
            }
        }
        throw new IllegalArgumentException("No element matches " + unit);
    }

    /**
     * Returns resource text rather than a fixed literal, so the lookups by label depend on the
     * resources in effect.
     */
    public String getUnit() {
        return BaseApplication.getResString(descId);
    }

    public int getType() {
        return type;
    }
}
