/*
 * Robolectric tests of the Home tab against a local server that setUp starts and logs into and
 * that tearDown stops. openHome opens main tab 0 and waits for its first refresh to end. The tests
 * then read figures from its TextViews, tap items and inspect the intent that each tap queues on
 * the activity's shadow. One test stops the server before opening the tab to cover a failed load.
 * It then restarts the server on the same port and fires the refresh listener directly.
 */
package cn.com.caldadex.ticwr;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.com.caldadex.ticwr.activity.HomeSearchActivity;
import cn.com.caldadex.ticwr.activity.TrendPersonnelActivity;
import cn.com.caldadex.ticwr.activity.TrendProjectActivity;
import cn.com.caldadex.ticwr.activity.WarningListByProjectActivity;
import cn.com.caldadex.ticwr.fragment.HomeFragment;
import cn.com.caldadex.ticwr.model.WarningByProject;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: the stand-in's index figures, pull to refresh, and the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * openHome sets these two fields, and click and text read them, so each test must call
     * openHome first.
     */
    private Activity activity;
    private View home;

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
        ServerTestSupport.login();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    private void openHome() {
        HomeFragment fragment = (HomeFragment) ServerTestSupport.openMainTab(0);
        activity = fragment.getActivity();
        home = fragment.getView();
        // The test relies on the spinner stopping after a failed load as well as after a
        // successful one, so openHome returns in both cases.
        ServerTestSupport.await(() -> !refreshLayout().isRefreshing());
    }

    private SwipeRefreshLayout refreshLayout() {
        return (SwipeRefreshLayout) home.findViewById(R.id.refresh_layout);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest queued intent. Each click is therefore expected
        // to start one activity, or later clicks would read the wrong intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsIndexFiguresAndItemsOpenTheirScreens() throws Exception {
        openHome();
        // 28.6% is 2 of 7 and 42.9% is 3 of 7, each rounded to one decimal.
        assertEquals("7 28.6% 42.9%", text(R.id.project_total) + " " + text(R.id.un_real_name_ratio) + " " + text(R.id.un_split_ratio));
        // 75% is 9 of 12 and 66.7% is 8 of 12. A whole percentage is shown without a decimal.
        assertEquals("12 75% 66.7%", text(R.id.personnel_total) + " " + text(R.id.sign_contract_ratio) + " " + text(R.id.safety_training_ratio));
        assertEquals("3 2 3 3", text(R.id.register_exception_num) + " " + text(R.id.no_attendance_num) + " "
                + text(R.id.attendance_exception_num) + " " + text(R.id.wage_exception_num));

        // The four warning items are listed in order, and an item's position decides the code that
        // the list screen receives.
        int[] items = {R.id.register_exception, R.id.no_attendance, R.id.attendance_exception, R.id.wage_exception};
        for (int i = 0; i < items.length; i++) {
            Intent intent = click(items[i]);
            assertEquals(WarningListByProjectActivity.class.getName(), intent.getComponent().getClassName());
            // The second element of the key array is the zero-padded code. Item 0 sends "01" and
            // item 3 sends "04", which matches the warnType "02" checked for no_attendance below.
            assertEquals("0" + (i + 1), intent.getStringArrayExtra("key")[1]);
        }
        assertEquals(HomeSearchActivity.class.getName(), click(R.id.search).getComponent().getClassName());
        assertEquals(TrendProjectActivity.class.getName(), click(R.id.project_overview).getComponent().getClassName());
        assertEquals(TrendPersonnelActivity.class.getName(), click(R.id.personnel_overview).getComponent().getClassName());
    }

    /** The list opened from a count shows that count's projects, of that type only. */
    @Test
    public void warningCountOpensByProjectListOfThatType() throws Exception {
        openHome();
        // The list activity is built from the intent that the tap queued, so it gets exactly the
        // extras the Home screen sent.
        Activity list = Robolectric.buildActivity(WarningListByProjectActivity.class, click(R.id.no_attendance)).setup().get();
        @SuppressWarnings("unchecked")
        List<WarningByProject> rows = ((BaseQuickAdapter<WarningByProject, ?>) ((RecyclerView) list.findViewById(R.id.list)).getAdapter()).getData();
        // Rows arrive after setup, so the count is compared only once the list is non-empty.
        ServerTestSupport.await(() -> !rows.isEmpty());
        // The row count must equal the figure Home showed for the same warning, which is 2 in the
        // asserted figures.
        assertEquals(text(R.id.no_attendance_num), String.valueOf(rows.size()));
        for (WarningByProject row : rows) {
            assertEquals("02", row.getWarnType());
        }
    }

    @Test
    public void failedLoadStopsRefreshShowsErrorAndPullReloads() throws Exception {
        // The port is kept so that the server started again below listens where the first one did.
        int port = ServerTestSupport.server.port();
        ServerTestSupport.stop();
        openHome();
        // The failed load must still end with the error toast.
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        // Nothing is bound when the load fails, so the figure stays an empty string.
        assertEquals("", text(R.id.project_total));

        ServerTestSupport.server = StubServer.start(port);
        // The login is repeated against the new server before reloading.
        ServerTestSupport.login();
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener. Reading
        // it by reflection lets the test call onRefresh as a pull gesture would, because
        // setRefreshing(true) alone never calls the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refreshLayout().setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout())).onRefresh();
        // Once the reload ends, the project total is back to 7. The app itself must have turned
        // the spinner off.
        ServerTestSupport.await(() -> !refreshLayout().isRefreshing());
        assertEquals("7", text(R.id.project_total));
        assertFalse(refreshLayout().isRefreshing());
    }
}
