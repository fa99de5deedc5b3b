/*
 * Supplies WifiBroadcastReceiver's @Inject presenter field. create wraps a presenter provider, and
 * injectMembers takes one presenter from it per call and hands it to injectMMvpPresenter, which
 * assigns the receiver's public field directly.
 */
package com.cyvara.cloud.patient.receiver;

import com.cyvara.cloud.patient.mvp.presenter.WifiBroadcastPresenter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WifiBroadcastReceiver_MembersInjector
    implements MembersInjector<WifiBroadcastReceiver> {
  public final Provider<WifiBroadcastPresenter> mMvpPresenterProvider;

  public WifiBroadcastReceiver_MembersInjector(
      Provider<WifiBroadcastPresenter> mMvpPresenterProvider) {
    this.mMvpPresenterProvider = mMvpPresenterProvider;
  }

  public static MembersInjector<WifiBroadcastReceiver> create(
      Provider<WifiBroadcastPresenter> mMvpPresenterProvider) {
    return new WifiBroadcastReceiver_MembersInjector(mMvpPresenterProvider);
  }

  @Override
  public void injectMembers(WifiBroadcastReceiver instance) {
    // get() is called once per injection, so whether receivers share a presenter depends on how
    // the provider is scoped.
    injectMMvpPresenter(instance, mMvpPresenterProvider.get());
  }

  @InjectedFieldSignature("com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver.mMvpPresenter")
  public static void injectMMvpPresenter(
      WifiBroadcastReceiver instance, WifiBroadcastPresenter mMvpPresenter) {
    instance.mMvpPresenter = mMvpPresenter;
  }
}
