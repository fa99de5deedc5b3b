/*
 * Local database table names for users and alarm reminders.
 */
package com.cyvara.cloud.patient.db.constant;

public interface DBConstant$Table_Name {
    /**
     * 表名： 用户
     */
    String USER = "tb_user";

    /**
     * 表名： 闹钟
     */
    String ALARM_REMIND = "tb_alarmRemind";
}
