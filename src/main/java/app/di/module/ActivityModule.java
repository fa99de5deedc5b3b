/*
 * Dagger module for activity scope that hands out the LoadingView2 given at construction and a new
 * ScreenBroadcastReceiver, each reused by an ActivityScope component for its life.
 */
package app.di.module;

import app.mvp.view.LoadingView2;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    public LoadingView2 activity;

    /**
     * A null view is stored without a check; ActivityProvideFactory throws only when that view is
     * requested.
     */
    public ActivityModule(LoadingView2 activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    public LoadingView2 provideActivity() {
        return activity;
    }

    @Provides
    @ActivityScope
    public ScreenBroadcastReceiver provideScreenReceiver() {
        return new ScreenBroadcastReceiver();
    }

}
