/*
 * Provides static factories that expose a View's clicks, an EditText's text changes and a
 * CountTimer's callbacks as Observables. Each checks its argument for null and returns an
 * Observable whose OnSubscribe registers a listener only when something subscribes.
 */
package app.rxbinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.cyvara.cloud.patient.rxbinding.CountTimer;

import androidx.core.util.Preconditions;

import rx.Observable;

/**
 * 控件点击、文本变化及计时器的Rx绑定工具类
 */
public final class RxBindings {

    @CheckResult
    @SuppressLint("RestrictedApi")
    @NonNull
    public static Observable<View> clicks(@NonNull View view) {
        // A null argument fails here with a NullPointerException when the factory is called, not
        // later at subscription.
        Preconditions.checkNotNull ( view, "view == null" );
        return Observable.create ( new ViewClickOnSubscribe ( view ) );
    }

    @CheckResult
    @SuppressLint("RestrictedApi")
    @NonNull
    public static Observable<CharSequence> textChanges(@NonNull EditText editText) {
        Preconditions.checkNotNull ( editText, "view == null" );
        return Observable.create ( new EditTextOnSubscribe ( editText ) );
    }

    @CheckResult
    @SuppressLint("RestrictedApi")
    @NonNull
    public static Observable<Integer> ticks(@NonNull CountTimer timer) {
        Preconditions.checkNotNull ( timer, "countTimer == null" );
        return Observable.create ( new CountTimerOnSubscribe ( timer ) );
    }
}
