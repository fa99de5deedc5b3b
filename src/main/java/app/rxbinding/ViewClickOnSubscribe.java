/*
 * Turns clicks on a View into an Observable that emits the clicked View. Subscribing on the main
 * thread installs a ViewClickSubscription as the click listener, and unsubscribing sets the
 * listener to null.
 */
package app.rxbinding;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class ViewClickOnSubscribe implements Observable.OnSubscribe<View> {

    public final View view;

    public ViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(Subscriber<? super View> subscriber) {
        MainThreadSubscription.verifyMainThread ();
        ViewClickSubscription viewClickSubscription = new ViewClickSubscription(view,subscriber);
        subscriber.add ( viewClickSubscription );
        // setOnClickListener replaces the view's single click listener, so a later subscription or
        // any other click listener displaces this one, which then receives no more clicks.
        view.setOnClickListener( viewClickSubscription );
    }

    public static final class ViewClickSubscription extends MainThreadSubscription implements View.OnClickListener
    {
        public final View view;
        public final Subscriber<? super View> subscriber;

        public ViewClickSubscription(View view, Subscriber<? super View> subscriber) {
            this.view = view;
            this.subscriber = subscriber;
        }

        @Override
        public void onUnsubscribe() {
            view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(v);
            }
        }
    }

}
