package com.cyvara.ble.sdk.outer.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : 删除血糖数据States
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface BleDeleteGlucoseDataType {
    /**
     * 删除实时测量数据成功
     */
    int DELETE_REALTIME_SUCCESS = 0;
    /**
     * 删除历史测量数据成功
     */
    int DELETE_HISTORY_SUCCESS  = 1;
}
