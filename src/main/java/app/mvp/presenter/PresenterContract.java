/*
 * Presenters are androidx lifecycle observers and may override its default lifecycle callbacks.
 */
package app.mvp.presenter;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface PresenterContract extends DefaultLifecycleObserver {
}
