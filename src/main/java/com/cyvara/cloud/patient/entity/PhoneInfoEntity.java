/*
 * Gathers a snapshot of an Android device and the app on it into one flat record. It holds the app
 * name, version and user id, the SDK level, telephony identifiers (two IMEI values, IMSI, phone
 * number, SIM serial, operator code, operator name and country), the WLAN and Bluetooth MAC
 * addresses, and build properties such as board, brand, CPU ABIs, model and serial. Every value is
 * a String, so numbers and missing values arrive as whatever text or null the caller supplies. No
 * member here reads the device itself: the class only stores what it is given, through the
 * constructor, the setters or the public fields.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class PhoneInfoEntity extends Entity implements Serializable {

	/**
	 * Java serialization compares this value on read, so changing it makes previously serialized
	 * instances unreadable.
	 */
	public static final long serialVersionUID = -3669199696723214439L;

	/**
	 * App-side values: which app and version produced the record and for which user.
	 */
	public String appName;
	public String appVersion;
	public String userId;
	/**
	 * Held as text, so convert it before any numeric comparison; as strings, "9" sorts after "10".
	 */
	public String androidSdk;

	/**
	 * Telephony identifiers for the handset and its SIM. imei2 is a separate field and stays null
	 * unless it is set.
	 */
	public String imei;
	public String imei2;
	public String imsi;
	public String line1Number;
	public String simSerialNumber;
	public String simOperator;
	public String simOperatorName;
	public String simCountryIso;

	/**
	 * Hardware addresses of the wireless interfaces, kept as plain strings with no format check.
	 */
	public String wlanMac;
	public String bleMac;

	/**
	 * Build properties describing the hardware and firmware.
	 */
	public String board;
	public String brand;
	public String cpuABI;
	public String cpuABI2;
	public String device;
	public String display;
	public String fingerprint;
	public String hardware;
	public String labelId;
	public String manufacturer;
	public String model;
	public String product;
	public String serial;
	/**
	 * Includes every field, so the IMEI, IMSI, phone number, SIM serial and MAC addresses all
	 * appear wherever this object is logged or printed.
	 */
	@Override
	public String toString() {
		return "PhoneInfoEntity{appName='" + appName + "', appVersion='"
				+ appVersion + "', userId='" + userId + "', androidSdk='"
				+ androidSdk + "', imei='" + imei + "', imei2='" + imei2
				+ "', imsi='" + imsi + "', line1Number='" + line1Number
				+ "', simSerialNumber='" + simSerialNumber + "', simOperator='"
				+ simOperator + "', simOperatorName='" + simOperatorName
				+ "', simCountryIso='" + simCountryIso + "', wlanMac='" + wlanMac
				+ "', bleMac='" + bleMac + "', board='" + board + "', brand='"
				+ brand + "', cpuABI='" + cpuABI + "', cpuABI2='" + cpuABI2
				+ "', device='" + device + "', display='" + display
				+ "', fingerprint='" + fingerprint + "', hardware='" + hardware
				+ "', labelId='" + labelId + "', manufacturer='" + manufacturer
				+ "', model='" + model + "', product='" + product + "', serial='"
				+ serial + "'}";
	}
	/**
	 * Leaves every field null until it is filled through the setters or the public fields.
	 */
	public PhoneInfoEntity() {

	}

	/**
	 * Takes all 27 values positionally, in the same order as the field declarations. Because every
	 * parameter is a String, swapping two arguments still compiles and silently stores each value
	 * in the wrong field.
	 */
	public PhoneInfoEntity(String appName, String appVersion, String userId,
			String androidSdk, String imei,
			String imei2, String imsi, String line1Number,
			String simSerialNumber, String simOperator,
			String simOperatorName, String simCountryIso,
			String wlanMac, String bleMac, String board, String brand,
			String cpuABI, String cpuABI2, String device, String display, String fingerprint,
			String hardware, String labelId, String manufacturer,
			String model, String product, String serial) {
		super();
		this.appName = appName;
		this.appVersion = appVersion;
		this.userId = userId;
		this.androidSdk = androidSdk;
		this.imei = imei;
		this.imei2 = imei2;
		this.imsi = imsi;
		this.line1Number = line1Number;
		this.simSerialNumber = simSerialNumber;
		this.simOperator = simOperator;
		this.simOperatorName = simOperatorName;
		this.simCountryIso = simCountryIso;
		this.wlanMac = wlanMac;
		this.bleMac = bleMac;
		this.board = board;
		this.brand = brand;
		this.cpuABI = cpuABI;
		this.cpuABI2 = cpuABI2;
		this.device = device;
		this.display = display;
		this.fingerprint = fingerprint;
		this.hardware = hardware;
		this.labelId = labelId;
		this.manufacturer = manufacturer;
		this.model = model;
		this.product = product;
		this.serial = serial;
	}
	public String getAndroidSdk() {
		return androidSdk;
	}
	public String getAppName() {
		return appName;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public String getBleMac() {
		return bleMac;
	}
	public String getBoard() {
		return board;
	}
	public String getBrand() {
		return brand;
	}
	public String getCpuABI() {
		return cpuABI;
	}
	public String getCpuABI2() {
		return cpuABI2;
	}
	public String getDevice() {
		return device;
	}
	public String getDisplay() {
		return display;
	}
	public String getFingerprint() {
		return fingerprint;
	}
	public String getHardware() {
		return hardware;
	}
	public String getImei() {
		return imei;
	}
	public String getImei2() {
		return imei2;
	}
	public String getImsi() {
		return imsi;
	}
	public String getLabelId() {
		return labelId;
	}
	public String getLine1Number() {
		return line1Number;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public String getModel() {
		return model;
	}
	public String getProduct() {
		return product;
	}
	public String getSerial() {
		return serial;
	}
	public String getSimCountryIso() {
		return simCountryIso;
	}
	public String getSimOperator() {
		return simOperator;
	}
	public String getSimOperatorName() {
		return simOperatorName;
	}
	public String getSimSerialNumber() {
		return simSerialNumber;
	}
	public String getUserId() {
		return userId;
	}
	public String getWlanMac() {
		return wlanMac;
	}
	public void setAndroidSdk(String androidSdk) {
		this.androidSdk = androidSdk;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setBleMac(String bleMac) {
		this.bleMac = bleMac;
	}
	public void setBoard(String board) {
		this.board = board;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCpuABI(String cpuABI) {
		this.cpuABI = cpuABI;
	}
	public void setCpuABI2(String cpuABI2) {
		this.cpuABI2 = cpuABI2;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}
	public void setHardware(String hardware) {
		this.hardware = hardware;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setImei2(String imei2) {
		this.imei2 = imei2;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}
	public void setLine1Number(String line1Number) {
		this.line1Number = line1Number;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
	}
	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}
	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}
	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setWlanMac(String wlanMac) {
		this.wlanMac = wlanMac;
	}


	
}
