/*
 * Checks the project and personnel trend screens against the local server's yearly series. Each
 * test starts the server, logs in, opens a screen and waits until its SwipeRefreshLayout stops
 * refreshing. move clicks last or next and waits for the reload, goTo2026 repeats move backwards
 * from the current year, and lines turns the chart's data sets into "label v1,...,v12" strings
 * that labels cuts down to the labels. The screens are expected to open on the current year.
 * Series values for the previous year are compared only when the current year is the data's year,
 * since other years depend on when the tests run.
 */
package cn.com.caldadex.ticwr;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.com.caldadex.ticwr.activity.TrendPersonnelActivity;
import cn.com.caldadex.ticwr.activity.TrendProjectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project and personnel trends: the stand-in's series per year, the legend and the year bounds. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {
    /**
     * Read once from the device clock; every year check is made relative to it.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.start();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        // Logs in before the activity is created, so the screen's first request already carries
        // the session.
        ServerTestSupport.login();
        T activity = Robolectric.setupActivity(type);
        awaitLoaded(activity);
        return activity;
    }

    private static void awaitLoaded(Activity activity) {
        // Refreshing stops after a loaded answer and after a failed one alike, so this waits for
        // either.
        ServerTestSupport.await(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    /** Moves the year (last or next) and waits for its series. */
    private static void move(Activity activity, int id) {
        activity.findViewById(id).performClick();
        awaitLoaded(activity);
    }

    /** The data's year, reached from the current year with "last". */
    private static void goTo2026(Activity activity) {
        // Makes one "last" click per year and none when the current year is the data's year; the
        // current year must be no earlier than the data's year.
        for (int year = YEAR; year > 2026; year--) {
            move(activity, R.id.last);
        }
        assertEquals("2026年", text(activity, R.id.year));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each drawn line as its label and month values; the x values must be the months 1 to 12. */
    private static List<String> lines(Activity activity) {
        List<String> lines = new ArrayList<>();
        for (LineDataSet set : ((LineChart) activity.findViewById(R.id.chart)).getLineData().getDataSets()) {
            StringBuilder line = new StringBuilder(set.getLabel());
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                // The i-th point must sit at x = i + 1, so a missing or reordered month fails here
                // instead of shifting the values.
                assertEquals(i + 1, e.getX(), 0f);
                // Y is cast to int, so the values compare as whole counts; for example, points 2,
                // 3, 3 give "label 2,3,3".
                line.append(i == 0 ? " " : ",").append((int) e.getY());
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** The current year's next is disabled; last and next move the year and its series. */
    private static void checkYearBounds(Activity activity, String lastYearLine) {
        assertEquals(YEAR + "年", text(activity, R.id.year));
        // Disabled on the current year, so no later year can be reached.
        assertFalse(activity.findViewById(R.id.next).isEnabled());
        move(activity, R.id.last);
        assertEquals((YEAR - 1) + "年", text(activity, R.id.year));
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        // The previous year's series is known only when the current year is the data's year; in
        // any other year only the bounds are checked.
        if (YEAR == 2026) {
            assertEquals(lastYearLine, lines(activity).get(0));
        }
        // Coming back to the current year must disable next again.
        move(activity, R.id.next);
        assertEquals(YEAR + "年", text(activity, R.id.year));
        assertFalse(activity.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void projectTrendShowsYearSeriesLegendAndYears() throws Exception {
        TrendProjectActivity activity = open(TrendProjectActivity.class);
        checkYearBounds(activity, "项目数 0,0,0,0,0,1,1,1,1,1,2,2");

        goTo2026(activity);
        assertEquals(Arrays.asList("项目数 2,3,3,4,4,4,5,5,6,6,7,7", "未分账项目 1,2,2,3,3,3,3,3,3,3,3,3",
                "未实名项目 0,0,0,1,1,1,1,1,1,1,2,2"), lines(activity));
        ((CheckBox) activity.findViewById(R.id.legend_un_split)).setChecked(false);
        // Unchecking one legend box removes just its series; the other two keep their order.
        assertEquals(Arrays.asList("项目数", "未实名项目"), labels(activity));
        ((CheckBox) activity.findViewById(R.id.legend_un_split)).setChecked(true);
        // Checking it again brings the series back, three lines in all.
        assertEquals(3, labels(activity).size());
    }

    @Test
    public void personnelTrendShowsYearSeriesLegendAndYears() throws Exception {
        TrendPersonnelActivity activity = open(TrendPersonnelActivity.class);
        assertEquals("人员趋势", text(activity, R.id.title));
        checkYearBounds(activity, "人员数 0,0,0,0,0,0,0,0,0,0,0,0");

        goTo2026(activity);
        assertEquals(Arrays.asList("人员数 1,3,4,5,6,7,9,10,11,12,12,12", "签订合同 1,3,4,4,4,4,6,7,8,9,9,9",
                "安全培训 1,3,3,3,4,4,6,6,7,8,8,8"), lines(activity));
        // The box keeps the same id as on the project screen but shows the personnel screen's own
        // label.
        assertEquals("安全培训", text(activity, R.id.legend_un_real_name));
        ((CheckBox) activity.findViewById(R.id.legend_un_real_name)).setChecked(false);
        assertEquals(Arrays.asList("人员数", "签订合同"), labels(activity));
        // a year drawn again from the cache keeps the hidden line hidden
        move(activity, R.id.last);
        move(activity, R.id.next);
        // Both moves redraw the year, and the unchecked series must stay hidden after each redraw.
        assertEquals(Arrays.asList("人员数", "签订合同"), labels(activity));
    }

    private static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<>();
        for (String line : lines(activity)) {
            // The label is the text before the first space, as lines built it; none of these
            // labels contains a space.
            labels.add(line.split(" ")[0]);
        }
        return labels;
    }

    /** An answer for a year left before it came must not replace the year shown since. */
    @Test
    public void yearLeftBeforeItsAnswerDoesNotReplaceTheShownYear() throws Exception {
        TrendProjectActivity activity = open(TrendProjectActivity.class);
        goTo2026(activity);
        List<String> shown = lines(activity);

        // Both clicks go out before the main looper runs, so the answer for the previous year can
        // arrive after the screen is already back on the data's year.
        activity.findViewById(R.id.last).performClick();
        activity.findViewById(R.id.next).performClick();
        // The real sleep lets the client's own threads finish both requests; idle then delivers
        // their callbacks on the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026年", text(activity, R.id.year));
        // The late answer for the year that was left must be dropped, leaving the shown lines as
        // they were.
        assertEquals(shown, lines(activity));
    }

    @Test
    public void failedLoadStopsRefreshAndShowsError() throws Exception {
        ServerTestSupport.login();
        // Stopping the server after login makes every request from the screens fail to connect.
        ServerTestSupport.stop();
        for (Class<? extends Activity> type : Arrays.asList(TrendProjectActivity.class, TrendPersonnelActivity.class)) {
            // Cleared for each screen, so the wait below sees this screen's toast and not the
            // previous one's.
            ShadowToast.reset();
            Activity activity = Robolectric.setupActivity(type);
            ServerTestSupport.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
            assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
            // After a failure the chart has line data with no data sets.
            assertTrue(((LineChart) activity.findViewById(R.id.chart)).getLineData().getDataSets().isEmpty());
        }
    }
}
