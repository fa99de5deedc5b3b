package com.cyvara.ble.sdk.outer.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : 连接状态
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface BleConnectState {
    /**
     * 断开连接
     */
    int DISCONNECTED = 0;
    /**
     * 连接中
     */
    int CONNECTING = 1;
    /**
     * 连接失败
     */
    int CONNECT_FAILURE = 2;
    /**
     * 连接成功
     */
    int CONNECT_SUCCESS = 3;
}
