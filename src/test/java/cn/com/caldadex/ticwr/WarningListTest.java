/*
 * Opens the warning record screen the way the by-project list would: with a WarningByProject built
 * from JSON, a date range in its two extra fields and a "go_home" flag. It then reads the records
 * the local server answers. open waits for the first load to stop refreshing. firstRecord checks
 * that there is exactly one record and renders it as "company | message | date", with "-" for any
 * field that is not visible. The tests cover the header, the two ways out, the message wording for
 * each warning type, and a server error shown as a toast.
 */
package cn.com.caldadex.ticwr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.ticwr.activity.HomeSearchActivity;
import cn.com.caldadex.ticwr.activity.MainActivity;
import cn.com.caldadex.ticwr.activity.WarningListActivity;
import cn.com.caldadex.ticwr.model.WarningByProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A project's warning records for its type and date range, and the screen's way home and to search. */
@RunWith(RobolectricTestRunner.class)
public class WarningListTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
        ServerTestSupport.login();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    /** Opens the records of a project row as the by-project list hands it over. */
    private static Activity open(String id, String type, String count, String from, String to, boolean goHome) {
        // Gson fills the model from the server's own field names, so the test needs no setters for
        // them; the project name becomes a fixed prefix plus the id.
        WarningByProject project = new Gson().fromJson("{\"CWR_PRJID\":\"" + id + "\",\"PRJ_NAME\":\"项目" + id
                + "\",\"CWR_WARN_TYPE\":\"" + type + "\",\"WARNING_NUM\":\"" + count + "\",\"CWR_PRJ_PHOTO\":\"upload/project/" + id + ".png\"}",
                WarningByProject.class);
        // The start and end of the range go in the model's two extra fields, as yyyyMMdd strings
        // in these tests.
        project.setExtraOne(from);
        project.setExtraTwo(to);
        // "key" carries the project as a parcelable, and "go_home" decides whether the home button
        // is offered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarningListActivity.class)
                .putExtra("key", project).putExtra("go_home", goHome);
        Activity activity = Robolectric.buildActivity(WarningListActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
        // Idling first lets the activity start its load and show refreshing, so the wait below
        // does not pass before the request has begun.
        shadowOf(Looper.getMainLooper()).idle();
        ServerTestSupport.await(() -> !refresh.isRefreshing());
        return activity;
    }

    private static String text(View view, int id) {
        TextView text = (TextView) view.findViewById(id);
        // Hidden or gone views read as "-", so an expected string shows which fields a row type
        // hides.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "-";
    }

    /** The first record as it reads: company | message | date ("-" when hidden). */
    private static String firstRecord(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Each test's range holds exactly one record, so the row at position 0 is the one
        // compared.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        return text(row, R.id.company_name) + " | " + text(row, R.id.message) + " | " + text(row, R.id.date);
    }

    @Test
    public void recordsShowForTheProjectsTypeAndLeadHomeOrToSearch() {
        Activity activity = open("P001", "03", "1", "20261201", "20261210", true);
        View screen = activity.getWindow().getDecorView();
        // The header reads as the project name, the warning type's text and the count, joined with
        // spaces.
        assertEquals("项目P001 考勤数据异常 1", text(screen, R.id.project_name) + " " + text(screen, R.id.warning_type) + " "
                + text(screen, R.id.warning_number));
        assertEquals("华建劳务有限公司 | 在场3人，考勤2人，出勤率66.7% | 2026-12-03", firstRecord(activity));

        activity.findViewById(R.id.go_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home must reuse a main screen already on the stack instead of stacking a new one:
        // CLEAR_TOP with SINGLE_TOP, and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        // The record screen finishes itself once it has started the home screen.
        assertTrue(activity.isFinishing());

        activity = open("P001", "03", "1", "20261201", "20261210", false);
        // With go_home false the button is INVISIBLE, which keeps its space, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.go_home).getVisibility());
        activity.findViewById(R.id.search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        // Search is opened with "key" true, which puts it on the warning tab.
        assertTrue(search.getBooleanExtra("key", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTypeWordsItsRecord() {
        // Types 01 and 02 hide the date field, while type 04 shows the month of the unpaid wages.
        assertEquals("民安建筑劳务队 | 民安建筑劳务队：未开通实名制登记 | -",
                firstRecord(open("P002", "01", "1", "20261001", "20261031", false)));
        assertEquals("民安建筑劳务队 | 2026-11-18 无考勤数据 | -",
                firstRecord(open("P003", "02", "1", "20261101", "20261130", false)));
        assertEquals("民安建筑劳务队 | 民安建筑劳务队：2026年10月工资未足额发放 | 2026-10",
                firstRecord(open("P002", "04", "1", "20261101", "20261130", false)));
    }

    @Test
    public void failedLoadShowsServerMessage() {
        // An unknown project id with empty dates: the server's error text is shown as the toast
        // unchanged.
        Activity unknown = open("P999", "01", "1", "", "", false);
        assertEquals("项目不存在：P999", ShadowToast.getTextOfLatestToast());
        // Zero items means no record rows and no empty-view row either.
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
