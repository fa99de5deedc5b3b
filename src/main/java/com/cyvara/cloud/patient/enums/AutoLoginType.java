/*
 * Int flags for automatic login, 0 off and 1 on; the constants are compile-time ints, and the
 * SOURCE-retained annotation leaves no trace at runtime.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否是自动登录类型 1：自动 0：不自动
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface AutoLoginType {
    int UN_AUTO = 0;
    int AUTO = 1;
}
