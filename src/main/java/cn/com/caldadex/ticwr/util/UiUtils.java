package cn.com.caldadex.ticwr.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class UiUtils {

    // colours the status bar of the given activity; with no activity there is nothing to colour
    public static void setStatusBar(Activity activity, View view, int colorRes) {
        if (activity != null) {
            // ContextCompat.getColor turns the resource id into a colour value before it reaches
            // the window.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
