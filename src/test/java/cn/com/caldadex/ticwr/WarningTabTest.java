/*
 * Drives the main screen's Warning tab under Robolectric, checking its ranking page and its
 * by-project page by clicking views the way a user does and reading what they render. setUp logs
 * in before each test. openWarningTab then fills the shared fields host, tab, ranking and
 * byProject, and the row and list helpers read those fields later. Views are found by walking the
 * hierarchy with a predicate, and dates are chosen by tapping real calendar day cells. Projects
 * are compared as projectId/warnType strings. Loads finish asynchronously, so every action that
 * reloads data is followed by ServerTestSupport.await or awaitLoaded before any assertion.
 */
package cn.com.caldadex.ticwr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import cn.com.caldadex.ticwr.activity.MainActivity;
import cn.com.caldadex.ticwr.activity.WarningListActivity;
import cn.com.caldadex.ticwr.activity.WarningListByProjectActivity;
import cn.com.caldadex.ticwr.adapter.WarningByProjectAdapter;
import cn.com.caldadex.ticwr.fragment.WarningFragment;
import cn.com.caldadex.ticwr.fragment.WarningListByProjectFragment;
import cn.com.caldadex.ticwr.model.WarningByProject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Warning tab: units ranked for a date range, and warning projects by type, range and keyword. */
@RunWith(RobolectricTestRunner.class)
public class WarningTabTest {
    /**
     * These are set by openWarningTab. A test must open the tab before calling rankingRow,
     * rankingRows or rankingUnits, since those helpers dereference ranking. The recreation test
     * sets only host and tab, and it never touches ranking.
     */
    private FragmentActivity host;
    private View tab, ranking, byProject;

    @Before
    public void setUp() throws Exception {
        // The server is started before logging in. failedRankingLoadStopsRefreshAndShowsError
        // stops it again after this setUp so that the first ranking load fails.
        ServerTestSupport.start();
        ServerTestSupport.login();
    }

    @After
    public void tearDown() {
        // This runs after every test, including the one that already stopped the server in its own
        // body.
        ServerTestSupport.stop();
    }

    private void openWarningTab() {
        // Index 2 is the Warning tab, the third page of the main pager. LoginActivityTest checks
        // that the pages are home, project and warning in that order.
        WarningFragment fragment = (WarningFragment) ServerTestSupport.openMainTab(2);
        host = fragment.getActivity();
        tab = fragment.getView();
        // Idling the main looper runs pending work, so the child fragments exist and have views
        // before they are read below.
        shadowOf(Looper.getMainLooper()).idle();
        // The child fragments are taken in list order. Index 0 is used as the ranking page and
        // index 1 as the by-project page.
        List<Fragment> pages = fragment.getChildFragmentManager().getFragments();
        ranking = pages.get(0).getView();
        byProject = pages.get(1).getView();
        // Only the ranking page is awaited here. Tests on the by-project page await their own
        // loads after they change filters.
        awaitLoaded(ranking);
    }

    private static void awaitLoaded(View page) {
        // The predicate accepts any view, so the first SwipeRefreshLayout found depth-first is the
        // one watched. When the root passed in is itself the layout, find returns the root.
        SwipeRefreshLayout refresh = find(page, SwipeRefreshLayout.class, v -> true);
        // The load counts as finished once refreshing stops, whether it succeeded or failed.
        ServerTestSupport.await(() -> !refresh.isRefreshing());
    }

    /** Opens a date tab of the page's menu and taps the day in its calendar, as the user does. */
    private static void pick(View page, int opener, int year, int month, int day) throws Exception {
        // The opener shows the page's calendar. Idling lets it appear before the search, which
        // accepts only a MaterialCalendarView that is shown.
        page.findViewById(opener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialCalendarView calendar = find(page, MaterialCalendarView.class, View::isShown);
        // CalendarDay.from is given a zero-based month here. For example, pick(…, 2026, 11, 1)
        // builds CalendarDay.from(2026, 10, 1), which is November 1.
        CalendarDay date = CalendarDay.from(year, month - 1, day);
        // Moving to the date's month without animation puts that month's day cells into the
        // calendar before they are searched.
        calendar.setCurrentDate(date, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The day cells are matched as CheckedTextView, and their date is read through DayView's
        // getDate by reflection. setAccessible lets the call go through regardless of the member's
        // access.
        Method dateOf = Class.forName("com.prolificinteractive.materialcalendarview.DayView").getMethod("getDate");
        dateOf.setAccessible(true);
        // The cell must be shown, enabled and hold exactly the date, so cells that are hidden or
        // disabled are skipped. If no cell matches, find returns null and the click throws.
        find(calendar, CheckedTextView.class, v -> v.isShown() && v.isEnabled() && date.equals(invoke(dateOf, v))).performClick();
    }

    /**
     * Failures from reflection are rethrown as AssertionError, so this helper can run inside a
     * Predicate, which cannot throw checked exceptions.
     */
    private static Object invoke(Method method, View view) {
        try {
            return method.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test((T) root)) {
            return (T) root;
        }
        // The instanceof check in the loop condition keeps leaf views from being cast. A leaf
        // therefore runs no iterations and falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View rankingRow(int position) {
        // The list is looked up on every call, and idling first gets the holder for the position
        // laid out. findViewHolderForAdapterPosition returns null for a row that is not laid out,
        // and the itemView read would then throw.
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row of the ranking as its cells read: unit, projects, and the counts of types 01..04. */
    private List<String> rankingRows() {
        List<String> rows = new ArrayList<>();
        // The count comes from the adapter, so it covers every ranking entry, including expanded
        // child units.
        int count = ((RecyclerView) ranking.findViewById(R.id.list)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.area_unit, R.id.total, R.id.register_exception, R.id.no_attendance,
                    R.id.attendance_exception, R.id.wage_exception}) {
                // The first cell gets no separator, so every row reads as six values joined by
                // single spaces. Each cell calls rankingRow again, which idles the looper on every
                // read.
                row.append(row.length() == 0 ? "" : " ").append(((TextView) rankingRow(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private List<String> rankingUnits() {
        List<String> units = new ArrayList<>();
        for (String row : rankingRows()) {
            // The unit is the text before the first space, so a unit name that contains a space
            // would be cut short here.
            units.add(row.split(" ")[0]);
        }
        return units;
    }

    private static RecyclerView projectList(View root) {
        // The page's list is recognised by its adapter type rather than by id. That lets the same
        // helper search a whole page, including one restored after recreation.
        return find(root, RecyclerView.class, v -> v.getAdapter() instanceof WarningByProjectAdapter);
    }

    @SuppressWarnings("unchecked")
    private static List<WarningByProject> projects(RecyclerView list) {
        // This reads the adapter's backing data rather than the bound rows, so it counts loaded
        // items even when they are not laid out.
        return ((BaseQuickAdapter<WarningByProject, ?>) list.getAdapter()).getData();
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (WarningByProject project : projects(list)) {
            // Each entry becomes projectId/warnType, for example P003/02, so a project with
            // several warning types appears once per type.
            ids.add(project.getProjectId() + "/" + project.getWarnType());
        }
        return ids;
    }

    @Test
    public void rankingCountsUnitsForDateRangeAndCountOpensTheUnitsProjects() throws Exception {
        openWarningTab();
        // Both ends of the range are picked before the wait. The start and end labels then show
        // the dates as yyyy-MM-dd.
        pick(ranking, R.id.start_set, 2026, 11, 1);
        pick(ranking, R.id.end_set, 2026, 11, 30);
        awaitLoaded(ranking);
        assertEquals("2026-11-01 2026-11-30", ((TextView) ranking.findViewById(R.id.start)).getText() + " "
                + ((TextView) ranking.findViewById(R.id.end)).getText());
        // The first row is the total. Its 7 projects are 3 + 3 + 1 from the three units, and each
        // type column sums the same way; for example, type 02 is 1 + 1 + 0 = 2.
        assertEquals(Arrays.asList("合计 7 1 2 1 1", "东城区建设局 3 1 1 1 1", "西城区建设局 3 0 1 0 0", "市重点办 1 0 0 0 0"),
                rankingRows());

        // Row 2 is the second unit, and its no_attendance cell opens that unit's projects. The
        // extra array holds A02, the type 02 and the range with the dashes removed.
        rankingRow(2).findViewById(R.id.no_attendance).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WarningListByProjectActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"A02", "02", "20261101", "20261130"}, intent.getStringArrayExtra("key"));

        Activity list = Robolectric.buildActivity(WarningListByProjectActivity.class, intent).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list);
        // The list activity loads after setup, so the test waits until its adapter holds data.
        ServerTestSupport.await(() -> !projects(recycler).isEmpty());
        assertEquals(Arrays.asList("P003/02"), ids(recycler));
        // Tapping a project from this screen sends the project under key with go_home set to true.
        // The tab's own list sends false.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent records = shadowOf(list).getNextStartedActivity();
        assertEquals(WarningListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("P003", records.<WarningByProject>getParcelableExtra("key").getProjectId());
        assertTrue(records.getBooleanExtra("go_home", false));

        // the records screen keeps the range: P003's 2026-12-02 record stays out
        Activity recordsScreen = Robolectric.buildActivity(WarningListActivity.class, records).setup().get();
        // The refresh layout itself is passed in, which works because find tests the root before
        // its children.
        awaitLoaded(recordsScreen.findViewById(R.id.refresh_layout));
        RecyclerView recordList = (RecyclerView) recordsScreen.findViewById(R.id.list);
        assertEquals(1, recordList.getAdapter().getItemCount());
        assertEquals("2026-11-18 无考勤数据", ((TextView) recordList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void unitTreeExpandsInServerOrderAndSortingKeepsTotalFirst() {
        openWarningTab();
        // Tapping the first unit's name expands its two children directly below it.
        rankingRow(1).findViewById(R.id.area_unit).performClick();
        assertEquals(Arrays.asList("合计", "东城区建设局", "东城区质监站", "东城区安监站", "西城区建设局", "市重点办"), rankingUnits());
        // only the last child hides its divider
        assertEquals(View.VISIBLE, rankingRow(2).findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, rankingRow(3).findViewById(R.id.divider).getVisibility());

        // projects descending, then ascending; equal counts keep the server's order
        ranking.findViewById(R.id.sort_total).performClick();
        assertEquals(Arrays.asList("合计", "东城区建设局", "西城区建设局", "市重点办"), rankingUnits());
        ranking.findViewById(R.id.sort_total).performClick();
        assertEquals(Arrays.asList("合计", "市重点办", "东城区建设局", "西城区建设局"), rankingUnits());
        ranking.findViewById(R.id.sort_default).performClick();
        assertEquals(Arrays.asList("合计", "东城区建设局", "西城区建设局", "市重点办"), rankingUnits());
    }

    @Test
    public void byProjectFiltersByRangeTypeAndKeywordPagesToTheEndAndOpensRecords() throws Exception {
        openWarningTab();
        ((ViewGroup) find(tab, CommonTabLayout.class, v -> true)).getChildAt(1).performClick();
        RecyclerView list = projectList(byProject);
        // From June 1 to December 10 there are 11 project and type pairs. The first load holds 10
        // of them.
        pick(byProject, R.id.start_set, 2026, 6, 1);
        pick(byProject, R.id.end_set, 2026, 12, 10);
        awaitLoaded(byProject);
        assertEquals(10, projects(list).size());
        // Scrolling to the last item brings in the next page, raising the data to 11. The test
        // idles before checking the adapter count so the list has settled.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ServerTestSupport.await(() -> projects(list).size() == 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, list.getAdapter().getItemCount());

        // The type filter header is found by its text. The option is then clicked only on a view
        // that is shown.
        find(byProject, TextView.class, v -> "预警类型".contentEquals(v.getText())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(byProject, TextView.class, v -> v.isShown() && "考勤数据异常".contentEquals(v.getText())).performClick();
        awaitLoaded(byProject);
        // Only pairs of type 03 remain after the type filter.
        assertEquals(Arrays.asList("P001/03", "P002/03", "P004/03"), ids(list));

        ((EditText) tab.findViewById(R.id.search)).setText("东城");
        ServerTestSupport.await(() -> ids(list).equals(Arrays.asList("P001/03", "P002/03")));

        // Narrowing the range to November keeps both the type filter and the keyword, leaving only
        // P002/03.
        pick(byProject, R.id.start_set, 2026, 11, 1);
        pick(byProject, R.id.end_set, 2026, 11, 30);
        awaitLoaded(byProject);
        assertEquals(Arrays.asList("P002/03"), ids(list));

        // Idling lays out the row, so its view holder exists when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent records = shadowOf(host).getNextStartedActivity();
        assertEquals(WarningListActivity.class.getName(), records.getComponent().getClassName());
        WarningByProject project = records.getParcelableExtra("key");
        // The parcelled project carries the type and the range, written as yyyyMMdd, in its extra
        // fields.
        assertEquals("P002 03 20261101 20261130", project.getProjectId() + " " + project.getWarnType() + " "
                + project.getExtraOne() + " " + project.getExtraTwo());
        assertFalse(records.getBooleanExtra("go_home", false));
    }

    /** After the main screen is made anew, as on a rotation, the search still reaches the by-project page. */
    @Test
    public void searchReachesTheByProjectPageAfterTheMainScreenIsRecreated() {
        // recreate destroys and rebuilds the activity, so every view must be looked up again in
        // the new instance.
        host = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The pages are taken from the new activity's fragment manager, so no view from before
        // recreation is used.
        tab = ProjectScreens.page(host.getSupportFragmentManager(), WarningFragment.class);
        ((EditText) tab.findViewById(R.id.search)).setText("东城");
        RecyclerView list = projectList(ProjectScreens.page(host.getSupportFragmentManager(), WarningListByProjectFragment.class));
        ServerTestSupport.await(() -> !projects(list).isEmpty());
        // With only the keyword set, six project and type pairs come back, in this order.
        assertEquals(Arrays.asList("P001/01", "P001/03", "P002/01", "P002/03", "P002/04", "P006/02"), ids(list));
    }

    @Test
    public void failedRankingLoadStopsRefreshAndShowsError() {
        // Stopping the server before the tab opens makes the first ranking load fail. The
        // connection failure toast appears and the list stays empty.
        ServerTestSupport.stop();
        openWarningTab();
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) ranking.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
