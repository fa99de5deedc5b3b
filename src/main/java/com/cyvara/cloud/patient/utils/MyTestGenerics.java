/*
 * Holds one public value of type T and returns it from getT.
 */
package com.cyvara.cloud.patient.utils;

public class MyTestGenerics<T> {

	public T t;

	public T getT() {
		return t;
	}
}
