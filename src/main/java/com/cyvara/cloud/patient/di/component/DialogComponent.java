/*
 * Dialog-scoped component with no inject methods, built on AppComponent and EmptyModule.
 */
package com.cyvara.cloud.patient.di.component;

import com.weltario.lbaseframework.di.scope.DialogScope;

import dagger.Component;

import app.di.module.EmptyModule;

@DialogScope
@Component(dependencies = AppComponent.class, modules = EmptyModule.class)
public interface DialogComponent {
}
