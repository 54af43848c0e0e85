/*
 * Shows a paged, pull-to-refresh list of per-project warning entries matching a search keyword,
 * and opens the warning list screen for a tapped entry. The first fetch waits until both initView
 * and a visible user hint have happened, tracked with hasShown and needsRefresh; setKeyword
 * reloads on a changed keyword. refresh resets to page 1 and calls loadPage, whose observer
 * replaces the rows on page 1 or appends them later, and enables load-more only after a full page.
 * One Disposable is kept for the latest request and is dropped before each new load and in
 * onDestroyView.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.activity.WarningListActivity;
import cn.com.caldadex.ticwr.adapter.WarningByProjectAdapter;
import cn.com.caldadex.ticwr.model.WarningByProject;
import cn.com.caldadex.ticwr.model.PagedResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class HomeSearchWarningFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mRecycler;

    private WarningByProjectAdapter adapter;
    private Disposable disposable;
    /**
     * Whichever of initView or setUserVisibleHint(true) runs first sets this; the second then
     * schedules the first load.
     */
    boolean hasShown = false;
    /**
     * Once cleared, visibility changes no longer fetch; only pull-to-refresh, load-more and
     * setKeyword do.
     */
    private boolean needsRefresh = true;
    private String keyword = "";
    /**
     * Next page to request, starting at 1; it only grows after a page of at least 10 rows.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the project search, so the refresh_layout and list ids bound
        // here come from it.
        return R.layout.fragment_home_search_project;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.hasFixedSize();
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext()).colorResId(R.color.colorDivider).marginResId(R.dimen.DIP_10).sizeResId(R.dimen.DIP_0_5).showLastDivider().build());

        adapter = new WarningByProjectAdapter();
        mRecycler.setAdapter(adapter);

        // Lazy loading: the first load waits until the view exists and the page is visible
        if (needsRefresh) {
            if (hasShown) {
                needsRefresh = false;
                mRefreshLayout.setRefreshing(true);
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                hasShown = true;
            }
        }
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, mRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), WarningListActivity.class);
                // The tapped WarningByProject row itself goes to the warning list screen as the
                // "key" extra.
                intent.putExtra("key", HomeSearchWarningFragment.this.adapter.getData().get(position));
                intent.putExtra("go_home", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needsRefresh && isVisibleToUser) {
            if (hasShown) {
                needsRefresh = false;
                mRefreshLayout.setRefreshing(true);
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                hasShown = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here means a late response cannot update the list or spinner of a view that is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only a different keyword restarts from page 1; this needs the views and adapter from
     * initView.
     */
    public void setKeyword(String keyword) {
        if (!this.keyword.equals(keyword)) {
            this.keyword = keyword;
            refresh();
        }
    }

    private void refresh() {
        currentPage = 1;
        mRefreshLayout.setRefreshing(true);
        // Load-more is disabled during a page-1 reload so it cannot fire a request with the reset
        // counter.
        adapter.setEnableLoadMore(false);
        loadPage();
    }

    private void hideRefreshing() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void loadPage() {
        // Keeps at most one fetch active, so an older response cannot overwrite a newer one.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ErrorHandlingObserver<PagedResult<WarningByProject>> observer = new ErrorHandlingObserver<PagedResult<WarningByProject>>(getActivity()) {
            @Override
            public void onNext(PagedResult<WarningByProject> result) {
                showWarnings(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onError(Throwable throwable) {
                // A page-1 failure stops the spinner; a later failure marks the load-more footer
                // as failed, and since currentPage was not advanced, retrying asks for the same
                // page.
                if (currentPage == 1) {
                    hideRefreshing();
                } else {
                    adapter.loadMoreFail();
                }
                super.onError(throwable);
            }

            public void showWarnings(PagedResult<WarningByProject> result) {
                // Missing result or rows become an empty list, so page 1 is cleared and paging
                // stops.
                ArrayList<WarningByProject> warnings = result == null || result.getRows() == null ? new ArrayList<WarningByProject>() : result.getRows();
                if (currentPage == 1) {
                    adapter.replaceData(warnings);
                    hideRefreshing();
                } else {
                    adapter.addData(warnings);
                    adapter.loadMoreComplete();
                }
                // With 10 or more rows, say 10 on page 2, currentPage becomes 3 and load-more
                // stays on; fewer, say 4, shows the end footer and disables load-more.
                if (null != warnings && warnings.size() >= 10) {
                    adapter.setEnableLoadMore(true);
                    currentPage++;
                } else {
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
            }
        };
        RetrofitClient.getInstance().fetchWarnProjects(observer, currentPage, "", "", "", "", keyword);
    }
}
