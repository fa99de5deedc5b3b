/*
 * Holds only the injected API service passed to BaseRepository and defines no requests of its own.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

@ActivityScope
public class SystemRepository extends BaseRepository {

    @Inject
    public SystemRepository(ApiRetrofitService apiService) {
        super(apiService);
    }
}
