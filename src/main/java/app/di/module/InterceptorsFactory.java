package app.di.module;

import app.di.scope.c;

import java.util.List;

import net.http.u;

/**
 * Has no cache: every get() calls the module, which reads BaseApplication.getInterceptors() again.
 */
public final class InterceptorsFactory implements i.b.b<List<u>> {
    public final AppModule module;

    public InterceptorsFactory(AppModule module) {
        this.module = module;
    }

    public static InterceptorsFactory create(AppModule module) {
        return new InterceptorsFactory(module);
    }

    /**
     * The message passed along names the rule that the list must not be null.
     */
    public static List<u> proxyProvideInterceptors(AppModule instance) {
        return c.a(
                instance.provideInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public List<u> get() {
        // Whatever list is returned is handed on as is; nothing is copied here.
        List<u> provideInterceptorsResult = proxyProvideInterceptors(module);
        return provideInterceptorsResult;
    }
}
