package com.cyvara.ble.sdk.outer.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : 设备返回数据Action类型
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface BleActionType {
    /**
     * 返回历史数据
     */
    int ACTION_HISTORY  = 1;
    /**
     * 返回实时数据
     */
    int ACTION_REALTIME = 0;
}
