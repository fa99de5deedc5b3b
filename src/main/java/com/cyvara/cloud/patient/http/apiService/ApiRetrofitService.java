/*
 * Declares the app's server endpoints as a Retrofit interface. Every method is an HTTP POST to a
 * path relative to the base URL and returns an RxJava 1 Observable of a Result wrapper around the
 * typed payload, so no request goes out until something subscribes. Most calls send a caller-built
 * RequestBody as the whole body, a few send no body, and the multipart ones assemble named form
 * parts. Some methods add a url_type header whose value names a token kind; methods without
 * @Headers send no such header.
 */
package com.cyvara.cloud.patient.http.apiService;

import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.AvatarEntity;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.DrugListContainer;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.entity.GluArchivesEntity;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.PieChartEntity;
import com.cyvara.cloud.patient.entity.Result;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.entity.VersionEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface ApiRetrofitService {

    /**
     * The header value noneToken is also used by both register endpoints and both find-password
     * endpoints; this call's payload is the UserEntity.
     */
    @Headers("url_type:noneToken")
    @POST("login")
    Observable<Result<UserEntity>> login(@Body RequestBody body);//登录

    /**
     * Takes no body and is the only method tagged refreshToken; the payload is a plain String.
     */
    @POST("getToken")
    @Headers("url_type:refreshToken")
    Observable<Result<String>> getAccessToken();//获取AccessToken

    /**
     * The only method tagged bothToken, and it also sends no body.
     */
    @POST("logout")
    @Headers("url_type:bothToken")
    Observable<Result<String>> logout();//逻辑退出登录

    @Headers("url_type:noneToken")
    @POST("outpatient/sms/register/get")
    Observable<Result<String>> getRegisterVerifyCode(@Body RequestBody body);//获取注册验证码

    @Headers("url_type:noneToken")
    @POST("outpatient/register")
    Observable<Result<String>> register(@Body RequestBody body);//提交注册信息

    @POST("outpatient/sms/update/phone/get")
    Observable<Result<String>> getModifyPhoneVerifyCode(@Body RequestBody body);//获取修改手机号的验证码

    /**
     * The payload is only a String, so the caller gets no updated UserEntity back from this call.
     */
    @POST("outpatient/updateInfo")
    Observable<Result<String>> modifyPersonalInfo(@Body RequestBody body);

    @POST("outpatient/password/modify")
    Observable<Result<String>> modifyPassword(@Body RequestBody body);//修改密码

    /**
     * Takes no body, unlike most endpoints here.
     */
    @POST("user/infomation")
    Observable<Result<UserEntity>> getLoginUserInfo();//获取登录人信息

    @POST("device/binded")
    Observable<Result<BluetoothDeviceEntity>> getBindedDevice();//获取绑定的设备

    @POST("device/bind")
    Observable<Result<BluetoothDeviceEntity>> bindDevice(@Body RequestBody body);//绑定设备

    @POST("device/unbind")
    Observable<Result<String>> unBindDevice(@Body RequestBody body);//解绑绑定的设备

    @POST("drug/record/add")
    Observable<Result<String>> addDrugRecord(@Body RequestBody body);//添加用药记录

    @POST("drug/plan/add")
    Observable<Result<String>> addNewDrugPlan(@Body RequestBody body);//添加用药方案

    /**
     * Both overloads post to meassage/list and return a ResultPageTemp page. This one sends no
     * body, and the other sends a caller-built body.
     */
    @POST("meassage/list")
    Observable<Result<ResultPageTemp<MsgEntity>>> getMsgList();

    @POST("meassage/list")
    Observable<Result<ResultPageTemp<MsgEntity>>> getMsgList(@Body RequestBody body);

    @POST("meassage/update/read")
    Observable<Result<String>> updateMsgRead(@Body RequestBody body);

    @POST("meassage/delete")
    Observable<Result<String>> deleteMsg(@Body RequestBody body);

    /**
     * The same glu/index path is declared twice, once with no body and once with a caller-built
     * body; both return TrendChartEntity.
     */
    @POST("glu/index")
    Observable<Result<TrendChartEntity>> getTwentyFourChart();//图表获取24小时血糖数据

    @POST("glu/index")
    Observable<Result<TrendChartEntity>> getTwentyFourChart(@Body RequestBody body);

    @POST("glu/getTrendChart")
    Observable<Result<TrendChartEntity>> getTrendChart(@Body RequestBody body);//获取趋势图的数据

    @POST("glu/getPieChart")
    Observable<Result<PieChartEntity>> getPieChart(@Body RequestBody body);//获取饼状图的数据

    /**
     * The payload here is a plain list of GluMeasureEntity rows, not a chart entity like the
     * neighbouring chart calls.
     */
    @POST("glu/report")
    Observable<Result<List<GluMeasureEntity>>> getTableChart(@Body RequestBody body);//返回表格的数据

    @POST("system/time/info")
    Observable<Result<List<MonitorTimeEntity>>> getMonitorTimeList(@Body RequestBody body);

    @POST("glu/add")
    Observable<Result<String>> addGluRecord(@Body RequestBody body);//添加血糖记录

    @POST("glu/delete")
    Observable<Result<String>> deleteGlucoseRecord(@Body RequestBody body);//删除血糖记录

    @POST("glu/update")
    Observable<Result<String>> modifyGlucoseRecord(@Body RequestBody body);//修改血糖记录

    @POST("glu/uploadGluRecords")
    Observable<Result<String>> uploadHistoryGluRecordList(@Body RequestBody body);//上传历史血糖记录

    /**
     * attention/list returns a list of users, while attention/search returns a single UserEntity.
     */
    @POST("attention/list")
    Observable<Result<List<UserEntity>>> getAttentionList(@Body RequestBody body);

    @POST("attention/search")
    Observable<Result<UserEntity>> searchAttentionList(@Body RequestBody body);

    @POST("attention/add")
    Observable<Result<String>> addAttention(@Body RequestBody body);

    @POST("attention/delete")
    Observable<Result<String>> cancelAttention(@Body RequestBody body);

    /**
     * Paged through ResultPageTemp, unlike attention/list.
     */
    @POST("attention/glu")
    Observable<Result<ResultPageTemp<GluMeasureEntity>>> getAttentionDetailGluList(@Body RequestBody body);

    @POST("attention/solve")
    Observable<Result<String>> modifyAttentionMsgStatus(@Body RequestBody body);//关注消息，修改状态

    /**
     * drug/list is paged, while drug/record/list returns an unpaged List of DrugListContainer.
     */
    @POST("drug/list")
    Observable<Result<ResultPageTemp<DrugEntity>>> getDrugList(@Body RequestBody body);

    @POST("drug/record/list")
    Observable<Result<List<DrugListContainer>>> getDrugRecordList(@Body RequestBody body);

    @POST("drug/record/delete")
    Observable<Result<String>> deleteDrugRecord(@Body RequestBody body);//删除用药记录

    @POST("drug/record/update")
    Observable<Result<String>> modifyDrugRecord(@Body RequestBody body);//修改用药记录

    /**
     * The archive fetch and the drug plan list below take no body.
     */
    @POST("outpatient/getMyArchives")
    Observable<Result<GluArchivesEntity>> getGluArchives();//获取血糖档案

    @POST("drug/plan/list")
    Observable<Result<List<DrugPlanEntity>>> getDrugPlanList();//获取用药方案表

    @POST("outpatient/saveMyArchives")
    Observable<Result<String>> saveGluArchives(@Body RequestBody body);

    @POST("system/getVersion")
    Observable<Result<VersionEntity>> getVersion(@Body RequestBody body);//检查app版本信息

    /**
     * Only addAlarm returns the alarm entity; modify and delete reply with just a String.
     */
    @POST("alarm/addAlarm")
    Observable<Result<AlarmRemindEntity>> addAlarm(@Body RequestBody body);//添加闹钟

    @POST("alarm/deleteAlarm")
    Observable<Result<String>> deleteAlarm(@Body RequestBody body);//删除闹钟

    @POST("alarm/modifyAlarm")
    Observable<Result<String>> modifyAlarm(@Body RequestBody body);//修改闹钟

    @POST("alarm/getAlarmList")
    Observable<Result<ResultPageTemp<AlarmRemindEntity>>> getAlarmList(@Body RequestBody body);//获取闹钟列表

    /**
     * Three methods post multipart to outpatient/uploadAvatar. This one adds a fileName text part
     * and reads the payload as a String, while the two uploadAvatar overloads read it as
     * AvatarEntity, with and without the fileName part.
     */
    @Multipart
    @POST("outpatient/uploadAvatar")
    Observable<Result<String>> uploadFile(@Part("fileName") RequestBody fileName, @Part MultipartBody.Part file);

    @Multipart
    @POST("outpatient/uploadAvatar")
    Observable<Result<AvatarEntity>> uploadAvatar(@Part MultipartBody.Part file);

    @Multipart
    @POST("outpatient/uploadAvatar")
    Observable<Result<AvatarEntity>> uploadAvatar(@Part("fileName") RequestBody fileName, @Part MultipartBody.Part file);

    /**
     * Like login and register, both find-password calls are tagged noneToken.
     */
    @Headers("url_type:noneToken")
    @POST("outpatient/sms/find/password/get")
    Observable<Result<String>> getFindPasswordVerifyCode(@Body RequestBody body);

    @Headers("url_type:noneToken")
    @POST("outpatient/password/update")
    Observable<Result<String>> findPassword(@Body RequestBody body);

    /**
     * mobileType is sent as its own part, and each map entry becomes a further part named by its
     * key. uploadFiles posts to the same path with only the map.
     */
    @Multipart
    @POST("system/logs/android/uploadErrorLogs")
    Observable<Result<String>> uploadErrorLogs(@Part("mobileType") RequestBody mobileType, @PartMap Map<String, RequestBody> logsTypes);

    @Multipart
    @POST("system/logs/android/uploadErrorLogs")
    Observable<Result<String>> uploadFiles(@PartMap Map<String, RequestBody> logsTypes);
}
