/*
 * Int codes for the direction of attention, 1 for I_CARE and 2 for CARE_ME, with no 0 value; the
 * annotation is discarded at compile time.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关注类型
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface AttentionType {
    int I_CARE = 1;
    int CARE_ME = 2;
}
