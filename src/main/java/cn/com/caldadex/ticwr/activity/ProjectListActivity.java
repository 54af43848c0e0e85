/*
 * Shows a searchable, paged list of projects for the unit code and the real-name and split filters
 * taken from the intent, and opens ProjectDetailActivity for a tapped row. Each edit to the search
 * box restarts a 500 ms timer, and a changed text then goes through refreshData back to page 1.
 * Swipe-to-refresh, load-more and the first load all end in loadProjects, and they share pageIndex
 * and disposable. loadProjects cancels any request still running, then asks RetrofitClient for
 * page pageIndex. Its observer replaces or appends rows, and a page of ten or more rows moves
 * pageIndex on.
 */
package cn.com.caldadex.ticwr.activity;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.adapter.ProjectAdapter;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.Project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * Searchable, paged list of projects.
 */

public class ProjectListActivity extends BaseSlideBackActivity {
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private ProjectAdapter adapter;
    private Handler handler = new Handler();
    private Disposable disposable;
    /**
     * searchText is the text used by the last query and starts empty, so the timer can skip a
     * query whose text has not changed.
     */
    private String unitCode, isRealName, isSplit, searchText = "";
    /**
     * The page the next loadProjects call asks for. It starts at 1 and moves on only after a full
     * page arrives, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;

    /**
     * Runs once the 500 ms timer ends and queries only when the text differs from the last query:
     * typing "ab", then "abc", then deleting back to "ab" inside the delay gives no reload.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String search = mSearch.getText().toString();
            if (!searchText.equals(search)) {
                searchText = search;
                refreshData();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_list;
    }

    @Override
    protected boolean isEdgeOnly() {
        return true;
    }

    @Override
    protected void initData() {
        // The "key" extra must hold at least three strings, in the order unit code, real-name
        // filter, split filter; a missing extra or a shorter array throws here.
        String[] key = getIntent().getStringArrayExtra("key");
        unitCode = key[0];
        isRealName = key[1];
        isSplit = key[2];

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorDivider).marginResId(R.dimen.DIP_10)
          .sizeResId(R.dimen.DIP_0_5).showLastDivider().build());

        adapter = new ProjectAdapter();
        mRecycler.setAdapter(adapter);

        // Posted rather than called, so the first load runs on a later pass of the UI thread,
        // after initData has returned.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Calls loadProjects directly with pageIndex still 1, so the first page loads
                // without turning on the refresh spinner that refreshData would show.
                loadProjects();
            }
        });
    }

    @Override
    protected void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending search so that, of a burst of edits, only the last one leads
                // to a query.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Together with the cancel in onTextChanged this debounces typing: entering "a",
                // "b" and "c" quickly runs one query, for "abc", 500 ms after the last key.
                handler.postDelayed(searchRunnable, 500);
                if (TextUtils.isEmpty(s.toString())) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text watcher handles this change too, so clearing hides the button and
                // schedules a query for the empty text.
                mSearch.setText("");
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for whatever page pageIndex now holds; handleResult moved it on after the
                // last full page.
                loadProjects();
            }
        }, mRecycler);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ProjectListActivity.this, ProjectDetailActivity.class);
                // Passes the tapped Project, read from the adapter's current data at that
                // position, as the "key" extra.
                intent.putExtra("key", ProjectListActivity.this.adapter.getData().get(position));
                intent.putExtra("go_home", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight, and a search still waiting, from calling back into
        // views after the activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * Restarts the list at page 1 and turns load-more off until the first page has arrived, so the
     * adapter does not request a later page of the old list meanwhile.
     */
    private void refreshData() {
        pageIndex = 1;
        mRefreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        loadProjects();
    }

    /**
     * The null check covers a call after the binding's unbind has set mRefreshLayout to null.
     */
    private void hideRefreshing() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void loadProjects() {
        // Cancels the previous request so its result cannot arrive after the new one, for example
        // an older search overwriting a newer list.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ErrorHandlingObserver<PagedResult<Project>> projectObserver = new ErrorHandlingObserver<PagedResult<Project>>(this) {
            @Override
            public void onNext(PagedResult<Project> result) {
                handleResult(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that the next loadProjects call or onDestroy can cancel this request.
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page stops the pull spinner and a failed later page ends the
                // load-more footer. pageIndex stays the same either way, so a retry asks for the
                // same page.
                if (pageIndex == 1) {
                    hideRefreshing();
                } else {
                    adapter.loadMoreComplete();
                }
                super.onError(e);
            }

            public void handleResult(PagedResult<Project> projectPagedResult) {
                ArrayList<Project> projects = new ArrayList<>();
                if (projectPagedResult != null && projectPagedResult.getRows() != null) {
                    projects = projectPagedResult.getRows();
                }
                // Page 1 replaces the list and scrolls to the top; later pages are appended. A
                // null result or null rows come through as no rows.
                if (pageIndex == 1) {
                    adapter.replaceData(projects);
                    mRecycler.scrollToPosition(0);
                    hideRefreshing();
                } else {
                    adapter.addData(projects);
                    adapter.loadMoreComplete();
                }
                // Ten rows counts as a full page. For example, ten rows on page 1 set pageIndex to
                // 2 and keep load-more on. Seven rows end paging. Exactly ten rows in total cost
                // one more request, which comes back empty and then ends paging.
                if (projects != null && projects.size() >= 10) {
                    adapter.setEnableLoadMore(true);
                    pageIndex++;
                } else {
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
            }
        };
        // Sends the current pageIndex, the three filters from the intent and the current
        // searchText; the reply arrives through projectObserver on its onNext or onError.
        RetrofitClient.getInstance().fetchProjectList(projectObserver, pageIndex, unitCode, isRealName, isSplit, "",
          searchText);
    }
}
