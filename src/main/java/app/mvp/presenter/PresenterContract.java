package app.mvp.presenter;

import e.m.b;

/**
 * The presenter bound used by FragmentMembersInjector. It declares no methods of its own.
 */
public interface PresenterContract extends b {
}
