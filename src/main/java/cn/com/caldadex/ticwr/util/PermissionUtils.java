/*
 * Checks runtime permissions while hiding two splits: devices before and after Android 6.0, and
 * apps targeting older or newer SDKs.
 */
package cn.com.caldadex.ticwr.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtils {
    /**
     * Returns true at the first permission that is not granted; with no permissions given it
     * returns false.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below Android 6.0 every permission counts as granted. Otherwise the check depends on the
        // target SDK: ContextCompat for newer targets, PermissionChecker for older ones.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (targetsMarshmallow(context) ?
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                : PermissionChecker.checkSelfPermission(context, permission)
                == PermissionChecker.PERMISSION_GRANTED);
    }

    private static boolean targetsMarshmallow(Context context) {
        // If the package lookup fails, 1 stays as the target, so the app is treated as targeting
        // an older SDK.
        int targetSdkVersion = 1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
