/*
 * Common base for the remote repositories: it holds the Retrofit service and wraps endpoints
 * shared by every subclass, such as glucose uploads, monitor times, version lookup, logout and
 * phone verify codes. Each request method builds a JSON body and sends it through apiService with
 * createRequest. It unwraps the reply with a ResultTransformer, then attaches retryPolicy and the
 * scheduler transformer in that order. retryPolicy ties each chain to refreshAccessToken: a token
 * error triggers a token refresh that stores the new token through UserDao, then signals a
 * resubscription, so the original HTTP call is sent again.
 */
package app.data.remote;

import android.text.TextUtils;

import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.VersionEntity;
import com.cyvara.cloud.patient.enums.MethodTypeEnum;
import com.cyvara.cloud.patient.enums.UnusualTypeEnum;
import com.cyvara.cloud.patient.exception.AccessTokenInvalidException;
import com.cyvara.cloud.patient.exception.SystemException;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.database.dao.UserDao;
import app.json.JsonBuilder.ArrayBuilder;
import app.json.JsonBuilder;
import app.json.JsonBuilder.ObjectBuilder;
import lib.log.core.LogUtils;
import app.rx.ObservableBase;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public abstract class BaseRepository extends ObservableBase
{
    /**
     * Set once by the constructor and used by every request method here and in subclasses.
     */
    public  ApiRetrofitService apiService;

    /**
     * Error seen by the latest refreshAccessToken call; that method resets it to null on entry and
     * reads it after subscribing.
     */
    public Throwable lastError = null;

    public BaseRepository(ApiRetrofitService apiService)
    {
        this.apiService = apiService;
    }

    /**
     * 上传血糖记录
     * @param deviceNo 仅在设备测量时上传
     */
    public Observable<String> addGluRecord(float value, int valueUnit,
                                           String timeType, int unusual,
                                           int method, String measureTime,
                                           String deviceNo)
    {
        ObjectBuilder builder = JsonBuilder.newObjectBuilder("timeType", timeType);
        builder.put("unusual", unusual);
        builder.put("method", method);
        builder.put("measureTime", measureTime);
        // value and valueUnit go in only when unusual maps to LOW, NORMAL or HIGH; for any other
        // mapped type the reading is left out of the body.
        switch (UnusualTypeEnum.getUnusualTypeEnum(unusual))
        {
            case LOW:
            case NORMAL:
            case HIGH:
                builder.put("value", value);
                builder.put("valueUnit", valueUnit);
                break;

            default:
                //其他类型不上传测量值
                break;
        }
        // deviceNo is added only when method maps to DEVICE, so for other methods a passed
        // deviceNo is dropped even if non-null.
        switch (MethodTypeEnum.getMethodTypeEnum(method))
        {
            case DEVICE:
                builder.put("deviceNo", deviceNo);
                break;

            default:
                break;
        }
        String json = builder.toString();

        // retryWhen follows flatMap, so errors raised while unwrapping the reply reach retryPolicy
        // along with transport errors, and a resubscription repeats the whole HTTP call.
        return this.apiService.addGluRecord(this.createRequest(json))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 批量上传血糖记录
     */
    public Observable<String> uploadGluRecords(List<GluMeasureEntity> datum)
    {
        ArrayBuilder arrayBuilder = new ArrayBuilder();
        // Each entry follows the same field rules as addGluRecord, and entries go into the array
        // in list order; datum must not be null, since the for-each dereferences it.
        for (GluMeasureEntity data : datum)
        {
            float value = data.getValue();
            int valueUnit = data.getValueUnit();
            String timeType = data.getTimeType();
            int unusual = data.getUnusual();
            int method = data.getMethod();
            String measureTime = data.getMeasureTime();
            String deviceNo = data.getDeviceNo();

            ObjectBuilder builder = JsonBuilder.newObjectBuilder("timeType", timeType);
            builder.put("unusual", unusual);
            builder.put("method", method);
            builder.put("measureTime", measureTime);
            switch (UnusualTypeEnum.getUnusualTypeEnum(unusual))
            {
                case LOW:
                case NORMAL:
                case HIGH:
                    builder.put("value", value);
                    builder.put("valueUnit", valueUnit);
                    break;

                default:
                    //其他类型不上传测量值
                    break;
            }
            switch (MethodTypeEnum.getMethodTypeEnum(method))
            {
                case DEVICE:
                    builder.put("deviceNo", deviceNo);
                    break;

                default:
                    break;
            }
            arrayBuilder.add(builder.getObject());
        }

        String content = arrayBuilder.toString();
        return this.apiService.uploadHistoryGluRecordList(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 请求修改手机号的短信验证码
     * @param phone 手机号
     */
    public Observable<String> requestPhoneVerifyCode(String phone)
    {
        String content = JsonBuilder.newObjectBuilder("phone", phone).toString();
        return this.apiService.getModifyPhoneVerifyCode(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 重新获取accessToken，成功后返回重试信号，失败则返回错误
     */
    public final Observable<String> refreshAccessToken()
    {
        // Cleared first so an error from an earlier refresh can't decide this call's outcome.
        this.lastError = null;
        // The token request is subscribed to right here, not deferred, and its emitted values are
        // ignored; only its error, if any, is kept.
        this.apiService.getAccessToken()
                .flatMap(new ResultTransformer<String>()
                {
                    @Override
                    public void onDataReceived(String data)
                    {
                        // A non-empty token is saved through UserDao; a null or empty one is
                        // treated as failure by throwing SystemException.
                        if (!TextUtils.isEmpty(data))
                        {
                            UserDao.getInstance().updateAccessToken(data);
                            LogUtils.log("刷新accessToken值");
                        }
                        else
                        {
                            //accessToken值为空
                            throw new SystemException("无法重新获取accessToken值");
                        }
                    }
                })
                .subscribe(new Subscriber<String>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        lastError = e;
                        LogUtils.log("获取accessToken值异常：" + e.toString());
                    }

                    @Override
                    public void onNext(String str)
                    {

                    }
                });

        // lastError is read as soon as subscribe returns. If an error was recorded by then, the
        // caller gets Observable.error with it; otherwise it gets a single retry signal, which
        // makes retryWhen resubscribe.
        if (this.lastError == null)
        {
            return Observable.just("重试Http请求");
        }
        else
        {
            return Observable.error(this.lastError);
        }
    }

    /**
     * 查询所有的监测时间
     */
    public Observable<List<MonitorTimeEntity>> getMonitorTimes(String patientId)
    {
        // With a null or empty patientId the body is an empty string with no userId; otherwise it
        // is a one-field object carrying userId.
        String content = TextUtils.isEmpty(patientId) ? ""
                                                      : JsonBuilder.newObjectBuilder("userId", patientId).toString();
        return this.apiService.getMonitorTimeList(this.createRequest(content))
                .flatMap(new ResultTransformer<List<MonitorTimeEntity>>()
                 {
                    @Override public void onDataReceived(List<MonitorTimeEntity> data)
                    {
                        // Sorted in place by the natural ascending order of priority before the
                        // list leaves the transformer, so subscribers get it ordered; for example,
                        // priorities 3, 1, 2 arrive as 1, 2, 3.
                        Collections.sort(data, new Comparator<MonitorTimeEntity>()
                         {
                            @Override public int compare(MonitorTimeEntity o1, MonitorTimeEntity o2)
                            {
                                return o1.getPriority().compareTo(o2.getPriority());
                            }
                         });
                    }
                 })
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 获取最新版本号
     */
    public Observable<VersionEntity> fetchVersion()
    {
        // type is fixed here; callers cannot pass another value.
        String content = JsonBuilder.newObjectBuilder("type", 1).toString();
        return this.apiService.getVersion(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 注销
     */
    public Observable<String> logout()
    {
        return this.apiService.logout()
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * Http请求重新请求设置-返回被观察者
     */
    public Func1<Observable<? extends Throwable>, Observable<?>> retryPolicy()
    {
        return new Func1<Observable<? extends Throwable>, Observable<?>>()
        {
            // Each upstream error is paired with the next number from 1 to 4 for the log line.
            // Once four errors have been paired the range has run out, so no later error can be
            // paired.
            @Override public Observable<?> call(Observable<? extends Throwable> observable)
            {
                //Http错误时重试，最多3次，每次记录收到的异常
                return observable.zipWith(Observable.range(1, 4), new Func2<Throwable, Integer, Throwable>()
                {
                    @Override public Throwable call(Throwable throwable, Integer integer)
                    {
                        LogUtils.log("第" + integer + "次重复请求HTTP，retryWhenTimesRefresh接收到的异常：" + throwable.toString());
                        return throwable;
                    }
                }).flatMap(new Func1<Throwable, Observable<?>>()
                {
                    // Counts token refreshes for one subscription; a new counter is made each time
                    // retryWhen calls this handler.
                    private int attempts = 0;

                    @Override
                    public Observable<?> call(Throwable throwable)
                    {
                        // attempts rises only for AccessTokenInvalidException, because && stops
                        // early otherwise. Three token errors in a row each trigger a refresh; the
                        // fourth makes attempts 4 and is passed on as an error.
                        if (throwable instanceof AccessTokenInvalidException && ++attempts <= 3)
                        {
                            //accessToken失效时先刷新再重试
                            return refreshAccessToken();
                        }
                        else
                        {
                            // Any other error, or a token error past the third refresh, ends
                            // retrying: the error is re-emitted and retryWhen passes it to the
                            // subscriber.
                            return Observable.error(throwable);
                        }
                    }
                });
            }
        };
    }

}
