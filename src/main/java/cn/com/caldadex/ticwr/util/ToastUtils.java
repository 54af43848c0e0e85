/*
 * Shows one toast at a time from the application context, cancelling the previous one first. Every
 * call ends in showWithDuration. It builds either a toast around a custom view or a standard text
 * toast, applies any set text color and background, and places it at the bottom center. postShow
 * moves a resource toast onto the main thread through a Handler.
 */
package cn.com.caldadex.ticwr.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.com.caldadex.ticwr.App;

import java.lang.ref.WeakReference;

/**
 * Toast工具类
 *
 */

public final class ToastUtils {
    /**
     * Held weakly so this class does not keep the view alive; once the view is collected, the
     * standard toast is used instead.
     */
    private static WeakReference<View> viewRef;// 自定义view
    /**
     * Sentinel meaning no color has been set; backgroundColor uses the same value.
     */
    private static int textColor = 301989888;
    private static int backgroundColor = 301989888;
    /**
     * -1 means no background resource is set; when one is set, it wins over backgroundColor.
     */
    private static int backgroundRes = -1;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Only yOffset gets this value; xOffset stays 0. The expression converts 64 dp to pixels with
     * rounding: density 2.0 gives 128.5, cast to 128. Because this runs in static initialization,
     * App.getInstance() must be ready when this class is first used.
     */
    private static int xOffset, yOffset =(int) (64 * App.getInstance().getApplicationContext().getResources().getDisplayMetrics().density + 0.5);
    private static Toast toast;
    /**
     * Bound to the main looper so postShow can be called from any thread.
     */
    private static Handler handler =new Handler(Looper.getMainLooper());
    public static void postShow(final @StringRes int resId)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRes(resId);
            }
        });
    }
    /**
     * 显示Toast
     *
     * @param text 文本
     */
    public static void show(@NonNull CharSequence text) {
        ToastUtils.showWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param resId 资源ID
     */
    public static void showRes(@StringRes int resId) {
        showResWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param resId    资源ID
     * @param duration 持续时间，参见{@link Toast#LENGTH_SHORT}和{@link Toast#LENGTH_LONG}
     */
    public static void showResWithDuration(@StringRes int resId, int duration) {
        CharSequence text = App.getInstance().getApplicationContext().getResources().getText(resId);
        // toString drops any styling the resource text carried.
        ToastUtils.showWithDuration(text.toString(), duration);
    }

    /**
     * 显示Toast
     *
     * @param text     文本
     * @param duration 持续时间，参见{@link Toast#LENGTH_SHORT}和{@link Toast#LENGTH_LONG}
     */
    private static void showWithDuration(CharSequence text, int duration) {
        // Cancelling first replaces a visible toast instead of queueing behind it.
        cancel();
        boolean isCustom = false;
        if (viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                // With a custom view the text argument is not displayed; the view is shown as is.
                toast = new Toast(App.getInstance().getApplicationContext());
                toast.setView(view);
                toast.setDuration(duration);
                isCustom = true;
            }
        }
        if (!isCustom) {
            if (textColor != 301989888) {
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toast = Toast.makeText(App.getInstance().getApplicationContext(), spannableString, duration);
            } else {
                toast = Toast.makeText(App.getInstance().getApplicationContext(), text, duration);
            }
        }

        View toastView = toast.getView();
        if (backgroundRes != -1) {
            toastView.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != 301989888) {
            toastView.setBackgroundColor(backgroundColor);
        }

        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void cancel()
    {
        if(toast!=null)
        {
            toast.cancel();
            // Clearing the reference means the next cancel does nothing until a new toast exists.
            toast=null;
        }
    }

}
