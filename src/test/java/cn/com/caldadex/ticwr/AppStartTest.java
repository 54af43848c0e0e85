/*
 * Robolectric check that launching the app lands on the login screen. StartApp.launch returns the
 * first activity, and the test asserts its application class and its type, then checks that the
 * account, password and login views are visible.
 */
package cn.com.caldadex.ticwr;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.caldadex.ticwr.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Activity activity = StartApp.launch();

        // This fails if the application object is anything other than App or one of its
        // subclasses.
        assertTrue(activity.getApplication() instanceof App);
        assertTrue(activity instanceof LoginActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
    }
}
