/*
 * Classifies blood glucose readings by an unusual code from 0 to 4, each with a label string
 * resource and a color resource. The static lookups scan values() by code and throw
 * IllegalArgumentException when none matches. Labels come from BaseApplication.getResString, and
 * colors are resolved through ContextCompat.
 */
package com.cyvara.cloud.patient.enums;

import androidx.core.content.ContextCompat;

import com.weltario.lbaseframework.BaseApplication;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;

/**
 * 血糖异常类型
 */
public enum UnusualTypeEnum {
    /**
     * LOW and LOW_SIGN share one color, as do HIGH and HIGH_SIGN, so color alone cannot tell them
     * apart.
     */
    LOW(R.string.low, R.color.FF4BB2ED, 0),
    NORMAL(R.string.normal, R.color.FF747474, 1),
    HIGH(R.string.high, R.color.FFFF1516, 2),
    LOW_SIGN(R.string.low_sign, R.color.FF4BB2ED, 3),
    HIGH_SIGN(R.string.high_sign, R.color.FFFF1516, 4),

    ;

    public int descId;
    public int unusual;
    public int colorId;

    UnusualTypeEnum(int descId, int colorId, int unusual) {
        this.descId = descId;
        this.colorId = colorId;
        this.unusual = unusual;
    }

    public static UnusualTypeEnum getUnusualTypeEnum(int unusual) {
        for (UnusualTypeEnum ute : UnusualTypeEnum.values()) {
            if (ute.getUnusual() == unusual) {
                return ute;
            }
        }
        throw new IllegalArgumentException("No element matches " + unusual);
    }

    public static String getDesc(int unusual) {
        for (UnusualTypeEnum ute : UnusualTypeEnum.values()) {
            if (ute.getUnusual() == unusual) {
                return ute.getDesc();
            }
        }
        throw new IllegalArgumentException("No element matches " + unusual);
    }

    public static int getColorId(int unusual) {
        for (UnusualTypeEnum ute : UnusualTypeEnum.values()) {
            if (ute.getUnusual() == unusual) {
                return ute.getColorId();
            }
        }
        throw new IllegalArgumentException("No element matches " + unusual);
    }

    public String getDesc() {
        return BaseApplication.getResString(descId);
    }

    public int getUnusual() {
        return unusual;
    }

    /**
     * Returns the resolved color value from ContextCompat.getColor rather than the colorId
     * resource id, and the static getColorId(int) returns that same resolved value.
     */
    public int getColorId() {
        return ContextCompat.getColor(MyApplication.getInstance(), colorId);
    }
}
