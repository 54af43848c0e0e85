/*
 * Robolectric tests of a project's detail screen and a worker's detail screen, each run against a
 * local server that setUp starts and logs into and that tearDown stops. Tests open
 * ProjectDetailActivity with a Project parsed from JSON. They switch pages by clicking children of
 * the tab bar and find each page's view through the fragment managers with ProjectScreens helpers.
 * Month bars are stepped with last and next while the tests wait for the loading dialog, and
 * calendars are checked by recording the text they draw. Two tests step away from a month and
 * straight back, then check that the late reply for the month they left does not replace the shown
 * one.
 */
package cn.com.caldadex.ticwr;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.yyydjk.library.DropDownMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.caldadex.ticwr.activity.ProjectDetailActivity;
import cn.com.caldadex.ticwr.activity.ProjectPersonnelDetailActivity;
import cn.com.caldadex.ticwr.fragment.ProjectDetailAttendanceFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailPersonnelFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailStatisticsFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailWageFragment;
import cn.com.caldadex.ticwr.fragment.ProjectPersonnelAttendanceFragment;
import cn.com.caldadex.ticwr.fragment.ProjectPersonnelWageFragment;
import cn.com.caldadex.ticwr.model.MonthlyAttendance;
import cn.com.caldadex.ticwr.model.MonthlySalary;
import cn.com.caldadex.ticwr.model.Personnel;
import cn.com.caldadex.ticwr.model.Project;

import static cn.com.caldadex.ticwr.ProjectScreens.await;
import static cn.com.caldadex.ticwr.ProjectScreens.drawnDays;
import static cn.com.caldadex.ticwr.ProjectScreens.filter;
import static cn.com.caldadex.ticwr.ProjectScreens.page;
import static cn.com.caldadex.ticwr.ProjectScreens.pick;
import static cn.com.caldadex.ticwr.ProjectScreens.text;
import static cn.com.caldadex.ticwr.ProjectScreens.toMonth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A project's five pages, and a worker's attendance and wages, for project P001 of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
    /**
     * These are the colours that drawnDays matches against. The project calendar draws its day
     * counts in WHITE, and the worker calendar draws its day marks in PRIMARY.
     */
    private static final int WHITE = 0xFFFFFFFF, PRIMARY = 0xFF1E88E5;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        ProjectScreens.login();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    /** Opens the project as the lists do, with the Project parsed from the list's row. */
    private void open(boolean goHome) {
        // Gson's default reader is lenient, so the single-quoted JSON parses. Only the id, name
        // and photo are set.
        Project project = new Gson().fromJson("{'EAF_ID':'P001','CWR_PRJ_NAME':'东城区文化中心工程',"
                + "'CWR_PRJ_PHOTO':'upload/project/P001.png'}", Project.class);
        // With go_home set to true the go-home button is visible. With false it is invisible, as
        // the personnel test checks.
        activity = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("key", project).putExtra("go_home", goHome)).setup().get();
    }

    /** Shows a page by its tab and returns its view. */
    private View show(int tab, Class<? extends Fragment> type) {
        // The screen is laid out before the tap so that the page's views are measured and its
        // lists bind rows.
        ProjectScreens.layout(activity);
        ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(tab).performClick();
        // The test waits for the page's loading dialog to close before looking the page up.
        ProjectScreens.loaded();
        return page(activity.getSupportFragmentManager(), type);
    }

    @Test
    public void showsTheBasicInfoUnderTheProjectsName() {
        open(true);
        View root = activity.findViewById(android.R.id.content);
        // The address is the last field checked, so a non-empty address is taken to mean the
        // details have loaded.
        ServerTestSupport.await(() -> !text(root, R.id.project_address).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_home).getVisibility());
        // The title and the ten fields are joined with '|' so that one assertion compares them all
        // in order.
        StringBuilder info = new StringBuilder(text(root, R.id.title));
        for (int id : new int[]{R.id.project_type, R.id.project_stage, R.id.building_area, R.id.district,
                R.id.construction_permit, R.id.start_date, R.id.construction_company, R.id.build_company,
                R.id.supervisor_company, R.id.project_address}) {
            info.append('|').append(text(root, id));
        }
        assertEquals("东城区文化中心工程|房屋建筑|主体施工|52000平方米|东城区|JS2025-0618|2025-06-18|中建东方建设集团|"
                + "东城区文化局|东城区质监站|东城区文化路12号", info.toString());
    }

    @Test
    public void personnelFilteredAndSearchedAndAWorkerOpensTheirDetail() {
        open(false);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.go_home).getVisibility());
        // Tab index 1 is the personnel page. Its list is the first RecyclerView in the page's view
        // tree.
        View page = show(1, ProjectDetailPersonnelFragment.class);
        RecyclerView list = ProjectScreens.find(page, v -> v instanceof RecyclerView);
        assertEquals(Arrays.asList("张建国", "李卫东", "王秀英", "赵小军", "卫东升"), names(list));

        DropDownMenu menu = page.findViewById(R.id.filter);
        // Row 0 of each menu list is "any", so (0, 1) picks the first real option of the first
        // menu, which keeps three of the five workers.
        filter(activity, menu, 0, 1);
        assertEquals(Arrays.asList("张建国", "李卫东", "卫东升"), names(list));
        // Filters combine, so the third menu's second option leaves one worker of those three.
        filter(activity, menu, 2, 2);
        assertEquals(Arrays.asList("李卫东"), names(list));
        // Setting that menu back to "any" restores the three workers, and the keyword then narrows
        // them to the one it matches.
        filter(activity, menu, 2, 0);
        ((EditText) page.findViewById(R.id.search)).setText("1407");
        // The search fires only after a pause in typing. Idling the main looper for 600 ms lets it
        // run.
        ProjectScreens.pause();
        assertEquals(Arrays.asList("卫东升"), names(list));

        // An id of 0 clicks the row itself rather than a view inside it.
        ProjectScreens.click(activity, list, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectPersonnelDetailActivity.class.getName(), intent.getComponent().getClassName());
        Personnel worker = intent.getParcelableExtra("key");
        // The parcelled worker carries the project and company ids as well as its own id.
        assertEquals("W012 P001 C01", worker.getEafId() + " " + worker.getProjectId() + " " + worker.getComId());
    }

    private static List<String> names(RecyclerView list) {
        // The list's refresh must end before names are read, so the rows from a filter's reload
        // are not read while they are still loading.
        return await(list, Personnel::getEafName);
    }

    @Test
    public void attendanceShowsTheMonthsDailyCountsStepsMonthsAndFiltersByUnit() {
        open(false);
        // Tab index 2 is the attendance page.
        View page = show(2, ProjectDetailAttendanceFragment.class);
        View calendar = page.findViewById(R.id.calendar);
        // This steps back from the current month, one month at a time, until October 2026 shows,
        // waiting for each month to load.
        toMonth(page, "2026年10月");
        assertEquals("本月出勤人数：5", text(page, R.id.month_attendance_number));
        // Each day number is followed by ":n" when a count n is drawn in white on that day, and
        // days without a colon show no count. The leading 30 is drawn before the 1st.
        assertTrue(drawnDays(calendar, WHITE).contains(" 30 1:3 2:3 3 4 5:3 6:2 7:3 8:2 9:2 10 11 12:1 13 14:1 15 "));
        // Next is enabled because October is not the last month.
        assertTrue(page.findViewById(R.id.next).isEnabled());

        page.findViewById(R.id.next).performClick();
        // The test waits for November's total of 4 to appear, not for the loading dialog.
        ServerTestSupport.await(() -> text(page, R.id.month_attendance_number).endsWith("4"));
        assertEquals("2026年11月", text(page, R.id.month));
        assertTrue(drawnDays(calendar, WHITE).contains(" 1 2:3 3:3 4:2 5:3 6:3 7 8 9:1 10:1 11 "));

        // the unit C02 (its second row): only 王秀英 attended in November
        filter(activity, page.findViewById(R.id.filter), 2, 2);
        // For this unit the November total drops to 1.
        ServerTestSupport.await(() -> text(page, R.id.month_attendance_number).endsWith("1"));
        // The chosen unit's name is shown as the filter condition.
        assertEquals("恒基劳务分包公司", text(page, R.id.filter_conditions));
        assertTrue(drawnDays(calendar, WHITE).contains(" 1 2:1 3:1 4 5:1 6:1 7 "));
    }

    /** Back to a loaded month before the month left has loaded: the late reply is dropped. */
    @Test
    public void attendanceBackToALoadedMonthDropsTheMonthLeft() {
        open(false);
        View page = show(2, ProjectDetailAttendanceFragment.class);
        toMonth(page, "2026年11月");
        // Clicking last and then next at once sends October's request and returns to November
        // before October's reply arrives.
        page.findViewById(R.id.last).performClick();
        page.findViewById(R.id.next).performClick();
        ProjectScreens.loaded();
        // 4 is November's count. October's 5 appearing here would mean the late reply had been
        // applied.
        assertEquals("本月出勤人数：4", text(page, R.id.month_attendance_number));
    }

    /** The same for a worker's attendance: December holds no wages, November 1200.00 of them. */
    @Test
    public void workerBackToALoadedMonthDropsTheMonthLeft() {
        Personnel worker = new Gson().fromJson("{'EAF_ID':'W001','CWR_COMID':'C01'}", Personnel.class);
        worker.setProjectId("P001");
        activity = Robolectric.buildActivity(ProjectPersonnelDetailActivity.class,
                new Intent().putExtra("key", worker)).setup().get();
        View page = page(activity.getSupportFragmentManager(), ProjectPersonnelAttendanceFragment.class);
        // The test waits for the first month's wages before stepping through months.
        ServerTestSupport.await(() -> !text(page, R.id.should_wages).isEmpty());
        toMonth(page, "2026年12月");
        // The test leaves December for November and comes straight back. 0.00 shows that December
        // was kept rather than November's 1200.00.
        page.findViewById(R.id.last).performClick();
        page.findViewById(R.id.next).performClick();
        ProjectScreens.loaded();
        assertEquals("0.00", text(page, R.id.should_wages));
    }

    @Test
    public void wagesForAPickedRangeAndUnit() {
        open(false);
        View page = show(3, ProjectDetailWageFragment.class);
        // Matching the id as well skips any other RecyclerView in the page, such as a filter
        // menu's list.
        RecyclerView list = ProjectScreens.find(page, v -> v instanceof RecyclerView && v.getId() == R.id.list);
        // The throwaway label only waits for the initial load to finish.
        await(list, row -> "");
        // Each set button opens the year-and-month picker, which pick turns and confirms.
        page.findViewById(R.id.start_set).performClick();
        pick(2026, 10);
        page.findViewById(R.id.end_set).performClick();
        pick(2026, 11);
        assertEquals("2026年10月 2026年11月", text(page, R.id.start) + " " + text(page, R.id.end));
        // Months come newest first. Each row gives the month, the attendance count, the paid count
        // and the salary.
        assertEquals(Arrays.asList("2026-11 4 4 5450.00", "2026-10 5 5 7000.00"), wages(list));

        filter(activity, page.findViewById(R.id.filter), 2, 2);
        // The unit filter lowers the figures of both months, for example November drops from 4
        // workers to 1.
        assertEquals(Arrays.asList("2026-11 1 1 1250.00", "2026-10 2 2 2800.00"), wages(list));
    }

    private static List<String> wages(RecyclerView list) {
        // The label takes these four getters in order, matching the assertions above.
        return await(list, (MonthlySalary m) -> m.getYearMonth() + " " + m.getAttendanceUserNum() + " "
                + m.getPaidUserNum() + " " + m.getSalary());
    }

    @Test
    public void statisticsShowTheFiguresChartsAndStepThroughTheWageMonths() {
        open(false);
        View page = show(4, ProjectDetailStatisticsFragment.class);
        // The test takes the content becoming visible as the sign that the figures have loaded.
        ServerTestSupport.await(() -> page.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("2/4 80%/4", text(page, R.id.attendance_online_number) + " " + text(page, R.id.rate_labor_contract));
        // ys lists the y values of the first data set, here seven values.
        assertEquals("[3.0, 2.0, 0.0, 0.0, 2.0, 2.0, 2.0]", ys(page.findViewById(R.id.attendance_number_chart)));
        assertEquals("[100.0, 100.0, 100.0]", ys(page.findViewById(R.id.wage_rate_chart)));
        // The month starts at 202611, and next is disabled there.
        assertEquals("202611 4 4 5450.00", month(page));
        assertFalse(page.findViewById(R.id.next).isEnabled());

        page.findViewById(R.id.last).performClick();
        assertEquals("202610 5 5 7000.00", month(page));
        page.findViewById(R.id.last).performClick();
        assertEquals("202609 4 4 5400.00", month(page));
        // At 202609 the last button is disabled, which leaves three months to step through, as
        // many as the wage rate chart's three points.
        assertFalse(page.findViewById(R.id.last).isEnabled());
    }

    /**
     * Only the first data set of the chart is read.
     */
    private static String ys(LineChart chart) {
        List<Float> ys = new ArrayList<>();
        for (Entry e : chart.getLineData().getDataSets().get(0).getValues()) {
            ys.add(e.getY());
        }
        return ys.toString();
    }

    private static String month(View page) {
        return text(page, R.id.month) + " " + text(page, R.id.attendance_number) + " "
                + text(page, R.id.distribution_number) + " " + text(page, R.id.paid_wage);
    }

    /** The worker as the personnel list passes them on: parsed, then given the project's id. */
    @Test
    public void workerShowsTheMonthsAttendanceDaysAndTheWagesForAPickedRange() {
        // Without setProjectId the worker would carry no project id, because the JSON has none.
        Personnel worker = new Gson().fromJson("{'EAF_ID':'W001','EAF_NAME':'张建国','CWR_COMID':'C01'}", Personnel.class);
        worker.setProjectId("P001");
        activity = Robolectric.buildActivity(ProjectPersonnelDetailActivity.class,
                new Intent().putExtra("key", worker)).setup().get();
        // The title shows the worker's parsed name.
        assertEquals("张建国", text(activity.findViewById(android.R.id.content), R.id.title));

        // The attendance page is shown first, without any tab click.
        View page = page(activity.getSupportFragmentManager(), ProjectPersonnelAttendanceFragment.class);
        toMonth(page, "2026年10月");
        assertEquals("1200.00 1200.00 4", text(page, R.id.should_wages) + " " + text(page, R.id.real_wages)
                + " " + text(page, R.id.attendance_days));
        // Worker days with attendance carry a mark drawn in PRIMARY. Four days are marked (1, 2, 5
        // and 7), which matches attendance_days of 4.
        assertTrue(drawnDays(page.findViewById(R.id.calendar), PRIMARY).contains(" 30 1:查看 2:查看 3 4 5:查看 6 7:查看 8 "));

        ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(1).performClick();
        View wages = page(activity.getSupportFragmentManager(), ProjectPersonnelWageFragment.class);
        RecyclerView list = wages.findViewById(R.id.list);
        // The throwaway label waits for the initial wage load before a range is picked.
        await(list, row -> "");
        wages.findViewById(R.id.start).performClick();
        pick(2026, 9);
        wages.findViewById(R.id.end).performClick();
        pick(2026, 10);
        // The newest month comes first. Each row gives the month, the attendance days, the wages
        // due and the wages paid.
        assertEquals(Arrays.asList("202610 4 1200.00 1200.00", "202609 4 1200.00 1200.00"),
                await(list, (MonthlyAttendance m) -> m.getYearMonth() + " " + m.getAttendanceDays() + " "
                        + m.getWagesDue() + " " + m.getWagesPaid()));
    }
}
