/*
 * Dagger module that hands the LoadingView2 passed at construction to a BroadcastReceiverScope
 * component, which reuses it for its life.
 */
package app.di.module;

import app.mvp.view.LoadingView2;

import com.weltario.lbaseframework.di.scope.BroadcastReceiverScope;

import dagger.Module;
import dagger.Provides;

@Module
public class BroadcastReceiverModule {
    public LoadingView2 activity;

    public BroadcastReceiverModule(LoadingView2 activity) {
        this.activity = activity;
    }

    @Provides
    @BroadcastReceiverScope
    public LoadingView2 provideActivity() {
        return activity;
    }
}
