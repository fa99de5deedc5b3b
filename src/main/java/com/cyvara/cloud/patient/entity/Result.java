/*
 * Wraps a response as a status code, a message and a typed payload, and can report the runtime
 * classes of that payload. getGenericTypes follows the first element of each nested ArrayList in
 * the payload and returns a pair: the container class and the innermost element class. A
 * ResultPageTemp payload is handed to that class's own walk over its lists.
 */
package com.cyvara.cloud.patient.entity;

import com.weltario.lbaseframework.entity.BaseEntity;
import com.cyvara.cloud.patient.utils.Utils;

import app.reflect.TypeArgumentsImpl;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Result<T> extends BaseEntity implements Serializable {

	public static final long serialVersionUID = -8506953086231916666L;

	public int code;
	public String msg;
	public T data;
	public Result() {
	}
	public Result(int code, String msg, T data) {
		super();
		this.code = code;
		this.msg = msg;
		this.data = data;
	}
	public int getCode() {
		return code;
	}

	public T getData() {
		return data;
	}
	// 递归取出 data 的类型链，ResultPageTemp 由其自身给出
	public Type[] getGenericTypes() {
		// Worked case: data is an ArrayList holding one MsgEntity, which gives {ArrayList.class,
		// MsgEntity.class}. An empty ArrayList gives {Result.class, ArrayList.class}, and null
		// data gives null.
		Type[] types = getGenericTypes2(Result.class, data);
		// Testing types for null first matters: a non-null result means data was non-null, so
		// data.getClass() cannot throw here.
		if (types != null && ResultPageTemp.class.equals(data.getClass())) {
			types = ((ResultPageTemp)data).getGenericTypes();
		}
		return types;
	}

	/**
	 * Builds a TypeArgumentsImpl from clazz and the object's class and takes the first actual type
	 * argument. It recurses into the first element while that argument's raw type, as
	 * Utils.getRawType reports it, is ArrayList or List. An empty list stops at {clazz, argument},
	 * and a null object gives null.
	 */
	public static Type[] getGenericTypes(Class<?> clazz, Object object) {
		if (object == null)
			return null;
		Class<?> objectClass = object.getClass();
		Type[] actualTypeArguments = new TypeArgumentsImpl(clazz, new Class[]{objectClass}).getActualTypeArguments();
		if (actualTypeArguments == null)
			return null;
		Type type = actualTypeArguments[0];
		Type[] types = new Type[]{clazz, type};
		Class<?> clazz2 = Utils.getRawType(type);
		if (ArrayList.class.equals(clazz2)) {
			ArrayList<?> list = (ArrayList<?>) object;
			if (list.isEmpty()) {
				return types;
			} else {
				return getGenericTypes(ArrayList.class, list.get(0));
			}
		} else if (List.class.equals(clazz2)) {
			List<?> list = (List<?>) object;
			if (list.isEmpty()) {
				return types;
			} else {
				return getGenericTypes(List.class, list.get(0));
			}
		} else {
			return types;
		}
	}
	
	public static Type[] getGenericTypes2(Class<?> clazz, Object object) {
		if (object == null)
			return null;
		Class<?> objectClass = object.getClass();
		Type[] types = new Type[]{clazz, objectClass};
		if (ArrayList.class.equals(objectClass)) {
			ArrayList<?> list = (ArrayList<?>) object;
			if (list.isEmpty()) {
				return types;
			} else {
				return getGenericTypes2(ArrayList.class, list.get(0));
			}
		} else if (List.class.equals(objectClass)) {
			List<?> list = (List<?>) object;
			if (list.isEmpty()) {
				return types;
			} else {
				return getGenericTypes2(List.class, list.get(0));
			}
		} else {
			return types;
		}
	}

	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(T data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "Result [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}

}
