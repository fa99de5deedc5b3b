/*
 * Int flags for message read state, 0 unread and 1 read; the SOURCE-retained annotation documents
 * which fields, parameters and locals hold them.
 */
package com.cyvara.cloud.patient.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息是否已读类型
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface MsgIsReadType {
    int UN_READ = 0;
    int READ = 1;
}
