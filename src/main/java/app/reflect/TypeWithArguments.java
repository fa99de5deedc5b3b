/*
 * A Type that exposes its actual type arguments.
 */
package app.reflect;

import java.lang.reflect.Type;

public interface TypeWithArguments extends Type {
    Type[] getActualTypeArguments();
}
