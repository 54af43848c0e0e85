/*
 * Exercises the login screen and the screens it leads to. setUp starts the server and builds a
 * fresh LoginActivity for each test. submit fills both fields and taps login, and confirmWarning
 * accepts the popup before any result is awaited. A successful login starts the main screen with
 * the user stored. A refused login leaves the user here with a toast. Empty fields and a missing
 * network are stopped before any popup appears. Further tests cover the main screen's three tabs,
 * the splash started over login, and the button that opens the server address screen.
 */
package cn.com.caldadex.ticwr.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.ServerTestSupport;
import cn.com.caldadex.ticwr.fragment.HomeFragment;
import cn.com.caldadex.ticwr.fragment.ProjectFragment;
import cn.com.caldadex.ticwr.fragment.WarningFragment;
import cn.com.caldadex.ticwr.util.SessionManager;

import com.flyco.tablayout.CommonTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    private void submit(String account, String password) {
        ((EditText) activity.findViewById(R.id.account)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    private void confirmWarning() {
        // The latest popup of the whole application is taken, so it must be the one submit opened.
        // Its confirm button lets the login go ahead.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void loginAfterWarningOpensMainScreenWithUserSaved() {
        submit("admin", "123456");
        confirmWarning();

        // peek leaves the started intent queued, so getNextStartedActivity can still read it
        // below.
        ServerTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("admin", SessionManager.getUser().getLoginName());
        // The stored user keeps the login name but holds no password.
        assertNull(SessionManager.getUser().getPassword());
    }

    @Test
    public void mainScreenHoldsHomeProjectAndWarningTabs() throws Exception {
        ServerTestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // mViewPager and mTab are read directly, which works because this test shares
        // MainActivity's package.
        ViewPager pager = main.mViewPager;
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof ProjectFragment);
        assertTrue(adapter.getItem(2) instanceof WarningFragment);

        CommonTabLayout tabs = main.mTab;
        // The third tab is labelled with the warning string. A tab click moves the pager, and a
        // pager change moves the tab, so the two stay in step both ways.
        assertEquals(main.getString(R.string.warning), ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        submit("admin", "wrong");
        confirmWarning();

        ServerTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // After the server refuses, no activity is started and no session is stored.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void emptyFieldsAndNoNetworkAreRefused() {
        // Each empty field has its own message. The account is checked with a password present,
        // and the password with an account present.
        submit("", "123456");
        assertEquals(activity.getString(R.string.account_can_not_empty), ShadowToast.getTextOfLatestToast());
        submit("admin", "");
        assertEquals(activity.getString(R.string.password_can_not_empty), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, submit shows no confirmation popup at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit("admin", "123456");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void splashShowsOverLoginThenGoes() {
        // With the key extra set to true, login starts the splash over itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("key", true)).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertFalse(splash.isFinishing());
        // The splash finishes by itself after setup, and the await polls until it does.
        ServerTestSupport.await(splash::isFinishing);
    }

    @Test
    public void setServerOpensAddressScreen() {
        activity.findViewById(R.id.set_server).performClick();
        assertEquals(SetServerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
