/*
 * Holds the summary behind a pie chart of readings: how many fell low, normal and high, the total
 * count, the average, minimum and maximum reading, and the lower and upper bound of the target
 * range. Values are stored exactly as given. Nothing here computes the total or the average or
 * checks the counts against each other.
 */
package com.cyvara.cloud.patient.entity;

import java.io.Serializable;

// 饼图实体类
public class PieChartEntity extends Entity implements Serializable{
	/**
	 * Java serialization compares this value on read, so changing it makes earlier serialized
	 * copies unreadable.
	 */
	public static final long serialVersionUID = 4219142455104025867L;
	public int lowCount;
	public int normalCount;
	public int highCount;
	/**
	 * Not derived from the three counts. With low 2, normal 5 and high 1 a consistent caller sets
	 * 8, but any value is accepted.
	 */
	public int totalCount;
	public float averageValue;
	public float minValue;
	public float maxValue;
	/**
	 * The target bounds are kept apart from minValue and maxValue, and neither pair is checked
	 * against the other or for lower not exceeding upper.
	 */
	public float targetMinValue;
	public float targetMaxValue;
	public PieChartEntity() {
	}
	public PieChartEntity(int lowCount, int normalCount, int highCount,
			int totalCount, float averageValue, float minValue, float maxValue,
			float targetMinValue, float targetMaxValue) {
		super();
		this.lowCount = lowCount;
		this.normalCount = normalCount;
		this.highCount = highCount;
		this.totalCount = totalCount;
		this.averageValue = averageValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.targetMinValue = targetMinValue;
		this.targetMaxValue = targetMaxValue;
	}
	public float getAverageValue() {
		return averageValue;
	}
	public int getHighCount() {
		return highCount;
	}
	public int getLowCount() {
		return lowCount;
	}
	public float getMaxValue() {
		return maxValue;
	}
	public float getMinValue() {
		return minValue;
	}
	public int getNormalCount() {
		return normalCount;
	}
	public float getTargetMaxValue() {
		return targetMaxValue;
	}
	public float getTargetMinValue() {
		return targetMinValue;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setAverageValue(float averageValue) {
		this.averageValue = averageValue;
	}
	public void setHighCount(int highCount) {
		this.highCount = highCount;
	}
	public void setLowCount(int lowCount) {
		this.lowCount = lowCount;
	}
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}
	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}
	public void setNormalCount(int normalCount) {
		this.normalCount = normalCount;
	}
	public void setTargetMaxValue(float targetMaxValue) {
		this.targetMaxValue = targetMaxValue;
	}
	public void setTargetMinValue(float targetMinValue) {
		this.targetMinValue = targetMinValue;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	@Override
	public String toString() {
		return "PieChartEntity{lowCount=" + lowCount + ", normalCount="
				+ normalCount + ", highCount=" + highCount + ", totalCount="
				+ totalCount + ", averageValue=" + averageValue + ", minValue="
				+ minValue + ", maxValue=" + maxValue + ", targetMinValue="
				+ targetMinValue + ", targetMaxValue=" + targetMaxValue + "}"; 
	}
	
}
