package app.di.module;

import app.mvp.view.LoadingView2;

import app.di.scope.c;

/**
 * Has no cache: each get() returns the view stored in the module at call time.
 */
public final class ActivityProvideFactory implements i.b.b<LoadingView2> {
    public final ActivityModule module;

    public ActivityProvideFactory(ActivityModule module) {
        this.module = module;
    }

    public static ActivityProvideFactory create(ActivityModule module) {
        return new ActivityProvideFactory(module);
    }

    /**
     * The stored view passes through c.a with the non-null message before it is returned.
     */
    public static LoadingView2 proxyProvideActivity(ActivityModule instance) {
        return c.a(
                instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LoadingView2 get() {
        LoadingView2 provideActivityResult = proxyProvideActivity(module);
        return provideActivityResult;
    }
}
