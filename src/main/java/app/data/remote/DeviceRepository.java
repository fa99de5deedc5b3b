/*
 * Device-binding requests within one activity scope: reading the currently bound device, binding
 * one by serial number, and unbinding by numeric id. All three share the base pipeline of
 * unwrapping, retry with token refresh, then scheduling.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

/**
 * 设备
 */
@ActivityScope
public class DeviceRepository extends BaseRepository
{
    @Inject
    public DeviceRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }

    /**
     * 获取当前绑定设备
     */
    public Observable<BluetoothDeviceEntity> getBindedDevice()
    {
        // No body is sent; the bound device comes back as a single BluetoothDeviceEntity.
        return this.apiService.getBindedDevice()
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 绑定设备
     * @param sn 设备编号
     */
    public Observable<BluetoothDeviceEntity> bindDevice(String sn)
    {
        // sn is the only body field and is sent as given.
        String content = JsonBuilder.newObjectBuilder("sn", sn).toString();
        return this.apiService.bindDevice(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 解除绑定
     */
    public Observable<String> unBindDevice(int id)
    {
        // Unbinding takes the numeric id rather than the sn used when binding.
        String content = JsonBuilder.newObjectBuilder("id", id).toString();
        return this.apiService.unBindDevice(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

}
