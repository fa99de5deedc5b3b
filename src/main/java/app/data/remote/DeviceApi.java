/*
 * Binds PersonalInfoRepository to the injected service in activity scope and adds no calls of its
 * own.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

@ActivityScope
public class DeviceApi extends PersonalInfoRepository {
    @Inject
    public DeviceApi(ApiRetrofitService apiService) {
        super(apiService);
    }
}
