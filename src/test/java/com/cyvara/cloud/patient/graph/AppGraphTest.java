/*
 * Checks how the application joins its object graph, cache and network layer, run against the test
 * server from AppTestBase. The app component hands out one shared ApiRetrofitService, and each
 * screen's presenter holds that screen as its view and a model built on the shared service.
 * Repository calls go through await, which subscribes to an RxJava Observable and pumps the main
 * looper until a value or an error arrives, so a test reads either an entity or a SystemException
 * from the same slot. The last test registers a user, logs in, saves the login and adds a glucose
 * reading, in that order, all through the register screen's activity graph.
 */
package com.cyvara.cloud.patient.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.Headers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.remote.GluMeasureApiFactory;
import app.data.remote.LoginApi;
import app.database.dao.UserDao;
import app.injection.activity.ActivityComponentImpl;
import lib.base.framework.utils.ACache;
import rx.Observable;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.exception.SystemException;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.RegisterActivity;

/** The app's own object graph, cache and network layer as the program joins them. */
public class AppGraphTest extends AppTestBase {

    /**
     * Opens the login screen through AppTestBase's open helper, so its activity component has
     * already injected the presenter and model that the tests inspect.
     */
    private static LoginActivity loginScreen() {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Subscribes as the presenters do and runs the main looper until the answer comes. */
    private static <T> Object await(Observable<T> call) {
        // A one-element array lets the lambdas store the outcome, and waitFor stops as soon as it
        // is non-null; an Observable that completes without emitting leaves it null, so waitFor
        // would keep waiting.
        Object[] result = new Object[1];
        // Errors are stored rather than thrown, so a caller casts the result to SystemException to
        // check a refusal, as the login test does with a wrong password.
        call.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor("the answer", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void applicationBuildsItsComponentsAndScreensGetPresentersWithRepositories() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ApiRetrofitService service = MyApplication.getAppComponent().getApiRetrofitService();
        // A second lookup must give the very same instance, so the app component keeps a single
        // ApiRetrofitService.
        assertSame(service, MyApplication.getAppComponent().getApiRetrofitService());
        assertEquals("https://cloud-server.example/cloud_pat/api/", app.networkComponent.retrofit().baseUrl().toString());
        LoginActivity login = loginScreen();
        // The presenter's view must be the activity itself, and its model must use the app-wide
        // service, which ties the screen graph to the app graph.
        assertSame(login, login.mMvpPresenter.view);
        assertSame(service, login.mMvpPresenter.model.apiService);
    }

    @Test
    public void cacheKeepsStringsAndObjectsAcrossInstances() {
        // Two separate ACache.get calls write and a third one reads, so the values must outlast
        // each instance under the same cache name.
        ACache.get(RuntimeEnvironment.getApplication(), "test_cache").putString("name", "张三");
        ACache.get(RuntimeEnvironment.getApplication(), "test_cache").put("list", new ArrayList<>(Arrays.asList(1, 2)));
        ACache cache = ACache.get(RuntimeEnvironment.getApplication(), "test_cache");
        assertEquals("张三", cache.getString("name"));
        // The list must come back equal to the one stored, which exercises object storage as well
        // as strings.
        assertEquals(Arrays.asList(1, 2), cache.getObject("list"));
    }

    @Test
    public void repositoryCallCarriesTheHeadersAndUnwrapsTheEnvelope() {
        String phone = newPhone();
        String userId = server.createUser(phone, "abc123", "赵六");
        LoginApi api = loginScreen().mMvpPresenter.model;
        // A successful login is unwrapped from the server's envelope into a UserEntity whose id
        // matches the one the server created.
        UserEntity user = (UserEntity) await(api.login(phone, "abc123"));
        assertEquals(userId, user.getUserId());
        assertEquals("赵六", user.getName());
        // The request headers as the server saw them for the login endpoint; url_type must not
        // reach the server, and no Access-Token is sent before login.
        Headers headers = server.lastHeaders("login");
        assertEquals(MyApplication.getClientId(), headers.getFirst("Client-Id"));
        assertEquals("V1.0.0", headers.getFirst("Version"));
        assertEquals("2", headers.getFirst("Platform"));
        assertEquals("sampleproject", headers.getFirst("Project"));
        assertTrue(headers.getFirst("X-User-Agent").startsWith("Android/"));
        assertNull(headers.getFirst("url_type"));
        assertNull(headers.getFirst("Access-Token"));

        // The same call with a wrong password arrives through the error callback as a
        // SystemException that carries the server's message text.
        SystemException refused = (SystemException) await(api.login(phone, "wrong1"));
        assertEquals("账号或密码错误", refused.getMsg());
    }

    @Test
    public void registeredUserAddsAReadingAndReadsItBack() {
        String phone = newPhone();
        RegisterActivity register = open(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // The register screen asks for a captcha picture when it opens, so the server holds a code
        // for this client id only after that; the code read back is the one the user would type.
        waitFor("the captcha picture", () -> server.captchaCode(MyApplication.getClientId()) != null);
        ActivityComponentImpl graph = (ActivityComponentImpl) register.getActivityComponent();
        await(graph.authApi.get().getRegisterVerifyCode(phone, server.captchaCode(MyApplication.getClientId())));
        // The SMS code is the last one the server sent to this phone, and a successful
        // registration answers with the server's success text.
        assertEquals("注册成功", await(graph.authApi.get().register(phone, server.lastSmsCode(phone), "abc123", null)));

        UserEntity user = (UserEntity) await(graph.loginApi.get().login(phone, "abc123"));
        // The login is saved through UserDao before the reading is added, as the app does after
        // signing in.
        UserDao.getInstance().saveLogin(phone, "abc123", 1, user);
        await(graph.reportApi.get().addGluRecord(6.5f, 1, "空腹", 1, 0, "2024-05-01 07:30:00", null));
        // The table chart is asked over the whole day of the reading, and it must return exactly
        // that one reading with its value and time type.
        List<GluMeasureEntity> readings = (List<GluMeasureEntity>) await(GluMeasureApiFactory.create(graph.apiService).get()
                .getTableChart("2024-05-01 00:00:00", "2024-05-01 23:59:59"));
        assertEquals(1, readings.size());
        assertEquals(6.5f, readings.get(0).getValue(), 0.001f);
        assertEquals("空腹", readings.get(0).getTimeType());
    }
}
