package com.cyvara.ble.sdk.outer.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : 蓝牙设备命令类型
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface BleCmdType {
    /**
     * 默认命令，设备收到该命令做无操作处理
     */
    int CMD_DEFAULT = 0x00;
    /**
     * 获取SN命令
     */
    int CMD_GET_SN = 0x01;
    /**
     * 获取测量单位命令
     */
    int CMD_GET_UNIT = 0x02;
    /**
     * 设置时间命令
     */
    int CMD_SET_TIME = 0x03;
    /**
     * 获取实时测量数据命令
     */
    int CMD_GET_REALTIME_MEASURE = 0x04;
    /**
     * 获取实时测量数据回复命令
     */
    int CMD_REPLY_MEASURE = 0x05;
    /**
     * 删除实时测量数据命令
     */
    int CMD_DELETE_REALTIME_MEASURE = 0x06;
    /**
     * 获取历史数据命令
     */
    int CMD_GET_HISTORY = 0x07;
    /**
     * 删除历史数据命令
     */
    int CMD_DELETE_HISTORY = 0x08;

}
