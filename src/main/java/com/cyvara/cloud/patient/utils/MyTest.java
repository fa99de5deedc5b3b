/*
 * Exercises Java reflection on generic types with Gson's TypeToken and prints results to the
 * console. getT inspects type arguments, wildcard bounds and a generic method's return type. test1
 * serializes a BaseBean with Gson, and test2 calls a getT method reflectively and prints the
 * runtime class of its result.
 */
package com.cyvara.cloud.patient.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

public class MyTest {
	public Type getParameterUpperBound(int index, ParameterizedType type) {
		Type[] types = type.getActualTypeArguments();
		// Rejects an index outside the type argument array and puts the valid range in the
		// message.
		if (index < 0 || index >= types.length) {
			throw new IllegalArgumentException("Index " + index
					+ " not in range [0," + types.length + ") for " + type);
		}
		Type paramType = types[index];
		// A wildcard yields its first upper bound: List<? extends CharSequence> at index 0 gives
		// CharSequence, and an unbounded ? gives Object.
		if (paramType instanceof WildcardType) {
			return ((WildcardType) paramType).getUpperBounds()[0];
		}
		return paramType;
	}

	public void getT() {
		// The anonymous subclass keeps List<String> in its generic superclass, which lets
		// TypeToken.getType return a ParameterizedType to cast here.
		TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
		};
		ParameterizedType pTpe = (ParameterizedType) typeToken.getType();

		getParameterUpperBound(0, pTpe);

		Type exType = getParameterUpperBound(0, pTpe);

		Class<?> rawType = Utils.getRawType(pTpe);

		boolean gui = false;

		try {
			MyTestClass<String> cls = new MyTestClass<String>();
			// The lookup passes Object.class for the T parameter because T erases to Object.
			// getGenericReturnType then gives the type variable T rather than Object.class, so gui
			// ends up false.
			Method method = cls.getClass().getDeclaredMethod("method",
					Object.class, String.class);
			Type type = method.getGenericReturnType();

			gui = Object.class.equals(type);

			cls.method(new String(), new String());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		TypeToken<String[]> typeTokenArray = new TypeToken<String[]>() {
		};
		Class<?> rawTypeArray = Utils.getRawType(typeTokenArray.getType());
		rawTypeArray.equals(String[].class);
		TypeToken<List<? extends CharSequence>> typeTokenT = new TypeToken<List<? extends CharSequence>>() {
		};
		Type typeT = null;
		typeT = ((ParameterizedType) typeTokenT.getType())
				.getActualTypeArguments()[0];
		Class<?> rawTypeT = Utils.getRawType(typeT);
		rawTypeT.equals(CharSequence.class);
		TypeToken<List<? extends List<String>>> typeTokenL = new TypeToken<List<? extends List<String>>>() {
		};
		Type typeL = null;
		typeL = ((ParameterizedType) typeTokenL.getType())
				.getActualTypeArguments()[0];
		Class<?> rawTypeL = Utils.getRawType(typeL);
		rawTypeL.equals(List.class);

		rawType.equals(Integer.class);

		System.err.println("哈哈：" + exType + "；" + exType + gui);
	}

	public void test1() {
		BaseBean<String> bb = new BaseBean<String>();
		BaseBean<String> bb1 = new BaseBean<String>();
		BaseBean<String> bb2 = new BaseBean<String>();
		bb.setValue("中国");
		bb1.setValue("美国");

		List<BaseBean<String>> list = new ArrayList<>();
		list.add(bb);
		list.add(bb1);

		Gson gs = new Gson();
		String json = gs.toJson(bb);

		Type type = new TypeToken<BaseBean<String>>() {
		}.getType();
		System.out.println("json=" + bb2.getGenericsType(String.class));

		bb2.fromJsonArray(json);

		System.out.println("结果="
				+ ((ParameterizedType) type).getActualTypeArguments()[0]);
	}

	public void test2() {
		try {
			MyTestGenerics<String> genericsObject = new MyTestGenerics<String>();

			Method method = genericsObject.getClass().getDeclaredMethod("getT");
			Object objValue = method.invoke(genericsObject);//调用对象的此方法返回的东西
			// If getT returned null, getClass throws NullPointerException, which the catch below
			// prints.
			Class<? extends Object> cls_value = objValue.getClass();// 返回值的运行时类型
			String typeName = cls_value.getName();
			System.err.println("类：" + typeName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
