/*
 * Holds one alarm reminder for a user as a serializable bean: an id, the owning user id, an on/off
 * status, a cache flag, a repeat type and two Long time values. Every field is public, and the
 * constructors, getters and setters read and write those fields directly. The nested constant
 * interfaces list the int codes for status, cacheStatus and type, but nothing in the class checks
 * that a stored value is one of them.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class AlarmRemindEntity extends Entity implements Serializable {
    public static final long serialVersionUID = -8945804022156393307L;
    public Integer id;
    public String userId;
    public int status;
    /**
     * cacheStatus is a boxed Integer, unlike status and type, so it can be null. Comparing it with
     * an AlarmCacheStatus code by unboxing throws NullPointerException when it is null.
     */
    public Integer cacheStatus;
    public int type;
    /**
     * alarmTime and exactTime are boxed Long, so the no-argument constructor leaves them null
     * rather than 0.
     */
    public Long alarmTime;
    public Long exactTime;

    public AlarmRemindEntity() {
    }

    public AlarmRemindEntity(Integer id, String userId, int status, Integer cacheStatus, int type, Long alarmTime, Long exactTime) {
        this.id = id;
        this.userId = userId;
        this.status = status;
        this.cacheStatus = cacheStatus;
        this.type = type;
        this.alarmTime = alarmTime;
        this.exactTime = exactTime;
    }

    /**
     * These are the repeat codes for type. setType stores any int, so code that reads type must
     * handle values outside 0 to 3.
     */
    public interface AlarmType {
        int ONLY_ONCE = 0;
        int EVERYDAY = 1;
        int WEEKDAY = 2;
        int WEEKEND = 3;
    }

    public interface AlarmStatus {
        int CLOSE = 0;
        int OPEN = 1;
    }

    public interface AlarmCacheStatus {
        int NO = 0;
        int YES = 1;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(Integer cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(Long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public Long getExactTime() {
        return exactTime;
    }

    public void setExactTime(Long exactTime) {
        this.exactTime = exactTime;
    }

    @Override
    public String toString() {
        return "AlarmRemindEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", status=" + status +
                ", cacheStatus=" + cacheStatus +
                ", type=" + type +
                ", alarmTime=" + alarmTime +
                ", exactTime=" + exactTime +
                '}';
    }
}
