/*
 * Int flags for whether attention is already set, 0 not yet and 1 already; SOURCE retention keeps
 * the annotation out of compiled classes.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否已关注
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface IsAttentionType {
    int UN_ATTENTION = 0;
    int ALREADY_ATTENTION = 1;
}
