/*
 * Dagger singleton component over AppModule that exposes one shared Retrofit through retrofit().
 */
package app.di.component;

import dagger.Component;

import javax.inject.Singleton;

import app.di.module.AppModule;

import retrofit2.Retrofit;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent2 {
    Retrofit retrofit();
}
