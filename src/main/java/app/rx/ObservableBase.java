/*
 * Base for RxJava request classes. It builds JSON request bodies, shares a scheduler transformer
 * and provides a retryWhen handler that logs errors.
 */
package app.rx;

import app.network.MediaTypes;

import lib.log.core.LogUtils;

import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public abstract class ObservableBase implements RxMarker {

    public RequestBody createRequest(String json) {
        //用 json 字符串构造请求体
        return RequestBody.create(MediaTypes.jsonType, json);
    }

    /**
     * One instance serves every stream of this object. Subscribing and unsubscribing run on
     * Schedulers.io(), and items and terminal events are delivered on the Android main thread.
     */
    public final Observable.Transformer schedulerTransformer =
            new Observable.Transformer<Object, Object>() {
                @Override
                public Observable<Object> call(Observable<Object> tObservable) {
                    return tObservable.subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            };

    //retryWhen 处理：记录最多3次异常，并将异常原样抛出
    public Func1<Observable<? extends Throwable>, Observable<?>> retryWhenHandler() {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // zipWith pairs each incoming error with a count from range(1, 3), so at most
                // three errors are logged. flatMap then turns each one into Observable.error,
                // which under retryWhen ends the source with that error.
                Observable<?> obs = observable.zipWith(Observable.range(1, 3), new Func2<Throwable, Integer, Throwable>() {
                    @Override
                    public Throwable call(Throwable throwable, Integer integer) {
                        LogUtils.log("第" + integer + "次重复请求HTTP，retryWhenTimes接收到的异常：" + throwable.toString());
                        return throwable;
                    }
                }).flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                });
                return obs;
            }
        };
    }

    public <T> Observable.Transformer<T, T> getSchedulerTransformer() {
        // Unchecked cast of the shared transformer; it only changes schedulers, so items keep type
        // T.
        return (Observable.Transformer<T, T>) schedulerTransformer;
    }
}
