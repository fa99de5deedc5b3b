/*
 * Resolves a Class from the runtime type name of a varargs array and stores it in clazz at
 * construction; method simply returns its first argument.
 */
package com.cyvara.cloud.patient.utils;

public class MyTestClass<T> {

	public Class<?> clazz = howToClass();

	// 通过可变参数数组的类型名推断元素类型
	private <T> Class<?> howToClass(T... args) {
		String typeClass = "[Ljava.lang.Object;";

		if (args != null) {
			typeClass = args.getClass().getName();
		}

		StringBuffer clazz = new StringBuffer();

		// Called without arguments the array is an Object[], so "[Ljava.lang.Object;" loses "[L"
		// and ";" to give java.lang.Object.
		for (int i = 2; i < typeClass.length() - 1; i++) {
			clazz.append(typeClass.charAt(i));
		}

		String className = clazz.toString();
		Class<?> cls = null;

		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			System.err.println(e.getMessage());
		}
		return cls;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public T method(T arg, String arg1) {
		return arg;
	}
}
