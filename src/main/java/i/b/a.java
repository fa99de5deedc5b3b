/*
 * Caches the first result of a wrapped provider's get(). Field b holds either that value or the
 * sentinel c_3, and double-checked locking on this object keeps concurrent callers to one
 * computation, after which the provider field is cleared.
 */
package i.b;

public final class a implements j.a.a {
    public static final Object c_3 = new Object();
    public volatile j.a.a a;
    public volatile Object b = c_3;

    public a(j.a.a provider) {
        this.a = provider;
    }

    public static <P extends j.a.a<T>,T> j.a.a<T> a(P provider) {
        c.a(provider);
        // An instance of this class is returned as is, so a provider is never wrapped twice.
        if(provider instanceof a){
            return provider;
        }else{
            return new a(provider);
        }
    }

    public static Object a(Object currentValue, Object instance) {
        boolean currentValueExists = currentValue != (c_3);
        // If the wrapped get() re-enters this get() on the same thread, the inner call stores X in
        // b; the outer result Y must be that same X, or this throws.
        if (currentValueExists && currentValue != instance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning"
                            + " different results: "
                            + currentValue
                            + " & "
                            + instance
                            + ". This is likely due to a circular dependency.");
        }
        return instance;
    }

    @Override
    public Object get() {
        Object value = b;
        if(value == c_3){
            synchronized (this) {
                value = b;
                if(value == c_3){
                    Object instance = a.get();
                    b = value = a(b, instance);
                    a = null;
                }
            }
        }
        return value;
    }
}
