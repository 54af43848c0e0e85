package cn.com.caldadex.ticwr.network;

import android.content.Context;

import b.l;
import b.m;
import b.t;

import java.util.List;

public class PersistentCookieJar implements m {

    private final CookieStore cookieStore;

    public PersistentCookieJar(Context context) {
        cookieStore = new CookieStore(context);
    }

    @Override
    public void a(t url, List<l> cookies) {
        if (cookies != null && cookies.size() > 0) {
            for (l cookie : cookies) {
                cookieStore.add(url, cookie);
            }
        }
    }

    @Override
    public List<l> a(t url) {
        return cookieStore.get(url);
    }
}
