/*
 * Wraps one value of type T so that Gson can map it to and from a JSON object with a "value"
 * field. fromJsonArray returns a newly parsed BaseBean and does not fill this one. getGenericsType
 * returns the first type argument of a type that TypeArgumentsImpl builds from BaseBean and the
 * given class.
 */
package com.cyvara.cloud.patient.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.reflect.TypeArgumentsImpl;

import java.lang.reflect.Type;

public class BaseBean<T> {

    public T value;

    public BaseBean() {
    }

    public BaseBean(T value) {
        this.value = value;
    }

    public BaseBean<T> fromJsonArray(String json) {
        BaseBean<T> result = new Gson().fromJson(json, new
                TypeToken<BaseBean<T>>() {
                }.getType());
        return result;
    }


    /**
     * 拿到json内value内的泛型数据类型
     */
    public Type getGenericsType(Class<T> type) {
        return new TypeArgumentsImpl(BaseBean.class,
                new Type[]{type}).getActualTypeArguments()[0];
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "value=" + value +
                '}';
    }
}
