/*
 * Binds BaseRepository to the injected service in activity scope and declares no request methods
 * of its own.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

@ActivityScope
public class ReportApi extends BaseRepository {
    @Inject
    public ReportApi(ApiRetrofitService apiService) {
        super(apiService);
    }

}
