/*
 * Broadcast-receiver-scoped component on AppComponent. It injects WifiBroadcastReceiver, drawing
 * on BroadcastReceiverModule and AppComponent's ApiRetrofitService.
 */
package com.cyvara.cloud.patient.di.component;

import com.weltario.lbaseframework.di.scope.BroadcastReceiverScope;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import dagger.Component;

import app.di.module.BroadcastReceiverModule;

@BroadcastReceiverScope
@Component(dependencies = AppComponent.class, modules = BroadcastReceiverModule.class)
public interface BroadcastReceiverComponent {

    void inject(WifiBroadcastReceiver wifiBroadcastReceiver);
}
