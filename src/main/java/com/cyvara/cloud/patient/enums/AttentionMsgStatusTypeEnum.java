/*
 * Maps attention-request status codes 0 to 3 to enum constants and to display text, in both
 * directions. Each static lookup scans values() in declaration order, returns the first match and
 * throws IllegalArgumentException when nothing matches. Text comes from getName, which resolves
 * descId through BaseApplication.getResString.
 */
package com.cyvara.cloud.patient.enums;

import com.weltario.lbaseframework.BaseApplication;
import com.cyvara.cloud.patient.R;

/**
 * 关注请求各个状态的类型
 * 0：待同意/拒绝 1：已同意 2：已拒绝 3：已失效
 */
public enum AttentionMsgStatusTypeEnum {
    PENDING(R.string.pending_agree_or_refuse, 0),
    AGREED(R.string.agreed, 1),
    REFUSED(R.string.refused, 2),
    EXPIRED(R.string.expired, 3),

    ;
    /**
     * descId is the string resource id for the label, and type is the integer code the lookups
     * match on; each constant has a distinct type, so a code selects exactly one constant.
     */
    public int descId;
    public int type;

    AttentionMsgStatusTypeEnum(int descId, int type) {
        this.descId = descId;
        this.type = type;
    }

    public static String getName(int type) {
        for (AttentionMsgStatusTypeEnum amste : AttentionMsgStatusTypeEnum.values()) {
            if (amste.getType() == type) {
                return amste.getName();
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    public static AttentionMsgStatusTypeEnum getAttentionMsgStatusTypeEnum(int type) {
        for (AttentionMsgStatusTypeEnum amste : AttentionMsgStatusTypeEnum.values()) {
            if (amste.getType() == type) {
                return amste;
            }
        }
        throw new IllegalArgumentException("No element matches " + type);
    }

    /**
     * Matches against the text getName returns at call time, so only a name equal to the current
     * resource text is found; for example, the text of R.string.refused gives 2.
     */
    public static int getType(String name) {
        for (AttentionMsgStatusTypeEnum amste : AttentionMsgStatusTypeEnum.values()) {
            if (amste.getName().equals(name)) {
                return amste.getType();
            }
        }
        throw new IllegalArgumentException("No element matches " + name);
    }

    public static AttentionMsgStatusTypeEnum getAttentionMsgStatusTypeEnum(String name) {
        for (AttentionMsgStatusTypeEnum amste : AttentionMsgStatusTypeEnum.values()) {
            if (amste.getName().equals(name)) {
                return amste;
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
