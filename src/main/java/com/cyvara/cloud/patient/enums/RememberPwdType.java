/*
 * Int flags for whether the password is remembered, 0 no and 1 yes; these are the same values as
 * AgreePrivacyPolicyType, with a source-only annotation.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否记住密码类型 type =>
 * 1：记住
 * 0：不记住
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface RememberPwdType {
    int NO = 0;
    int YES = 1;
}
