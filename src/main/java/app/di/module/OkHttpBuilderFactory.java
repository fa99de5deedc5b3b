package app.di.module;

import app.di.scope.c;

import net.http.x;

/**
 * Has no cache: every get() runs provideClientBuilder, which makes a new builder.
 */
public final class OkHttpBuilderFactory implements i.b.b<x.b> {
    public final AppModule module;

    public OkHttpBuilderFactory(AppModule module) {
        this.module = module;
    }

    public static OkHttpBuilderFactory create(AppModule module) {
        return new OkHttpBuilderFactory(module);
    }

    /**
     * The new builder passes through c.a with the non-null message.
     */
    public static x.b proxyProvideClientBuilder(AppModule instance) {
        return c.a(
                instance.provideClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public x.b get() {
        // Two calls give two separate builders; sharing one comes only from how the component
        // wraps this factory.
        x.b provideClientBuilderResult = proxyProvideClientBuilder(module);
        return provideClientBuilderResult;
    }
}
