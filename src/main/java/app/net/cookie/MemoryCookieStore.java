package app.net.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    public final HashMap<String, List<Cookie>> cookies = new HashMap();

    public MemoryCookieStore() {
    }

    @Override
    public List<Cookie> loadCookies(HttpUrl url) {
        // Cookies are keyed by url.host(). An unknown key gets a stored empty list, and a copy of the
        // stored list is returned.
        List<Cookie> cookies = this.cookies.get(url.host());

        if (cookies == null) {
            cookies = new ArrayList<>();
            this.cookies.put(url.host(), cookies);
        }

        return new ArrayList<>(cookies);
    }

    @Override
    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> oldCookies = this.cookies.get(url.host());

        if (null != oldCookies) {
            Iterator<Cookie> newItr = cookies.iterator();
            while (newItr.hasNext()) {
                String newName = newItr.next().name();
                String oldName;
                // each new cookie scans the stored cookies from the start
                Iterator<Cookie> oldItr = oldCookies.iterator();
                // Every stored cookie with the same name is removed before the append below, so a
                // save replaces cookies by name. Null names never match.
                while (newName != null && oldItr.hasNext()) {
                    oldName = oldItr.next().name();
                    if (oldName != null && newName.equals(oldName)) {
                        oldItr.remove();
                    }
                }
            }

            oldCookies.addAll(cookies);
        } else {
            // The first save stores a copy of the caller's list, so later saves modify that copy.
            this.cookies.put(url.host(), new ArrayList<>(cookies));
        }
    }

}
