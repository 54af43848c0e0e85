/*
 * Holds cookies in memory, grouped by host and keyed by cookie name. Each cookie is mirrored to a
 * private SharedPreferences file under the key host|name, as Base64 text of a serialized
 * PersistentCookies wrapper. The constructor rebuilds the map from every stored entry and skips
 * any it cannot decode. add stores a cookie or, if it has already expired, deletes it; get returns
 * the host's unexpired cookies that match the url. add and get are synchronized because they share
 * the map.
 */
package cn.com.caldadex.ticwr.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

// keeps each host's cookies, saved through PersistentCookies so that they survive a restart
public class CookieStore {
    private final SharedPreferences preferences;
    /**
     * The outer key is the url host and the inner key the cookie name, so a new cookie with the
     * same name on the same host replaces the old one.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieStore(Context context) {
        preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = decode((String) entry.getValue());
            if (cookie != null) {
                // The host is the key text before the first '|', e.g. "api.host|sid" gives
                // "api.host".
                hostCookies(entry.getKey().substring(0, entry.getKey().indexOf('|'))).put(cookie.name(), cookie);
            }
        }
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        // The key is built from the request url's host, not from the cookie's own domain
        // attribute.
        String key = url.host() + "|" + cookie.name();
        // A cookie whose expiry is already past is how a server deletes it, so it is removed from
        // memory and storage rather than stored.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostCookies(url.host()).remove(cookie.name());
            preferences.edit().remove(key).apply();
        } else {
            hostCookies(url.host()).put(cookie.name(), cookie);
            // apply writes in the background; get reads only the in-memory map, so it sees the
            // change at once.
            preferences.edit().putString(key, encode(cookie)).apply();
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : hostCookies(url.host()).values()) {
            // Expired cookies are filtered out here but stay in the map and in storage.
            // Cookie.matches checks domain, path and the secure flag against the url.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Creates the host's map on first use, so callers never receive null.
     */
    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(new PersistentCookies(cookie));
            // NO_WRAP keeps the text on one line, and decode uses the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any serialization failure returns null instead of throwing.
            return null;
        }
    }

    private static Cookie decode(String text) {
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            // Text that is not valid Base64 or does not hold a PersistentCookies object makes this
            // return null, and the constructor then skips the entry.
            return ((PersistentCookies) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
