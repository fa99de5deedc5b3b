/*
 * Maps any reflection Type to a Class by recursing through its kinds; arrays of generic types
 * become array classes of the erased component.
 */
package com.cyvara.cloud.patient.utils;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public class Utils {

    /**
     * The class a type erases to, e.g. List for List&lt;String&gt;.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the erased component yields the array class, so
            // List<String>[] gives List[].
            return Array.newInstance(getRawType(component), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // A type variable always maps to Object; its bounds are not used.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // A wildcard uses its first upper bound, so ? extends Number gives Number and ? super
            // Integer gives Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }
}
