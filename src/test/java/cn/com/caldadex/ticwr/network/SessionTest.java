/*
 * Covers the session side of the network code: the cookies that carry a login across clients, the
 * return to login when the session has ended, the messages ErrorHandlingObserver shows for each
 * kind of error, and how ResultMapper turns a server reply into data or an ApiException. Each test
 * gets a running server and a LoginActivity, which serves as the context the observer uses for
 * toasts and for starting the login screen. loadIndex is the shared path: it asks RetrofitClient
 * for the home index and waits until a summary or an error arrives.
 */
package cn.com.caldadex.ticwr.network;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.stream.MalformedJsonException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.ServerTestSupport;
import cn.com.caldadex.ticwr.activity.LoginActivity;
import cn.com.caldadex.ticwr.model.ApiResponse;
import cn.com.caldadex.ticwr.model.LoginUser;
import cn.com.caldadex.ticwr.model.WarningSummary;
import cn.com.caldadex.ticwr.util.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    /** Loads the home index through the app's observer; answers the summary, or null on error. */
    private WarningSummary loadIndex() {
        final AtomicReference<Object> result = new AtomicReference<>();
        // onError calls super first, so the app's own handling (toast and redirect) runs before
        // the error is recorded and the wait ends.
        RetrofitClient.getInstance().fetchProjectIndex(new ErrorHandlingObserver<WarningSummary>(activity) {
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            public void onNext(WarningSummary summary) {
                result.set(summary);
            }

            public void onError(Throwable e) {
                super.onError(e);
                result.set(e);
            }
        });
        ServerTestSupport.await(() -> result.get() != null);
        // The reference holds either the summary or the Throwable. Anything that is not a summary
        // is reported as null.
        return result.get() instanceof WarningSummary ? (WarningSummary) result.get() : null;
    }

    @Test
    public void sessionCookieIsSentAndSurvivesRestart() throws Exception {
        ServerTestSupport.login();
        assertTrue(loadIndex() != null);

        // a new client builds a new cookie jar, which reads the stored cookies back
        RetrofitClient.getInstance().clearClient();
        assertTrue(loadIndex() != null);
    }

    @Test
    public void expiredSessionReturnsToLoginWithSessionCleared() {
        // The user is stored locally only, with no server login behind it, so the request goes out
        // without a valid session.
        LoginUser user = new com.google.gson.Gson().fromJson("{\"LOGINNAME\":\"admin\"}", LoginUser.class);
        SessionManager.login(user);

        assertNull(loadIndex());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SessionManager.isLoggedIn());
        // Ending the session also empties the client's base URL.
        assertEquals("", RetrofitClient.getInstance().getBaseUrl());
    }

    @Test
    public void errorsShowTheirMessagesAndExpiredSessionsGoToLogin() {
        ErrorHandlingObserver<Object> observer = new ErrorHandlingObserver<Object>(activity) {
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            public void onNext(Object o) {
            }
        };
        // Each error class maps to its own string, and an ApiException shows its message as is.
        // None of these five errors starts another screen.
        observer.onError(new SocketTimeoutException());
        assertEquals(activity.getString(R.string.connect_server_timeout), ShadowToast.getTextOfLatestToast());
        observer.onError(new ConnectException());
        assertEquals(activity.getString(R.string.connect_server_fail), ShadowToast.getTextOfLatestToast());
        observer.onError(new UnknownHostException());
        assertEquals(activity.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        observer.onError(new MalformedJsonException("bad"));
        assertEquals(activity.getString(R.string.error_json_parse), ShadowToast.getTextOfLatestToast());
        observer.onError(new ApiException(500, "服务器忙"));
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Code 7777 shows the login timeout text in place of its message, then starts login. Code
        // 301 also starts login.
        observer.onError(new ApiException(7777, "TXIAutoLoginException"));
        assertEquals(activity.getString(R.string.login_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        observer.onError(new ApiException(301, ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultMapperAnswersDataOrRaisesTheServersMessage() throws Exception {
        ResultMapper<String> mapper = new ResultMapper<>();
        // A reply with code 200 answers its data. Code 301 keeps the server's message. A reply
        // carrying EAF_ERROR raises code 7777 with that field as the message, even though its code
        // is 500. A null reply raises 8888.
        assertEquals("ok", mapper.unwrap(response("{\"code\":200,\"data\":\"ok\"}")));
        assertRaises(mapper, "{\"code\":301,\"message\":\"ERR_001\"}", 301, "ERR_001");
        assertRaises(mapper, "{\"code\":500,\"message\":\"m\",\"EAF_ERROR\":\"boom\"}", 7777, "boom");
        assertRaises(mapper, null, 8888, "未知错误");
    }

    @SuppressWarnings("unchecked")
    private static ApiResponse<String> response(String json) {
        // Gson parses into the raw ApiResponse type. A null argument stands for an absent reply.
        return json == null ? null : new com.google.gson.Gson().fromJson(json, ApiResponse.class);
    }

    /**
     * fail sits inside the try but is not caught by the ApiException handler, so a call that
     * returns normally fails the test. A raised ApiException is checked for both code and message.
     */
    private static void assertRaises(ResultMapper<String> mapper, String json, int code, String message) throws Exception {
        try {
            mapper.unwrap(response(json));
            fail();
        } catch (ApiException e) {
            assertEquals(code, e.getCode());
            assertEquals(message, e.getMessage());
        }
    }
}
