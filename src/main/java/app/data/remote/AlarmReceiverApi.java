/*
 * Binds BaseRepository to the injected service in broadcast-receiver scope and declares no request
 * methods of its own.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.BroadcastReceiverScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

@BroadcastReceiverScope
public class AlarmReceiverApi extends BaseRepository {
    @Inject
    public AlarmReceiverApi(ApiRetrofitService apiService) {
        super(apiService);
    }

}
