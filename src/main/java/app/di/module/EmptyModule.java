/*
 * Declares a Dagger module that contributes no bindings to any component.
 */
package app.di.module;

import dagger.Module;

@Module
public class EmptyModule {
}
