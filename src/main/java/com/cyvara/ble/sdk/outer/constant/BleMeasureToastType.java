package com.cyvara.ble.sdk.outer.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : 测量过程Toast提示类型
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface BleMeasureToastType {
    /**
     * 上一次测量未完成
     */
    int LAST_TIME_MEASURE = 0x01;
    /**
     * 插入试纸
     */
    int INSERTED_TEST_STRIP = 0x02;
    /**
     * 等待采集血液
     */
    int WAITING_COLLECTION_BLOOD = 0x03;
    /**
     * 采集血液完毕，测量中...
     */
    int FINISH_COLLECTION_BLOOD = 0x04;
    /**
     * 系统异常，请稍后重试
     */
    int MEASURE_ERROR_DEFAULT = 0x05;
    /**
     * 试纸只适用于毛细血管末梢血样品
     */
    int MEASURE_ERROR_APPLICATION_OF_SAMPLE = 0x06;
    /**
     * 试纸已被使用或被污染
     */
    int MEASURE_ERROR_USED_OR_CONTAMINATED_TESTSTRIP = 0x07;
    /**
     * 试纸损坏或不匹配
     */
    int MEASURE_ERROR_DAMAGED_OR_MISMATCHED_TESTSTRIP = 0x08;
    /**
     * 样品异常
     */
    int MEASURE_ERROR_SAMPLE = 0x09;
    /**
     * 超出温度范围
     */
    int MEASURE_ERROR_TEMPERATURE_BEYOND_RANGE = 0x0A;
    /**
     * 软件异常
     */
    int MEASURE_ERROR_SOFTWARE = 0x0B;
    /**
     * 硬件异常
     */
    int MEASURE_ERROR_HARDWARE = 0x0C;
    /**
     * 充电时请勿插入卡片或试条
     */
    int MEASURE_ERROR_INSERT_TESTSTRIP_WHEN_CHARGING = 0x0D;
    /**
     * 样本采集"量"不足
     */
    int MEASURE_ERROR_INSUFFICIENT_SAMPLE_SIZE = 0x0E;
    /**
     * 超出系统检测范围(高)
     */
    int MEASURE_ERROR_MEASURE_RESULT_HIGHER_THAN_SYSTEM_DETECTION_RANGE = 0x0F;
    /**
     * 超出系统检测范围(低)
     */
    int MEASURE_ERROR_MEASURE_RESULT_LOWER_THAN_SYSTEM_DETECTION_RANGE = 0x10;
}
