/*
 * Carries one notification message record: its type and text, the sending doctor's id, name, icon
 * and phone, the patient id, a wristband time period with start and end times, the creation time,
 * a read flag and a status. Two boolean fields sit beside the message data and hold list UI state:
 * whether the row's checkbox is shown and whether it is checked. All fields are public, with plain
 * getters and setters, and none of them is validated.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

public class MsgEntity extends Entity implements Serializable{

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * earlier serialized copies unreadable.
	 */
	public static final long serialVersionUID = -6285995760798903898L;
	public int id;                                   //消息ID
	public int notifyType;                    //消息类型
	public String content;             //消息内容
	public String doctorId;          //医生ID
	public String name;                  //医生姓名
	public String logo;                      //图标
	public String phone;                 //电话
	public String patientId;        //患者ID
	public String timeType;          //手环时间段
	public String startTime;         //开始时间
	public String endTime;           //结束时间
	public String createTime;       //消息生成时间
	/**
	 * Read state is an int, not a boolean, and this class accepts any value for it.
	 */
	public int isRead;                //是否已读
	public int status;                  //消息状态
	/**
	 * Both UI flags default to false, so a newly built message starts unchecked with its checkbox
	 * hidden.
	 */
	public boolean isCheck;   //CheckBox 是否选中
	public boolean isVisibleCheckBox;   //CheckBox 是否显示

	public MsgEntity() {
	}


	/**
	 * Sets only the type. Every other field keeps its default, so id, isRead and status are 0 and
	 * all strings are null.
	 */
	public MsgEntity(int notifyType) {
		super();
		this.notifyType = notifyType;
	}


	public MsgEntity(int id, int notifyType, String content, String doctorId,
			String name, String logo, String phone, String patientId,
			String timeType, String startTime, String endTime,
			String createTime, int isRead, int status, boolean isCheck, boolean isVisibleCheckBox) {
		super();
		this.id = id;
		this.notifyType = notifyType;
		this.content = content;
		this.doctorId = doctorId;
		this.name = name;
		this.logo = logo;
		this.phone = phone;
		this.patientId = patientId;
		this.timeType = timeType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.createTime = createTime;
		this.isRead = isRead;
		this.status = status;
		this.isCheck = isCheck;
		this.isVisibleCheckBox = isVisibleCheckBox;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public int getIsRead() {
		return isRead;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}

	public int getNotifyType() {
		return notifyType;
	}

	public String getPatientId() {
		return patientId;
	}
	public String getPhone() {
		return phone;
	}
	public String getStartTime() {
		return startTime;
	}
	public int getStatus() {
		return status;
	}
	public String getTimeType() {
		return timeType;
	}

	/**
	 * The accessor is named isCheck() and the setter setCheck(), so JavaBeans-style tools see a
	 * property called check, while the field itself is named isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}


	/**
	 * By the same naming rule, bean-style tools expose this flag as a property called
	 * visibleCheckBox.
	 */
	public boolean isVisibleCheckBox() {
		return isVisibleCheckBox;
	}


	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}


	public void setLogo(String logo) {
		this.logo = logo;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}


	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}


	public void setVisibleCheckBox(boolean isVisibleCheckBox) {
		this.isVisibleCheckBox = isVisibleCheckBox;
	}


	/**
	 * Prints every field, including the doctor's phone number, so any log of this object carries
	 * that number.
	 */
	@Override
	public String toString() {
		return "MsgEntity{id=" + id + ", notifyType=" + notifyType
				+ ", content='" + content + "', doctorId='" + doctorId
				+ "', name='" + name + "', logo='" + logo + "', phone='" + phone
				+ "', patientId='" + patientId + "', timeType='" + timeType
				+ "', startTime='" + startTime + "', endTime='" + endTime
				+ "', createTime='" + createTime + "', isRead=" + isRead
				+ ", status=" + status + ", isCheck=" + isCheck
				+ ", isVisibleCheckBox=" + isVisibleCheckBox + "}";
	}

	
	
}
