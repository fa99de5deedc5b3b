/*
 * Minimal TypeWithArguments that carries only its type arguments.
 */
package app.reflect;

import java.lang.reflect.Type;

public class TypeArgumentsImpl implements TypeWithArguments {
    public final Type[] typeArguments;

    public TypeArgumentsImpl(Class rawType, Type[] typeArguments) {
        // Null becomes an empty array, so getActualTypeArguments never returns null; a non-null
        // array is stored and returned as passed.
        this.typeArguments = typeArguments != null ? typeArguments : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return this.typeArguments;
    }
}
