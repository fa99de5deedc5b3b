/*
 * Maps data-entry method codes (0 for MANUAL, 1 for DEVICE) to enum constants and labels in both
 * directions. Every static method scans values(), returns the first match, and throws
 * IllegalArgumentException when the code or label is unknown.
 */
package com.cyvara.cloud.patient.enums;

import com.weltario.lbaseframework.BaseApplication;
import com.cyvara.cloud.patient.R;

/**
 * 录入的方式类型
 */
public enum MethodTypeEnum {
    MANUAL(R.string.manual_add, 0),
    DEVICE(R.string.device_enter, 1),

    ;

    public int descId;
    public int type;

    MethodTypeEnum(int descId, int type) {
        this.descId = descId;
        this.type = type;
    }

    /**
     * getName(1) returns the text of R.string.device_enter; any code other than 0 or 1 throws.
     */
    public static String getName(int type) {
        for (MethodTypeEnum bgite : MethodTypeEnum.values()) {
            if (bgite.getType() == type) {
                return bgite.getName();
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    public static MethodTypeEnum getMethodTypeEnum(int type) {
        for (MethodTypeEnum bgite : MethodTypeEnum.values()) {
            if (bgite.getType() == type) {
                return bgite;
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    /**
     * Label lookups compare with equals against getName, which fetches resource text on each
     * iteration, so the result depends on the resources in effect.
     */
    public static int getType(String name) {
        for (MethodTypeEnum bgite : MethodTypeEnum.values()) {
            if (bgite.getName().equals(name)) {
                return bgite.getType();
            }
        }
        throw new IllegalArgumentException("No element matches " + name);
    }

    public static MethodTypeEnum getMethodTypeEnum(String name) {
        for (MethodTypeEnum bgite : MethodTypeEnum.values()) {
            if (bgite.getName().equals(name)) {
                return bgite;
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
