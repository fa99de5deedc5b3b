/*
 * Describes message categories, each with a code, a label string resource and an icon drawable
 * resource, and converts between codes, constants and labels. Lookups scan values() and throw
 * IllegalArgumentException when nothing matches. getName resolves text through
 * BaseApplication.getResString, and getDrawable loads the icon through ContextCompat using the
 * application instance from MyApplication.
 */
package com.cyvara.cloud.patient.enums;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.weltario.lbaseframework.BaseApplication;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;

/**
 * 消息的类型
 */
public enum MsgTypeEnum {
    /**
     * The codes are not contiguous (0, 7, 10, 13), so values in between, such as 8, throw in the
     * lookups; ATTENTION_MSG reuses the doctor guide icon.
     */
    SYSTEM(R.string.system_msg, R.drawable.system_msg, 0),
    MEASURE_REMIND(R.string.measure_remind, R.drawable.measure_remind_msg, 7),
    DOCTOR_GUIDE(R.string.doctor_guide, R.drawable.doctor_guide_msg, 10),
    ATTENTION_MSG(R.string.attention_msg, R.drawable.doctor_guide_msg, 13),

    ;

    public int descId;
    public int type;
    public int drawableId;

    /**
     * The parameter order is descId, drawableId, type, which differs from the field declaration
     * order, so new constants must pass the icon before the code.
     */
    MsgTypeEnum(int descId, int drawableId, int type) {
        this.descId = descId;
        this.drawableId = drawableId;
        this.type = type;
    }

    public static String getName(int type) {
        for (MsgTypeEnum mte : MsgTypeEnum.values()) {
            if (mte.getType() == type) {
                return mte.getName();
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    public static MsgTypeEnum getMsgTypeEnum(int type) {
        for (MsgTypeEnum mte : MsgTypeEnum.values()) {
            if (mte.getType() == type) {
                return mte;
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    public static int getType(String name) {
        for (MsgTypeEnum mte : MsgTypeEnum.values()) {
            if (mte.getName().equals(name)) {
                return mte.getType();
            }
        }
        throw new IllegalArgumentException("No element matches " + name);
    }

    public static MsgTypeEnum getMsgTypeEnum(String name) {
        for (MsgTypeEnum mte : MsgTypeEnum.values()) {
            if (mte.getName().equals(name)) {
                return mte;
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

    public Drawable getDrawable() {
        return ContextCompat.getDrawable(MyApplication.getInstance(), drawableId);
    }
}
