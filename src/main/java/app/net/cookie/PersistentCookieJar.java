package app.net.cookie;

import java.util.List;

import net.http.l_2;
import net.http.m_2;
import net.http.t;

public class PersistentCookieJar implements m_2 {
    public CookieStore cookieStore;

    public PersistentCookieJar(CookieStore cookieStore) {
        if (cookieStore == null) {
            new IllegalStateException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    /**
     * Synchronized so that saves and loads through this jar do not interleave. MemoryCookieStore
     * uses an unsynchronized HashMap.
     */
    @Override
    public synchronized void a(t url, List<l_2> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public synchronized List<l_2> a(t url) {
        return cookieStore.loadCookies(url);
    }
}
