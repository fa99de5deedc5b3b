/*
 * Intercepts every OkHttp request, refusing it when there is no network and stamping POST requests
 * with client, device, version and token headers. Non-POST requests pass through unchanged.
 * addHeaders reads an internal url_type header to choose which tokens to attach, strips that
 * header, and takes the tokens from the auto-login user stored in UserDao.
 */
package app.http.interceptor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.exception.NetwordException;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.exception.AccessTokenInvalidException;
import com.cyvara.cloud.patient.exception.LoginerInfoException;
import com.cyvara.cloud.patient.exception.RefreshTokenInvalidException;

import app.database.dao.UserDao;
import lib.base.framework.utils.NetworkUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置请求的公共参数
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Throwing NetwordException here stops the call before the request is read, so no header
        // work or network I/O happens.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            throw new NetwordException();
        }

        Request request = chain.request();

        if ("POST".equals(request.method())) {
            return chain.proceed(addHeaders(request).build());
        } else {
            return chain.proceed(request);
        }
    }

    public final Request.Builder addHeaders(Request request) {
        // 设置请求头
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Client-Id", MyApplication.getClientId());
        builder.addHeader("X-User-Agent", getUserAgent());
        builder.addHeader("Version", getAppVersion());
        builder.addHeader("Platform", String.valueOf(2));
        builder.addHeader("Project", "sampleproject");

        String urlTokenType = "";
        // url_type is a marker for this interceptor only: just its first value is used, and the
        // whole header is removed so it never reaches the server. A missing header leaves the type
        // empty, which falls through to the access-token branch below.
        List<String> urlTokenTypes = request.headers("url_type");
        if (urlTokenTypes != null && !urlTokenTypes.isEmpty()) {
            builder.removeHeader("url_type");

            urlTokenType = urlTokenTypes.get(0);
        }

        // noneToken requests skip the user lookup, so they go out even when no user is stored.
        if ("noneToken".equals(urlTokenType)) {
            return builder;
        }

        UserEntity userEntity = UserDao.getInstance().getAutoLoginUser();
        // Any token-bearing request without a stored auto-login user fails with
        // LoginerInfoException.
        if (userEntity == null) throw new LoginerInfoException();

        String accessToken = userEntity.getAccessToken();
        String refreshToken = userEntity.getRefreshToken();
        // refreshToken sends only Refresh-Token, bothToken sends both tokens, and any other or
        // missing type sends only Access-Token. A required token that is null or empty throws its
        // own invalid-token exception instead of going out as an empty header.
        if ("refreshToken".equals(urlTokenType)) {
            if (TextUtils.isEmpty(refreshToken)) throw new RefreshTokenInvalidException();

            // 只设置刷新token
            builder.addHeader("Refresh-Token", refreshToken);
        } else if ("bothToken".equals(urlTokenType)) {
            if (TextUtils.isEmpty(refreshToken)) throw new RefreshTokenInvalidException();
            if (TextUtils.isEmpty(accessToken)) throw new AccessTokenInvalidException();

            builder.addHeader("Refresh-Token", refreshToken);
            builder.addHeader("Access-Token", accessToken);
        } else {
            if (TextUtils.isEmpty(accessToken)) throw new AccessTokenInvalidException();
            builder.addHeader("Access-Token", accessToken);
        }

        return builder;
    }

    /**
     * 获取app程序版本号
     *
     * @return versionName
     */
    public final String getAppVersion() {
        String versionName = "";
        try {
            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Only a successful lookup returns the name with a V prefix; on any exception the
            // empty string is returned without it.
            return "V" + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public final String getUserAgent() {
        String userAgent = "";
        try {
            String osVersion = Build.VERSION.RELEASE; // 系统版本
            String model = Build.MODEL; // 型号
            // An empty model leaves off the trailing slash, so only Android/ and the release are
            // sent.
            return "Android/" + osVersion + (TextUtils.isEmpty(model) ? "" : "/" + model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }
}
