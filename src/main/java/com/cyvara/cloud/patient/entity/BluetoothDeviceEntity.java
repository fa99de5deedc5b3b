/*
 * Describes one bound Bluetooth device and its link state. It holds identity fields (id, name,
 * product name, MAC, SN, logo), the owning user, hospital and user number, the bind time as text,
 * two int state codes and a boolean connection flag. The state codes take their values from the
 * nested interfaces DeviceUseStatus and BluetoothSearchState. IsBleDevice is declared here, but no
 * field of this class refers to it. The setters do no checking, so any int or string can be
 * stored.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

/**
 * @ FileName: BluetoothDeviceEntity.java
 * @ Description:   蓝牙设备实体类
 */

public class BluetoothDeviceEntity extends Entity implements Serializable {

    public static final long serialVersionUID = 3445323643763759735L;
    public int id; // 设备ID
    public String name; // 设备名称
    public String productName; // 设备产品名称
    public String mac; // 设备MAC地址
    public String sn; // 设备SN
    public String logo; // 设备LOGO
    public String userId; // 用户ID
    public int hosId; // 医院ID
    public int userNum; // 用户序号
    public String bindTime; // 绑定时间
    /**
     * With the no-argument constructor, useStatus stays at Java's default of 0, which equals
     * DeviceUseStatus.UN_USE.
     */
    public int useStatus; // 设备使用状态,（0：未使用；1：使用中；2：未知）
    /**
     * This initializer runs before every constructor body, so a new device starts at
     * BluetoothSearchState.STOPPED (0). The full constructor then overwrites it with its
     * connectState argument.
     */
    public int connectState = BluetoothSearchState.STOPPED; // 设备连接状态,（0：未连接，1：连接中，2：已连接）
    /**
     * This flag is stored apart from connectState, and no method here keeps the two in step. A
     * caller that changes one must update the other itself.
     */
    public boolean isConnectingOrConnected; // 是否已连接成功

    public BluetoothDeviceEntity() {
    }

    public BluetoothDeviceEntity(int id, String name, String productName, String mac, String sn, String logo, String userId, int hosId, int userNum, String bindTime, int useStatus, int connectState, boolean isConnectingOrConnected) {
        this.id = id;
        this.name = name;
        this.productName = productName;
        this.mac = mac;
        this.sn = sn;
        this.logo = logo;
        this.userId = userId;
        this.hosId = hosId;
        this.userNum = userNum;
        this.bindTime = bindTime;
        this.useStatus = useStatus;
        this.connectState = connectState;
        this.isConnectingOrConnected = isConnectingOrConnected;
    }

    /**
     * @interface: DeviceUseStatus
     * @description：设备使用状态
     **/
    public interface DeviceUseStatus {
        int UN_USE = 0; // 未使用
        int USE = 1; // 使用中
        int UNKNOWN = 2; // 未知
    }

    /**
     * @interface: IsBleDevice
     * @description：是否是蓝牙设备
     **/
    public interface IsBleDevice {
        int NO = 0; // 不是蓝牙设备
        int YES = 1; // 蓝牙设备
    }

    /**
     * @interface: BluetoothSearchState
     * @description：蓝牙搜索状态
     **/
    public interface BluetoothSearchState {
        /**
         * These three codes are the values compared against connectState. The field's initializer
         * uses STOPPED.
         */
        int STOPPED = 0; // 未连接（未搜索）
        int SEARCHING = 1; // 正在连接中（正在搜索）
        int OTHER = 2; // 已连接
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHosId() {
        return hosId;
    }

    public void setHosId(int hosId) {
        this.hosId = hosId;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    /**
     * JavaBeans introspection pairs this getter with setConnectingOrConnected as a property named
     * connectingOrConnected, while the field is named isConnectingOrConnected. Tools that map by
     * field name will therefore use a different key from tools that map by accessor.
     */
    public boolean isConnectingOrConnected() {
        return isConnectingOrConnected;
    }

    public void setConnectingOrConnected(boolean connectingOrConnected) {
        isConnectingOrConnected = connectingOrConnected;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, quoting the string fields, which gives a full
        // snapshot for logging.
        return "BluetoothDeviceEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", productName='" + productName + '\'' +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", logo='" + logo + '\'' +
                ", userId='" + userId + '\'' +
                ", hosId=" + hosId +
                ", userNum=" + userNum +
                ", bindTime='" + bindTime + '\'' +
                ", useStatus=" + useStatus +
                ", connectState=" + connectState +
                ", isConnectingOrConnected=" + isConnectingOrConnected +
                '}';
    }
}
