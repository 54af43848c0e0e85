/*
 * Shows a paged list of projects under a drop-down menu with three filter tabs, pull-to-refresh
 * and load-more, and opens a project's detail screen when a row is tapped. initView builds the
 * list and the three filter lists in code and hands them to the DropDownMenu. initData then
 * attaches the listeners to the adapters that initView created, so initView has to run first.
 * Every reload from page 1 goes through refreshData: a filter choice, a pull, a changed keyword,
 * or the first time the fragment becomes visible. Load-more calls loadData directly. loadData
 * reads the shared pageIndex, the three filter selections and the keyword. Its observer uses
 * pageIndex to decide whether to replace or append rows, and advances it after each full page.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.DictConstants;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.activity.ProjectDetailActivity;
import cn.com.caldadex.ticwr.adapter.FilterAdapter;
import cn.com.caldadex.ticwr.adapter.ProjectAdapter;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.Project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectListFragment extends BaseFragment {

    @BindView(R.id.filter)
    DropDownMenu mFilter;

    /**
     * Holds the rows that have been loaded. showProjects replaces or appends to it, and item
     * clicks read the tapped project from it.
     */
    private ProjectAdapter adapter;
    /**
     * Built in code rather than from the layout, and passed to the DropDownMenu as its content
     * view; it stays null until initView runs, which is why hideRefreshing checks it.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * One adapter per filter tab, in the same order as filterTitles; loadData sends each adapter's
     * selected value with every request.
     */
    private FilterAdapter firstFilterAdapter;
    private FilterAdapter secondFilterAdapter;
    private FilterAdapter thirdFilterAdapter;

    /**
     * Indexes 0 to 2 are read when the tabs are built, so the resource array needs at least three
     * entries.
     */
    private String[] filterTitles;
    /**
     * Filled in the same order as filterTitles, so each title is paired with its own option list.
     */
    private List<View> tabViews = new ArrayList<>();

    /**
     * The request in flight. It is set in onSubscribe and stays null until the first request,
     * which setUserVisibleHint uses to tell that nothing has been loaded yet.
     */
    private Disposable disposable;

    /**
     * The page the next request asks for; while it is 1, the response replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;
    /**
     * Starts empty, and setKeyword reloads only when the new value differs from this one.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    protected void initView(View root) {
        //过滤数据名称
        filterTitles = getResources().getStringArray(R.array.filter_type_project);

        //数据列表
        refreshLayout = new SwipeRefreshLayout(getActivity().getApplicationContext());
        // The refresh layout fills the content area of the drop-down menu.
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
        refreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        recyclerView = new RecyclerView(getActivity().getApplicationContext());
        recyclerView.hasFixedSize();
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_10)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .build());
        // Load-more is switched on here, but it does nothing until initData attaches its listener.
        adapter = new ProjectAdapter();

        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);

        // Placing the list inside the refresh layout lets a pull at the top of the list trigger
        // onRefresh.
        refreshLayout.addView(recyclerView);

        // Runs last because it passes the already built refreshLayout to the menu as its content.
        initFilterViews();
    }

    private void initFilterViews() {
        RecyclerView firstFilterView = new RecyclerView(getActivity().getApplicationContext());
        firstFilterView.hasFixedSize();
        firstFilterView.setBackgroundColor(Color.WHITE);
        firstFilterView.setVerticalScrollBarEnabled(true);
        LinearLayoutManager firstFilterLayout = new LinearLayoutManager(getActivity().getApplicationContext());
        firstFilterLayout.setOrientation(LinearLayoutManager.VERTICAL);
        firstFilterView.setLayoutManager(firstFilterLayout);
        firstFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each filter adapter gets its tab title and its option list from DictConstants.
        firstFilterAdapter = new FilterAdapter(filterTitles[0], DictConstants.realNameStatuses);
        firstFilterView.setAdapter(firstFilterAdapter);
        firstFilterView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
                .colorResId(R.color.colorDivider)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .build());

        RecyclerView secondFilterView = new RecyclerView(getActivity().getApplicationContext());
        secondFilterView.hasFixedSize();
        secondFilterView.setBackgroundColor(Color.WHITE);
        secondFilterView.setVerticalScrollBarEnabled(true);
        LinearLayoutManager secondFilterLayout = new LinearLayoutManager(getActivity().getApplicationContext());
        secondFilterLayout.setOrientation(LinearLayoutManager.VERTICAL);
        secondFilterView.setLayoutManager(secondFilterLayout);
        secondFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        secondFilterAdapter = new FilterAdapter(filterTitles[1], DictConstants.splitStatuses);
        secondFilterView.setAdapter(secondFilterAdapter);
        secondFilterView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
                .colorResId(R.color.colorDivider)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .build());

        RecyclerView thirdFilterView = new RecyclerView(getActivity().getApplicationContext());
        thirdFilterView.hasFixedSize();
        thirdFilterView.setBackgroundColor(Color.WHITE);
        thirdFilterView.setVerticalScrollBarEnabled(true);
        LinearLayoutManager thirdFilterLayout = new LinearLayoutManager(getActivity().getApplicationContext());
        thirdFilterLayout.setOrientation(LinearLayoutManager.VERTICAL);
        thirdFilterView.setLayoutManager(thirdFilterLayout);
        thirdFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        thirdFilterAdapter = new FilterAdapter(filterTitles[2], DictConstants.attendanceStatuses);
        thirdFilterView.setAdapter(thirdFilterAdapter);
        thirdFilterView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
                .colorResId(R.color.colorDivider)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .build());

        tabViews.add(firstFilterView);
        tabViews.add(secondFilterView);
        tabViews.add(thirdFilterView);
        //init context view
        mFilter.setDropDownMenu(Arrays.asList(filterTitles), tabViews, refreshLayout);
    }

    @Override
    protected void initData() {

        // A null selection only closes the menu. A chosen option shows on the tab and reloads from
        // page 1, and loadData reads the new choice back from the adapter.
        firstFilterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String text) {
                if (text != null) {
                    mFilter.setTabText(text);
                    refreshData();
                }
                mFilter.closeMenu();
            }
        });

        // Handled the same way as the first tab.
        secondFilterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String text) {
                if (text != null) {
                    mFilter.setTabText(text);
                    refreshData();
                }
                mFilter.closeMenu();
            }
        });

        // Handled the same way as the first tab.
        thirdFilterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String text) {
                if (text != null) {
                    mFilter.setTabText(text);
                    refreshData();
                }
                mFilter.closeMenu();
            }
        });

        // A pull always restarts from page 1, even when a load-more request is still in flight.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Calls loadData without resetting pageIndex, so the request asks for the page after the
        // last full page that was received.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                // Reads the row from the fragment's adapter field, because the callback parameter
                // of the same name shadows it.
                intent.putExtra("key", ProjectListFragment.this.adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only while nothing has been requested yet, so making the tab visible again after
        // data has loaded does not reload it.
        if (isVisibleToUser && pageIndex == 1 && disposable == null) {
            // Posted to the main thread so that the refresh runs after the view is created and
            // attached, since this hint can come before initView; calling setRefreshing before
            // then may show no spinner.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending request so that a late reply does not reach the adapter or the refresh
        // layout after the view is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Does nothing before the view is bound, because mFilter is null until then. Otherwise it
     * always closes the menu; for example, setting the same keyword twice only closes the menu the
     * second time.
     */
    public void setKeyword(String keyword) {
        if (mFilter != null) {
            mFilter.closeMenu();
            if (!(this.keyword.equals(keyword))) {
                this.keyword = keyword;
                refreshData();
            }
        }
    }

    /**
     * Load-more is switched off while page 1 loads, so scrolling cannot request a later page in
     * between; showProjects switches it back on after a full page.
     */
    private void refreshData() {
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        loadData();
    }

    /**
     * Stops the spinner only if it is showing.
     */
    private void hideRefreshing() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    private void loadData() {
        // Cancelling the previous request leaves only the newest one able to deliver; for example,
        // a refresh during load-more drops the page that load-more asked for.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onNext(Object o) {
                showProjects((PagedResult<Project>) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that the next loadData and onDestroyView can cancel this request.
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {
                // A failed page 1 stops the pull spinner, and a failed later page ends the
                // load-more footer. pageIndex is left as it is, so a retry asks for the same page.
                if (pageIndex == 1) {
                    hideRefreshing();
                } else {
                    adapter.loadMoreComplete();
                }
                super.onError(e);
            }

            public void showProjects(PagedResult<Project> projects) {
                // A null result or null rows count as an empty page, which on page 1 empties the
                // list.
                ArrayList<Project> projectList = projects == null || projects.getRows() == null ? new ArrayList<Project>() : projects.getRows();
                if (pageIndex == 1) {
                    adapter.replaceData(projectList);
                    // After a replace, the list goes back to its first row.
                    recyclerView.scrollToPosition(0);

                    hideRefreshing();
                } else {
                    adapter.addData(projectList);
                    adapter.loadMoreComplete();
                }
                // A page of fewer than 10 rows is taken as the last one; only a full page of 10
                // advances pageIndex to the next page.
                if (projectList == null || projectList.size() < 10) {
                    //加载完成
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                    // Example: page 1 returns 10 rows, so the next load-more asks for page 2. If
                    // page 2 returns 4 rows, they are appended, loadMoreEnd runs and pageIndex
                    // stays at 2.
                    pageIndex++;
                }
            }
        };
        // Sends the current page, the three filter selections and the keyword; the reply arrives
        // through the observer built above.
        RetrofitClient.getInstance().fetchProjectList(observer,
                pageIndex,
                "",
                firstFilterAdapter.getSelectedValue(),
                secondFilterAdapter.getSelectedValue(),
                thirdFilterAdapter.getSelectedValue(),
                keyword);
    }
}
