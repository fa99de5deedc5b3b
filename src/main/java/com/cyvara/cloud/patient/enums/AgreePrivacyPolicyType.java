/*
 * Int flags for consent to the privacy agreement, 0 not agreed and 1 agreed; with SOURCE retention
 * the annotation is dropped after compilation, leaving only the constants.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否同意隐私协议的类型，type =>
 * 0：未同意
 * 1：已同意
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface AgreePrivacyPolicyType {
    int NO = 0;
    int YES = 1;
}
