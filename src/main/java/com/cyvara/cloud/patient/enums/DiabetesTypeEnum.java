/*
 * Maps diabetes type codes 1 to 5 to enum constants and display names, and back. Lookups scan
 * values() in order and throw IllegalArgumentException when no constant matches. Names are
 * resolved from string resources through BaseApplication.getResString on each call.
 */
package com.cyvara.cloud.patient.enums;

import com.weltario.lbaseframework.BaseApplication;
import com.cyvara.cloud.patient.R;

/**
 * 糖尿病类型
 * 1：1型糖尿病；
 * 2：2型糖尿病；
 * 3：妊娠糖尿病；
 * 4：特殊类型糖尿病；
 * 5、其他类型糖尿病
 */
public enum DiabetesTypeEnum {
    T1DM(R.string.type_1_diabetes_mellitus, 1),
    T2DM(R.string.type_2_diabetes_mellitus, 2),
    GDM(R.string.gestational_diabetes_mellitus, 3),
    STDM(R.string.specific_types_diabetes_mellitus, 4),
    OTDM(R.string.other_types_diabetes_mellitus, 5),

    ;
    public int descId;
    public int type;

    DiabetesTypeEnum(int descId, int type) {
        this.descId = descId;
        this.type = type;
    }

    /**
     * Codes start at 1, so getName(0) or any value outside 1 to 5 throws; getName(3), for example,
     * returns the text of R.string.gestational_diabetes_mellitus.
     */
    public static String getName(int type) {
        for (DiabetesTypeEnum dte : DiabetesTypeEnum.values()) {
            if (dte.getType() == type) {
                return dte.getName();
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    public static DiabetesTypeEnum getDiabetesTypeEnum(int type) {
        for (DiabetesTypeEnum dte : DiabetesTypeEnum.values()) {
            if (dte.getType() == type) {
                return dte;
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    /**
     * The reverse lookup compares with equals against each constant's current resource text, so a
     * name must match exactly; the text for T2DM yields 2.
     */
    public static int getType(String name) {
        for (DiabetesTypeEnum dte : DiabetesTypeEnum.values()) {
            if (dte.getName().equals(name)) {
                return dte.getType();
            }
        }
        throw new IllegalArgumentException("No element matches " + name);
    }

    public static DiabetesTypeEnum getDiabetesTypeEnum(String name) {
        for (DiabetesTypeEnum dte : DiabetesTypeEnum.values()) {
            if (dte.getName().equals(name)) {
                return dte;
            }
        }
        throw new IllegalArgumentException("No element matches " + name);
    }

    public String getName() {
        return BaseApplication.getResString(descId);
    }

    public int getType() {
        return type;
    }
}
