/*
 * OkHttp cookie jar backed by a CookieStore built from a Context. Each cookie from a response is
 * added to the store, and the store supplies the cookies for each request URL.
 */
package cn.com.caldadex.ticwr.network;

import android.content.Context;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.List;

public class PersistentCookieJar implements CookieJar {

    private final CookieStore cookieStore;

    public PersistentCookieJar(Context context) {
        cookieStore = new CookieStore(context);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Null or empty cookie lists are ignored.
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                cookieStore.add(url, cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
