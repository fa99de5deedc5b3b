/*
 * Holds one monitoring time window as a mutable value object: a name, a time scope, start and end
 * times kept as unparsed strings, a lower and upper value bound, a priority and a meal time type.
 * Every field is public and also has a getter and setter, so both paths change the same state, and
 * nothing here validates or orders the values.
 */
package com.cyvara.cloud.patient.entity;

public class MonitorTimeEntity extends Entity {
	/**
	 * When instances are serialized, Java compares this value on read, so changing it makes
	 * earlier serialized copies unreadable.
	 */
	public static final long serialVersionUID = 7809233309347571401L;
	public int id;
	public String name;
	public String timeScope;
	public String startTime;
	public String endTime;
	/**
	 * No check keeps valueDown at or below valueUp, and both start at 0.0 with the no-argument
	 * constructor.
	 */
	public float valueDown;
	public float valueUp;
	/**
	 * Boxed, unlike the other numbers, so it can be null: the no-argument constructor leaves it
	 * null while id and mealTimeType start at 0.
	 */
	public Integer priority;
	public int mealTimeType;
	public MonitorTimeEntity() {
	}
	public MonitorTimeEntity(int id, String name, String timeScope,
			String startTime, String endTime, float valueDown, float valueUp,
			Integer priority,int mealTimeType) {
		super();
		this.id = id;
		this.name = name;
		this.timeScope = timeScope;
		this.startTime = startTime;
		this.endTime = endTime;
		this.valueDown = valueDown;
		this.valueUp = valueUp;
		this.priority = priority;
		this.mealTimeType = mealTimeType;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public int getMealTimeType() {
		return mealTimeType;
	}
	public String getName() {
		return name;
	}
	public Integer getPriority() {
		return priority;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getTimeScope() {
		return timeScope;
	}
	public float getValueDown() {
		return valueDown;
	}
	public float getValueUp() {
		return valueUp;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMealTimeType(int mealTimeType) {
		this.mealTimeType = mealTimeType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTimeScope(String timeScope) {
		this.timeScope = timeScope;
	}
	public void setValueDown(float valueDown) {
		this.valueDown = valueDown;
	}
	public void setValueUp(float valueUp) {
		this.valueUp = valueUp;
	}
	@Override
	public String toString() {
		return "MonitorTimeEntity{id=" + id + ", name='" + name
				+ "', timeScope='" + timeScope + "', startTime='" + startTime
				+ "', endTime='" + endTime + "', valueDown=" + valueDown
				+ ", valueUp=" + valueUp + ", priority=" + priority
				+ ", mealTimeType=" + mealTimeType + "}";
	}
	
}
