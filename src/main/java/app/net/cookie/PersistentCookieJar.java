/*
 * OkHttp CookieJar that passes every save and load straight to the injected CookieStore, which
 * decides how cookies are keyed and kept.
 */
package app.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    public CookieStore cookieStore;

    public PersistentCookieJar(CookieStore cookieStore) {
        if (cookieStore == null) {
            new IllegalStateException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    /**
     * Both methods synchronize on the jar, so calls through one jar never overlap inside the
     * store.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
