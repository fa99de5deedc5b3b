/*
 * Turns text edits of an EditText into an Observable of its text. Each main-thread subscription
 * adds its own TextWatcher, which is also the subscription, so every subscriber has a separate
 * watcher and unsubscribing removes just that one. Only onTextChanged emits; the before and after
 * hooks do nothing.
 */
package app.rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class EditTextOnSubscribe implements Observable.OnSubscribe<CharSequence> {

    public final EditText editText;

    public EditTextOnSubscribe(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void call(Subscriber<? super CharSequence> subscriber) {
        MainThreadSubscription.verifyMainThread ();
        EditTextWatcherSubscription watcherSubscription = new EditTextWatcherSubscription(editText, subscriber);
        subscriber.add ( watcherSubscription );
        // Adding rather than setting a listener lets several subscriptions and other watchers
        // coexist on the same EditText.
        editText.addTextChangedListener ( watcherSubscription );
    }

    public static final class EditTextWatcherSubscription extends MainThreadSubscription implements TextWatcher
    {
        public final EditText editText;
        public final Subscriber<? super CharSequence> subscriber;

        public EditTextWatcherSubscription(EditText editText, Subscriber<? super CharSequence> subscriber) {
            this.editText = editText;
            this.subscriber = subscriber;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //未启用
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (subscriber.isUnsubscribed()) return;
            // Nothing is emitted at subscribe time; the first item comes with the first text
            // change after subscribing.
            subscriber.onNext(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //未启用
        }

        @Override
        public void onUnsubscribe() {
            editText.removeTextChangedListener(this);
        }
    }
}
