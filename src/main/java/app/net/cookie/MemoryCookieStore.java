package app.net.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.http.l_2;
import net.http.t;

public class MemoryCookieStore implements CookieStore {
    public final HashMap<String, List<l_2>> cookies = new HashMap();

    public MemoryCookieStore() {
    }

    @Override
    public List<l_2> loadCookies(t url) {
        // Cookies are keyed by url.g(). An unknown key gets a stored empty list, and the live list
        // is returned.
        List<l_2> cookies = this.cookies.get(url.g());

        if (cookies == null) {
            cookies = new ArrayList<>();
            this.cookies.put(url.g(), cookies);
        }

        return cookies;
    }

    @Override
    public void saveCookies(t url, List<l_2> cookies) {
        List<l_2> oldCookies = this.cookies.get(url.g());

        if (null != oldCookies) {
            Iterator<l_2> newItr = cookies.iterator();
            while (newItr.hasNext()) {
                String newName = newItr.next().a();
                String oldName;
                // each new cookie scans the stored cookies from the start
                Iterator<l_2> oldItr = oldCookies.iterator();
                // Every stored cookie with the same name is removed before the append below, so a
                // save replaces cookies by name. Null names never match.
                while (newName != null && oldItr.hasNext()) {
                    oldName = oldItr.next().a();
                    if (oldName != null && newName.equals(oldName)) {
                        oldItr.remove();
                    }
                }
            }

            oldCookies.addAll(cookies);
        } else {
            // The first save stores the caller's list itself, so later saves modify that list.
            this.cookies.put(url.g(), cookies);
        }
    }

}
