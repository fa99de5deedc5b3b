/*
 * Loads the logged-in user's profile and unwraps it with ResultTransformer on the shared scheduler
 * transformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import rx.Observable;

@FragmentScope
public class UserInfoRepository extends BaseRepository {
    @Inject
    public UserInfoRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 获取用户信息
     *
     * @return Observable<UserEntity>
     */
    public Observable<UserEntity> getLoginUserInfo() {
        // retryWhenHandler sits before flatMap, so it retries only failures of the raw call;
        // errors that ResultTransformer builds from result codes go downstream without a retry.
        return apiService.getLoginUserInfo()
                .retryWhen(retryWhenHandler())
                .flatMap(new ResultTransformer<UserEntity>())
                .compose(getSchedulerTransformer());
    }

}
