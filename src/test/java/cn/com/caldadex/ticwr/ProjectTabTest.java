/*
 * Robolectric tests of main tab 1 and of ProjectListActivity against a local server that setUp
 * starts and logs into and that tearDown stops. Ranking rows are UnitTreeItems labelled by name
 * and three counts, and list rows are Projects labelled by name. Each read of rows first waits for
 * the list's refresh to end. Taps go through ProjectScreens after a forced layout, and the intents
 * they queue are read from the activity's shadow. One test grows the server's project data through
 * reflection to force a second page, and another stops the server to check a failed load.
 */
package cn.com.caldadex.ticwr;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.yyydjk.library.DropDownMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import cn.com.caldadex.ticwr.activity.MainActivity;
import cn.com.caldadex.ticwr.activity.ProjectDetailActivity;
import cn.com.caldadex.ticwr.activity.ProjectListActivity;
import cn.com.caldadex.ticwr.fragment.ProjectFragment;
import cn.com.caldadex.ticwr.fragment.ProjectListFragment;
import cn.com.caldadex.ticwr.fragment.ProjectRankingFragment;
import cn.com.caldadex.ticwr.model.Project;
import cn.com.caldadex.ticwr.model.UnitTreeItem;

import static cn.com.caldadex.ticwr.ProjectScreens.await;
import static cn.com.caldadex.ticwr.ProjectScreens.awaitRows;
import static cn.com.caldadex.ticwr.ProjectScreens.click;
import static cn.com.caldadex.ticwr.ProjectScreens.filter;
import static cn.com.caldadex.ticwr.ProjectScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Project tab: the units' ranking, the filtered project list, and the list a unit opens. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTabTest {
    /**
     * openTab sets this field, and the recreation test sets it directly. list and the click
     * helpers read it.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        ProjectScreens.login();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    private View openTab() {
        Fragment tab = ServerTestSupport.openMainTab(1);
        activity = tab.getActivity();
        // Laying out the screen here lets the page lists bind rows that can be tapped.
        ProjectScreens.layout(activity);
        return tab.getView();
    }

    /** The page's list: the ranking's, or the one the project list builds in code. */
    private RecyclerView list(Class<? extends android.support.v4.app.Fragment> page) {
        // This returns the first RecyclerView in the page's view tree, searched depth first.
        return ProjectScreens.find(page(activity.getSupportFragmentManager(), page), v -> v instanceof RecyclerView);
    }

    private List<String> ranking() {
        // Each label is the unit name followed by its three counts separated by slashes, for
        // example "市重点办 1/1/1".
        return await(list(ProjectRankingFragment.class), (UnitTreeItem u) ->
                u.getUnitName() + " " + u.getProjectCount() + "/" + u.getRealNameProjectCount() + "/" + u.getSplitProjectCount());
    }

    private List<String> projects(RecyclerView list) {
        return await(list, Project::getProjectName);
    }

    @Test
    public void rankingListsUnitsInOrderSortsAndAUnitOpensItsProjects() {
        openTab();
        // The test waits for all four top-level rows before reading them.
        awaitRows(list(ProjectRankingFragment.class), 4);
        List<String> served = ranking();
        // The first row totals the units: 3 + 3 + 1 = 7, 2 + 2 + 1 = 5 and 2 + 1 + 1 = 4.
        assertEquals(Arrays.asList("合计 7/5/4", "东城区建设局 3/2/2", "西城区建设局 3/2/1", "市重点办 1/1/1"), served);

        // a unit's row opens its sub-units in order, the last one drawn without a divider
        RecyclerView ranking = list(ProjectRankingFragment.class);
        // Tapping area_unit in row 1 inserts that unit's sub-units directly after it.
        click(activity, ranking, 1, R.id.area_unit);
        // Positions 1 to 3 are the parent unit followed by its two sub-units.
        assertEquals(Arrays.asList("东城区建设局 3/2/2", "东城区质监站 1/1/1", "东城区安监站 1/1/0"), ranking().subList(1, 4));
        ProjectScreens.layout(activity);
        assertEquals(View.VISIBLE, ranking.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, ranking.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.divider).getVisibility());

        // the total column sorts descending then ascending, ties in the server's order, the total first
        View tab = page(activity.getSupportFragmentManager(), ProjectRankingFragment.class);
        // The first tap sorts by total in descending order, which reproduces the served order: 3
        // and 3 in served order, then 1.
        tab.findViewById(R.id.sort_total).performClick();
        assertEquals(served, ranking());
        tab.findViewById(R.id.sort_total).performClick();
        // The second tap sorts in ascending order but keeps the total row first. Only four rows
        // remain, so the sub-units shown earlier are no longer listed.
        assertEquals(Arrays.asList("合计 7/5/4", "市重点办 1/1/1", "东城区建设局 3/2/2", "西城区建设局 3/2/1"), ranking());

        // a unit's real-name count opens the list of its real-name projects
        click(activity, ranking, 2, R.id.real_name);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("A01", "1", ""), Arrays.asList(intent.getStringArrayExtra("key")));
        FragmentActivity unitList = Robolectric.buildActivity(ProjectListActivity.class, intent).setup().get();
        // The two rows match that unit's real-name count of 2.
        RecyclerView list = awaitRows(unitList.findViewById(R.id.list), 2);
        assertEquals(Arrays.asList("东城区文化中心工程", "东城区实验小学改扩建"), projects(list));

        // Row 1 is P002, and a project opened from this list sets go_home.
        click(unitList, list, 1, 0);
        Intent detail = shadowOf(unitList).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P002", ((Project) detail.getParcelableExtra("key")).getEafId());
        assertTrue(detail.getBooleanExtra("go_home", false));
    }

    @Test
    public void listFiltersByEachMenuAndTheSearchedKeywordAndShowsNoMatchEmpty() {
        View projectTab = openTab();
        ((EditText) projectTab.findViewById(R.id.search)).setText("东城区");
        ProjectScreens.pause();
        RecyclerView list = list(ProjectListFragment.class);
        // Three of the served projects match the keyword.
        assertEquals(Arrays.asList("东城区文化中心工程", "东城区实验小学改扩建", "东城区老旧小区改造"), projects(list));

        DropDownMenu menu = page(activity.getSupportFragmentManager(), ProjectListFragment.class).findViewById(R.id.filter);
        // The filters narrow the list step by step: three projects become two, then one, then
        // none.
        filter(activity, menu, 0, 1);
        assertEquals(Arrays.asList("东城区文化中心工程", "东城区实验小学改扩建"), projects(list));
        filter(activity, menu, 1, 2);
        assertEquals(Arrays.asList("东城区实验小学改扩建"), projects(list));
        filter(activity, menu, 2, 2);
        assertEquals(0, projects(list).size());
        // The adapter reports no items either, so no extra row is counted for the empty result.
        assertEquals(0, list.getAdapter().getItemCount());
        // Picking an option closes the menu.
        assertFalse(menu.isShowing());

        // "any" lifts a filter, and the keyword narrows the rest
        filter(activity, menu, 0, 0);
        filter(activity, menu, 2, 0);
        ((EditText) projectTab.findViewById(R.id.search)).setText("");
        ProjectScreens.pause();
        assertEquals(Arrays.asList("东城区实验小学改扩建", "西城区滨河花园二期", "西城区体育馆翻新"), projects(list));

        // Row 1 of this list is P003.
        click(activity, list, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("P003", ((Project) detail.getParcelableExtra("key")).getEafId());
    }

    /** After the main screen is made anew, as on a rotation, the search still reaches the list page. */
    @Test
    public void searchReachesTheListAfterTheMainScreenIsRecreated() {
        // recreate destroys and rebuilds the activity, so the fragments in use are the restored
        // ones.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        activity = main.get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        ProjectScreens.layout(activity);
        ((EditText) page(activity.getSupportFragmentManager(), ProjectFragment.class).findViewById(R.id.search)).setText("东城区");
        ProjectScreens.pause();
        assertEquals(Arrays.asList("东城区文化中心工程", "东城区实验小学改扩建", "东城区老旧小区改造"),
                projects(list(ProjectListFragment.class)));
    }

    /** With 19 projects the list asks for its second page at its end, and no more after it. */
    @Test
    public void listActivityPagesToTheEnd() throws Exception {
        // The 7 served projects plus 12 copies make 19, which is a page of 10 and a second page of
        // 9.
        addProjects(12);
        FragmentActivity screen = Robolectric.buildActivity(ProjectListActivity.class,
                new Intent().putExtra("key", new String[]{"", "", ""})).setup().get();
        RecyclerView list = awaitRows(screen.findViewById(R.id.list), 10);
        // Scrolling to row 10 and laying out brings the end of the list into view, and the list
        // then asks for the second page.
        list.scrollToPosition(10);
        ProjectScreens.layout(screen);
        awaitRows(list, 19);
        List<String> names = projects(list);
        // Index 6 is the last served project and index 7 is the first copy.
        assertEquals("[西城区体育馆翻新, 站点0]", names.subList(6, 8).toString());
        assertEquals("站点11", names.get(18));
        // Reaching the end again after the second page of 9 must not add rows. The always-true
        // await only gives pending work a turn before the count is checked.
        list.scrollToPosition(19);
        ProjectScreens.layout(screen);
        ServerTestSupport.await(() -> true);
        assertEquals(19, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadStopsTheRefreshAndShowsTheError() {
        // The server is stopped before the screen opens, so its first load fails.
        ServerTestSupport.stop();
        FragmentActivity screen = Robolectric.buildActivity(ProjectListActivity.class,
                new Intent().putExtra("key", new String[]{"", "", ""})).setup().get();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        // The test waits until a toast exists before reading its text.
        ServerTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        // The refresh must have stopped, and the list stays empty.
        assertFalse(refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** Copies of the last project into the stand-in's data, as "站点0".."站点<n-1>". */
    @SuppressWarnings("unchecked")
    private static void addProjects(int n) throws Exception {
        // Reflection reaches the server's private actions, then data, then projects list, so the
        // copies are served together with the original rows.
        Object data = field(field(ServerTestSupport.server, "actions"), "data");
        List<Object> projects = (List<Object>) field(data, "projects");
        // Index 6 is the seventh project. Its id P007 and its name are replaced in each copy.
        Object last = projects.get(6);
        String json = new Gson().toJson(last);
        for (int i = 0; i < n; i++) {
            // A JSON round trip builds a separate object of the same class. The ids become X0 to
            // X11 and the names 站点0 to 站点11.
            projects.add(new Gson().fromJson(json.replace("P007", "X" + i).replace("西城区体育馆翻新", "站点" + i), last.getClass()));
        }
    }

    /**
     * getDeclaredField looks only at the owner's own class and not at its superclasses, so each
     * name must be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
