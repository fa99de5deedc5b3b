/*
 * App-scoped Dagger component on AppComponent2 and RetrofitModule. MyApplication.initComponent
 * builds it, and it exposes ApiRetrofitService to the dependent components.
 */
package com.cyvara.cloud.patient.di.component;

import com.weltario.lbaseframework.di.scope.AppScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.Component;

import app.di.component.AppComponent2;
import app.di.provider.RetrofitModule;

@AppScope
@Component(dependencies = AppComponent2.class, modules = RetrofitModule.class)
public interface AppComponent {
    ApiRetrofitService getApiRetrofitService();
}
