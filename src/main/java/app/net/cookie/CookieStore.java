/*
 * Stores the cookies received for a URL and returns the ones to send to it.
 */
package app.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookies(HttpUrl url);
}
