/*
 * Dagger module that hands the LoadingView2 passed at construction to a FragmentScope component,
 * which reuses it for its life.
 */
package app.di.module;

import app.mvp.view.LoadingView2;

import com.weltario.lbaseframework.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    public LoadingView2 activity;

    public FragmentModule(LoadingView2 activity) {
        this.activity = activity;
    }

    @Provides
    @FragmentScope
    public LoadingView2 provideActivity() {
        return activity;
    }
}
