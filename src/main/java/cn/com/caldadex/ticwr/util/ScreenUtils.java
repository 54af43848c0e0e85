/*
 * Reads screen facts from the application's resources through the App singleton.
 */
package cn.com.caldadex.ticwr.util;

import android.content.res.Configuration;

import cn.com.caldadex.ticwr.App;

public class ScreenUtils {
    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
    public static boolean isLargeScreen() {
        // The mask keeps only the size bits, and >= LARGE makes extra-large screens count as large
        // too.
        return (App.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
