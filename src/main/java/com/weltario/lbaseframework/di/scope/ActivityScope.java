/*
 * Runtime-retained javax.inject scope annotation; Dagger shares one instance per scoped component.
 */
package com.weltario.lbaseframework.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
