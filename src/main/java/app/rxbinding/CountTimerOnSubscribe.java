/*
 * Turns a CountTimer's callbacks into an Observable of counts. Each subscription, made on the main
 * thread, builds a CountTimerSubscription, attaches it to the subscriber and registers it as the
 * timer's listener. Ticks are forwarded only while the subscriber stays subscribed, and
 * unsubscribing sets the timer's listener back to null.
 */
package app.rxbinding;

import com.cyvara.cloud.patient.rxbinding.CountTimer;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class CountTimerOnSubscribe implements Observable.OnSubscribe<Integer> {

    public final CountTimer timer;

    public CountTimerOnSubscribe(CountTimer timer) {
        this.timer = timer;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        MainThreadSubscription.verifyMainThread ();
        CountTimerSubscription timerSubscription = new CountTimerSubscription(timer, subscriber);
        subscriber.add ( timerSubscription );
        timer.setListener(timerSubscription);
    }

    public static final class CountTimerSubscription extends MainThreadSubscription implements CountTimer.OnCountTimerListener
    {
        public final CountTimer timer;
        public final Subscriber<? super Integer> subscriber;

        public CountTimerSubscription(CountTimer timer, Subscriber<? super Integer> subscriber) {
            this.timer = timer;
            this.subscriber = subscriber;
        }

        @Override
        public void onCountTimerCallBack(int tick) {
            // Drops ticks that arrive after unsubscription but before onUnsubscribe has cleared
            // the listener.
            if (subscriber.isUnsubscribed()) return;
            // Emits the timer's current getCount() value and ignores the tick argument.
            subscriber.onNext(timer.getCount());
        }
        
        @Override
        public void onUnsubscribe() {
            timer.setListener(null);
        }
    }
}
