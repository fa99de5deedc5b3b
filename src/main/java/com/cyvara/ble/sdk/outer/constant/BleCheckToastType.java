package com.cyvara.ble.sdk.outer.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : 设备检测Toast提示类型
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface BleCheckToastType {
    /**
     * 本地没有蓝牙功能
     */
    int NO_BLUETOOTH_FUNCTION = 0;
    /**
     * 蓝牙不可用
     */
    int BLUETOOTH_UNABLE = 1;
    /**
     * 用户手机不支持蓝牙4.0
     */
    int UN_SUPPORT_BLE = 2;
    /**
     * 没有打开定位权限
     */
    int DENIED_LOCATION_PERMISSION = 3;
    /**
     * 没有打开GPS定位
     */
    int DENIED_GPS_PERMISSION = 4;
}
