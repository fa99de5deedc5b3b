package app.net.cookie;

import java.util.List;

import net.http.l_2;
import net.http.t;

/**
 * Stores cookies per URL. Each implementation chooses the key taken from the URL.
 */
public interface CookieStore {
    void saveCookies(t url, List<l_2> cookies);

    List<l_2> loadCookies(t url);
}
