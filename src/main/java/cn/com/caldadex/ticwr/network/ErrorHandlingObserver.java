/*
 * Abstract RxJava observer: subclasses supply onSubscribe and onNext, while this class turns every
 * error into a toast or a return to the login screen. Network failures map to fixed string
 * resources, and ApiException texts or codes decide whether the session has ended. Passing false
 * for showErrors silences the toasts but keeps the login redirect.
 */
package cn.com.caldadex.ticwr.network;

import io.reactivex.Observer;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.activity.LoginActivity;
import cn.com.caldadex.ticwr.util.SessionManager;
import cn.com.caldadex.ticwr.util.ToastUtils;

import com.google.gson.stream.MalformedJsonException;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ErrorHandlingObserver<T> implements Observer<T> {

    /**
     * Weak so a request still running after the activity closes does not keep it in memory; once
     * it is collected, the redirect is skipped.
     */
    private WeakReference<Activity> activityRef;
    private boolean showErrors = true;

    protected ErrorHandlingObserver(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected ErrorHandlingObserver(Activity activity, boolean showErrors) {
        activityRef = new WeakReference<>(activity);
        this.showErrors = showErrors;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            if (showErrors) {
                ToastUtils.showRes(R.string.connect_server_timeout);
            }
        } else if (e instanceof ConnectException) {
            if (showErrors) {
                ToastUtils.showRes(R.string.connect_server_fail);
            }
        } else if (e instanceof UnknownHostException) {
            if (showErrors) {
                ToastUtils.showRes(R.string.error_unknown);
            }
        } else if (e instanceof MalformedJsonException) {
            if (showErrors) {
                ToastUtils.showRes(R.string.error_json_parse);
            }
        } else if (e instanceof ApiException) {
            // Never null, because ApiException replaces an empty message with a default text.
            String message = e.getMessage();
            // an expired or rejected session sends the user back to the login screen
            if (message.contains("ERR_001") || message.contains("TXIAutoLoginException")) {
                if (showErrors) {
                    ToastUtils.showResWithDuration(R.string.login_timeout, Toast.LENGTH_LONG);
                }
                navigateToLogin();
            } else if (((ApiException) e).getCode()==301||message.contains("请求：null失败！")) {
                navigateToLogin();
            } else {
                if (showErrors) {
                    ToastUtils.show(e.getMessage());
                }
            }
        } else {
            // Also reached by the plain Throwable that RetrofitClient reports for a bad server
            // address.
            if (showErrors) {
                ToastUtils.showRes(R.string.error_unknown);
            }
        }
    }

    private void navigateToLogin() {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Login state is cleared and the Retrofit client dropped, so the next request rebuilds
            // it.
            SessionManager.logout();
            RetrofitClient.getInstance().clearClient();
            Intent intent = new Intent(activity, LoginActivity.class);
            // CLEAR_TASK with NEW_TASK finishes every activity in the task, leaving the login
            // screen as the only one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
