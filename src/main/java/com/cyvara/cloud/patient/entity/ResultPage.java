/*
 * Holds one page of results (a total, a unit and the item list) and builds it from JSON with Gson.
 * The parameterized type is assembled at runtime, because a Class object alone cannot express
 * ResultPage<T> under Java's type erasure.
 */
package com.cyvara.cloud.patient.entity;

import com.google.gson.Gson;
import com.weltario.lbaseframework.entity.BaseEntity;

import app.reflect.TypeArgumentsImpl;

import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ResultPage<T> extends BaseEntity implements Serializable {
	public static final long serialVersionUID = -6582348945806877041L;
	public int total;
	public int unit;
	public List<T> lists;
	public ResultPage() {
	}
	public ResultPage(int total, int unit, List<T> lists) {
		super();
		this.total = total;
		this.unit = unit;
		this.lists = lists;
	}
	public static <T> ResultPage<List<T>> fromJsonArray(Reader in, Class<T> clazz) {
		// The item type is List<clazz>, so lists becomes a list of lists, and each JSON element of
		// lists must itself be an array.
		Type type = new TypeArgumentsImpl(ResultPage.class, new Type[]{new TypeArgumentsImpl(List.class, new Class[]{clazz})});
		// Gson returns null when the reader holds no JSON and throws on malformed input. The
		// reader is not closed here, so the caller must close it.
		return new Gson().fromJson(in, type);
	}
	public static <T> ResultPage<T> fromJsonObject(Reader in, Class<T> clazz) {
		Type type = new TypeArgumentsImpl(ResultPage.class, new Class[]{clazz});
		return new Gson().fromJson(in, type);
	}
	public List<T> getLists() {
		return lists;
	}
	public int getTotal() {
		return total;
	}
	public int getUnit() {
		return unit;
	}
	public void setLists(List<T> lists) {
		this.lists = lists;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setUnit(int unit) {
		this.unit = unit;
	}
	@Override
	public String toString() {
		return "ResultPage{total=" + total + ", unit=" + unit + ", lists="
				+ lists + "}";
	}

	
}
