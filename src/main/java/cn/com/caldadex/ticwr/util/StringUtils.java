package cn.com.caldadex.ticwr.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;

public class StringUtils {

    /**
     * True for null as well as for a zero-length string.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    // an address is valid when Retrofit can take it as a base url
    public static boolean isValidAddress(String address) {
        return HttpUrl.parse(address) != null;
    }
}
