/*
 * Converts a server Result envelope into a stream of its data or a typed error, for use in flatMap
 * after each API call. Code 0 calls the onDataReceived hook and then emits the data. Codes 1000
 * and 1001 become access and refresh token exceptions, any other code becomes a SystemException
 * carrying the code and message, and a null Result becomes a NullException.
 */
package app.data.remote;

import com.weltario.lbaseframework.exception.NullException;
import com.cyvara.cloud.patient.entity.Result;
import com.cyvara.cloud.patient.exception.AccessTokenInvalidException;
import com.cyvara.cloud.patient.exception.RefreshTokenInvalidException;
import com.cyvara.cloud.patient.exception.SystemException;

import java.lang.reflect.Type;

import app.rx.NullCheckedFunc;

import lib.log.core.LogUtils;

import rx.Observable;

/**
 * 自定义Func1，解析Result实体。
 */
public class ResultTransformer<T> extends NullCheckedFunc<Result<T>, T> {

    @Override
    public Observable<T> createObservable(Result<T> result) {
        LogUtils.log("HTTP返回体Result：" + (result != null ? result.toString() : "null"));

        if (result != null) {
            int code = result.getCode();
            String message = result.getMsg();
            T data = result.getData();

            Type[] types = result.getGenericTypes();
            System.out.println("HTTP返回体： type=" + (types != null ? (types[0] + "，" + types[1]) : "null"));

            switch (code) {
                case 0:
                    onDataReceived(data);
                    return Observable.just(data);

                case 1000:
                    return Observable.error(new AccessTokenInvalidException());

                case 1001:
                    return Observable.error(new RefreshTokenInvalidException());

                default:
                    return Observable.error(new SystemException(code, message));
            }
        } else {
            return Observable.error(new NullException());
        }
    }

    /**
     * Does nothing by default; a subclass can override it to act on the data, and it runs only for
     * code 0, before the data is emitted.
     */
    public void onDataReceived(T data) {
    }
}
