/*
 * Small app-wide helpers: reading the installed version name, and copying the login state from
 * SessionManager into the App singleton, which init does once.
 */
package cn.com.caldadex.ticwr.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.caldadex.ticwr.App;

public class AppUtils {

    public static void init() {
        refreshAppState();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package cannot be found, the result is an empty string instead of an exception.
        return "";
    }

    public static void refreshAppState() {
        App.getInstance().setSessionValid(SessionManager.isLoggedIn());
    }
}
