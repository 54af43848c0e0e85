package cn.com.caldadex.ticwr;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import cn.com.caldadex.ticwr.activity.MainActivity;
import cn.com.caldadex.ticwr.dao.ServiceAddressManager;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.Base64Codec;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the server stand-in in-process and points the app at it the way a user does. */
public final class ServerTestSupport {
    public static StubServer server;

    /**
     * Starts the stand-in on a free port and saves its address as the newest one, for a user who
     * has allowed storage access.
     */
    public static void start() throws Exception {
        // Granted before the address is saved, as for a user who has allowed storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reset before the server starts, so no singleton keeps the previous test's address or
        // client.
        resetSingletons();
        // Port 0 lets the system pick a free port; address() reads back the one actually used.
        server = StubServer.start(0);
        ServiceAddressManager.getInstance().saveAddress(address());
    }

    public static String address() {
        return "http://127.0.0.1:" + server.port();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Logs in as the demo user through the app's own client, so that its cookie jar keeps the session. */
    public static void login() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        RetrofitClient.getInstance().login(new Observer<Object>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(Object user) {
                done.set(true);
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onComplete() {
            }
        }, "admin", Base64Codec.encode("123456"));
        await(done::get);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds, while the client works
     * on its own threads.
     */
    public static void await(BooleanSupplier condition) {
        // A wall-clock limit of 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the looper's clock on by 50 ms, so delayed posts run as well as
            // immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                // Gives the client's own threads real time to answer between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The app's singletons outlive a Robolectric test, while each test starts a new app. */
    public static void resetSingletons() throws Exception {
        reset(ServiceAddressManager.class);
        reset(RetrofitClient.class);
    }

    /** Opens the main screen on one of its tabs, as the user does, and answers that tab's page. */
    public static Fragment openMainTab(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        // Lets the pager attach the chosen page before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static void reset(Class<?> type) throws Exception {
        // Clears the static field named "instance" on the given class.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
