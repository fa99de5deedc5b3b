/*
 * Holds one user's profile and login state: identifiers, contact and profile fields, the hospital
 * link, tokens, login flags and time, permissions, alarm reminders and a linked
 * BluetoothDeviceEntity. The full constructor, the setters and direct field access all write the
 * same public fields with no checks. Any rule about which fields must agree lives in the calling
 * code. Yes/no style flags are ints rather than booleans, so callers compare them as numbers.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description 用户信息实体类
 */
public class UserEntity extends Entity implements Serializable {

    public static final long serialVersionUID = -2321305482524686731L;

    /**
     * An Integer, unlike the int fields below, so it can be null, and unboxing a null id into an
     * int throws NullPointerException.
     */
    public Integer id;//用户ID
    /**
     * A String kept apart from id and userId, and nothing in this class links the three.
     */
    public String hisId;
    public String phone;//手机号
    /**
     * A String while id is an Integer, and nothing here keeps the two in step.
     */
    public String userId;
    public String password;//密码
    /**
     * accessToken and refreshToken can be replaced one at a time through their setters, and
     * nothing here checks that they belong to the same login.
     */
    public String accessToken;//token
    public String refreshToken;//刷新token
    public String name;//昵称
    public String qrCode;//二维码
    /**
     * An int code with no range check here, and it reads 0 when never set.
     */
    public int gender;//性别
    /**
     * Kept as a String, not a parsed date, so its format is whatever the source supplied.
     */
    public String birthday;//生日
    public String logo;//头像
    /**
     * hosId and hosName are set separately, so changing one never updates the other.
     */
    public int hosId;//所属医院id
    public String hosName;//所属医院
    public String invitationCode;//邀请码

    /**
     * These three flags are ints and read 0 when never set.
     */
    public int isAgreePrivacyPolicy;
    public int isRememberPwd;
    public int isAttention;

    /**
     * A long that reads 0 until set. Its unit is not fixed by this class.
     */
    public long loginTime;//登录时间
    public int isAutoLogin;//是否自动登录

    /**
     * Null unless assigned, so a lookup such as contains needs a null guard first.
     */
    public List<String> permissions;//权限
    public List<AlarmRemindEntity> alarmList;
    /**
     * Stored and returned by reference, so edits made through getDevInfo change this user's copy.
     */
    public BluetoothDeviceEntity devInfo;//蓝牙设备信息

    /**
     * Leaves id and every reference field null and every int or long field at 0.
     */
    public UserEntity() {
    }

    /**
     * Takes all 23 fields in declaration order. Many neighbouring parameters share a type, several
     * Strings and several ints, so swapped arguments compile without error.
     */
    public UserEntity(Integer id, String hisId, String phone, String userId, String password, String accessToken, String refreshToken, String name, String qrCode, int gender, String birthday, String logo, int hosId, String hosName, String invitationCode, int isAgreePrivacyPolicy, int isRememberPwd, int isAttention, long loginTime, int isAutoLogin, List<String> permissions, List<AlarmRemindEntity> alarmList, BluetoothDeviceEntity devInfo) {
        this.id = id;
        this.hisId = hisId;
        this.phone = phone;
        this.userId = userId;
        this.password = password;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.name = name;
        this.qrCode = qrCode;
        this.gender = gender;
        this.birthday = birthday;
        this.logo = logo;
        this.hosId = hosId;
        this.hosName = hosName;
        this.invitationCode = invitationCode;
        this.isAgreePrivacyPolicy = isAgreePrivacyPolicy;
        this.isRememberPwd = isRememberPwd;
        this.isAttention = isAttention;
        this.loginTime = loginTime;
        this.isAutoLogin = isAutoLogin;
        // The two lists and devInfo are stored as given, not copied.
        this.permissions = permissions;
        this.alarmList = alarmList;
        this.devInfo = devInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<AlarmRemindEntity> getAlarmList() {
        return alarmList;
    }

    public String getBirthday() {
        return birthday;
    }

    public BluetoothDeviceEntity getDevInfo() {
        return devInfo;
    }

    public int getGender() {
        return gender;
    }

    public String getHisId() {
        return hisId;
    }

    public int getHosId() {
        return hosId;
    }

    public String getHosName() {
        return hosName;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Integer getId() {
        return id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getIsAgreePrivacyPolicy() {
        return isAgreePrivacyPolicy;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getIsAutoLogin() {
        return isAutoLogin;
    }

    public int getIsRememberPwd() {
        return isRememberPwd;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getPhone() {
        return phone;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAlarmList(List<AlarmRemindEntity> alarmList) {
        this.alarmList = alarmList;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDevInfo(BluetoothDeviceEntity devInfo) {
        this.devInfo = devInfo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHisId(String hisId) {
        this.hisId = hisId;
    }

    public void setHosId(int hosId) {
        this.hosId = hosId;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setIsAgreePrivacyPolicy(int isAgreePrivacyPolicy) {
        this.isAgreePrivacyPolicy = isAgreePrivacyPolicy;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsAutoLogin(int isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public void setIsRememberPwd(int isRememberPwd) {
        this.isRememberPwd = isRememberPwd;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds the text from every field in declaration order. String fields are wrapped in single
     * quotes, and the lists and devInfo appear through their own toString.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "id=" + id +
                ", hisId='" + hisId + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", name='" + name + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", logo='" + logo + '\'' +
                ", hosId=" + hosId +
                ", hosName='" + hosName + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", isAgreePrivacyPolicy=" + isAgreePrivacyPolicy +
                ", isRememberPwd=" + isRememberPwd +
                ", isAttention=" + isAttention +
                ", loginTime=" + loginTime +
                ", isAutoLogin=" + isAutoLogin +
                ", permissions=" + permissions +
                ", alarmList=" + alarmList +
                ", devInfo=" + devInfo +
                '}';
    }
}
