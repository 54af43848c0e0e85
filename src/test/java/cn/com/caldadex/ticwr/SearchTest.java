/*
 * Drives the home search screen under Robolectric against a local server that is started and
 * logged into before each test. Each test opens the activity with or without the "key" extra,
 * types keywords into the search box and waits on a tab's list. The helpers chain together: list
 * finds a tab's RecyclerView by fragment class, await polls until that list stops refreshing and
 * holds the expected row count, and clickRow taps a row and returns the intent it started. Every
 * helper reads the activity field, so open must run first.
 */
package cn.com.caldadex.ticwr;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.caldadex.ticwr.activity.HomeSearchActivity;
import cn.com.caldadex.ticwr.activity.ProjectDetailActivity;
import cn.com.caldadex.ticwr.activity.WarningListActivity;
import cn.com.caldadex.ticwr.fragment.HomeSearchProjectFragment;
import cn.com.caldadex.ticwr.fragment.HomeSearchWarningFragment;
import cn.com.caldadex.ticwr.model.Project;
import cn.com.caldadex.ticwr.model.WarningByProject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home search: projects by part of their name, warning projects by name, paging and no match. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set by open and read by every helper.
     */
    private HomeSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // start resets the app's singletons and saves this server's address, so the login that
        // follows goes through a client that talks to this server.
        ServerTestSupport.start();
        ServerTestSupport.login();
    }

    @After
    public void tearDown() {
        // The next test starts its own server on a free port.
        ServerTestSupport.stop();
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the view pager and its
        // fragments exist when this returns.
        activity = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        // Finds the tab by fragment class rather than by pager position, so it works whichever tab
        // is current.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.list);
            }
        }
        // Reached when no attached fragment is of the wanted class; the error names that class.
        throw new AssertionError(type);
    }

    /** Types the keyword and waits for the list to settle on that many rows. */
    private List<?> search(Class<? extends Fragment> type, String keyword, int rows) {
        ((EditText) activity.findViewById(R.id.search)).setText(keyword);
        return await(type, rows);
    }

    private List<?> await(Class<? extends Fragment> type, int rows) {
        RecyclerView list = list(type);
        // Expects the list's direct parent to be the tab's SwipeRefreshLayout; the cast fails if
        // the layout wraps the list in some other way.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // Both checks are needed: the row count alone can match rows still shown while a new
        // search is refreshing.
        ServerTestSupport.await(() -> !refresh.isRefreshing() && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private Intent clickRow(Class<? extends Fragment> type, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen.
        list(type).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records started activities instead of launching them; this takes the latest
        // one, so its component and extras can be checked.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void projectSearchFindsByPartOfNameOpensDetailAndShowsNoMatchEmpty() {
        open(new Intent());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // With no keyword, the project tab lists all seven projects.
        await(HomeSearchProjectFragment.class, 7);

        // A keyword that is only part of a name still narrows the seven rows to one.
        Project found = (Project) search(HomeSearchProjectFragment.class, "滨河", 1).get(0);
        assertEquals("西城区滨河花园二期", found.getProjectName());
        Intent detail = clickRow(HomeSearchProjectFragment.class, 0);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's Project travels as the "key" parcelable, so its id must survive
        // parcelling.
        assertEquals("P003", ((Project) detail.getParcelableExtra("key")).getEafId());

        search(HomeSearchProjectFragment.class, "没有这个项目", 0);
        // In BaseQuickAdapter, getItemCount also counts header, footer and empty views, so zero
        // here means none of these is shown either.
        assertEquals(0, list(HomeSearchProjectFragment.class).getAdapter().getItemCount());
    }

    /** Opened from the warning records (extra "key" true) on the warning tab, whose pages load on. */
    @Test
    public void warningSearchPagesFindsProjectByNameAndOpensRecords() {
        open(new Intent().putExtra("key", true));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // The first page holds ten rows. Scrolling to position 10, the end of that page, makes the
        // list load the next page, which adds one row for eleven in all.
        await(HomeSearchWarningFragment.class, 10);
        list(HomeSearchWarningFragment.class).scrollToPosition(10);
        await(HomeSearchWarningFragment.class, 11);

        List<String> types = new ArrayList<>();
        // Each matching row is one warning type of the same project, so all three rows share the
        // name and differ only in type.
        for (Object row : search(HomeSearchWarningFragment.class, "实验小学", 3)) {
            assertEquals("东城区实验小学改扩建", ((WarningByProject) row).getProjectName());
            types.add(((WarningByProject) row).getWarnType());
        }
        // The types must come in ascending order.
        assertEquals("[01, 03, 04]", types.toString());
        // Row 1 holds the second type, so the record screen must receive that row's project and
        // type, not the first row's.
        Intent records = clickRow(HomeSearchWarningFragment.class, 1);
        assertEquals(WarningListActivity.class.getName(), records.getComponent().getClassName());
        WarningByProject project = records.getParcelableExtra("key");
        assertEquals("P002", project.getProjectId());
        assertEquals("03", project.getWarnType());
    }
}
