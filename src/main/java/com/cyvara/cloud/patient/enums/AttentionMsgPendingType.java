/*
 * Int codes for answering an attention request, 1 to agree and 2 to refuse, the same values as
 * AGREED and REFUSED in AttentionMsgStatusTypeEnum; the annotation itself is source-only.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 同意/拒绝中的类型
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface AttentionMsgPendingType {
    int AGREE = 1;
    int REFUSE = 2;
}
