/*
 * Injectable repository scoped to an activity; it adds no members of its own, takes its requests
 * from MsgApi and passes the service straight up.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

@ActivityScope
public class ConfigRepository extends MsgApi
{
    @Inject
    public ConfigRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }
}
