/*
 * Int codes for gender, 1 male and 2 female, with no 0 value defined; the annotation only marks
 * fields, parameters and locals in source.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 性别
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface GenderType {
    int MALE = 1;
    int FEMALE = 2;
}
