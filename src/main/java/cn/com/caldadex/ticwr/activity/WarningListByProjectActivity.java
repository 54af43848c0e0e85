/*
 * Shows a paged, searchable list of warnings grouped by project, filtered by a unit code, a
 * warning type and a date range passed in by the caller. initData reads the filters, sets up the
 * list and starts the first load. Pull to refresh, a delayed search box and the adapter's load
 * more all lead into loadWarnings, which fetches page pageIndex and either replaces or appends
 * rows. Only one request is live at a time: each load disposes the previous one, and onDestroy
 * disposes the last. Tapping a row opens WarningListActivity for that project with this screen's
 * dates.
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
import cn.com.caldadex.ticwr.adapter.WarningByProjectAdapter;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.WarningByProject;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 项目预警列表
 */
public class WarningListByProjectActivity extends BaseSlideBackActivity {

    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mRecycler;

    private WarningByProjectAdapter adapter;

    /**
     * Subscription of the request in flight, set in onSubscribe; it is disposed before each new
     * load and on destroy.
     */
    private Disposable requestDisposable;
    //Handler for searchRunnable
    private Handler handler = new Handler();
    /**
     * The last keyword sent to the server; it starts empty, so the first load has no search term.
     */
    private String keyword = "";
    //数据筛选条件
    private String unitCode;
    private String warnType;
    private String startDate;
    private String endDate;
    //当前页码
    private int pageIndex = 1;

    //搜索输入完毕后执行搜索的Runnable
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String text = mSearch.getText().toString();
            // Reloads only when the text differs from the last search, so typing a letter and
            // deleting it within the delay sends nothing.
            if (!keyword.equals(text)) {
                keyword = text;
                reload();
            }
        }
    };

    @Override
    protected void initData() {
        // Expects the "key" extra to hold at least four strings in the order unit code, warning
        // type, start date, end date; a missing extra or a shorter array throws here before any
        // view is set up.
        String[] keys = getIntent().getStringArrayExtra("key");

        unitCode = keys[0];
        warnType = keys[1];
        startDate = keys[2];
        endDate = keys[3];

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.hasFixedSize();
        //设置分割线
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_10)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider().build());
        // Created here, so initData must run before initListeners, which registers the load-more
        // and click listeners on it.
        adapter = new WarningByProjectAdapter();
        mRecycler.setAdapter(adapter);

        // Posting defers the first load until after initData has returned, running it from the
        // view's message queue.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadWarnings();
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
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged removes the pending run and this line posts it again, so the
                // search waits until 500 ms after the last change; typing three letters quickly
                // therefore runs one search.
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
                // Emptying the text goes through the watcher, which hides this button and later
                // reloads with an empty keyword.
                mSearch.setText("");
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                reload();
            }
        });
        // The adapter calls this when the user reaches the end while load more is enabled; it
        // fetches page pageIndex, which onNext has already moved on.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadWarnings();
            }
        }, mRecycler);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(WarningListByProjectActivity.this, WarningListActivity.class);
                // Reads from the activity's adapter field, not the callback parameter that shadows
                // it, and hands the row to the next screen, which asks for this
                // screen's date range (empty when opened from the home page: all dates).
                WarningByProject project = WarningListByProjectActivity.this.adapter.getData().get(position);
                project.setExtraOne(startDate);
                project.setExtraTwo(endDate);
                intent.putExtra("key", project);
                intent.putExtra("go_home", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isEdgeOnly() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_list_by_project;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight, and a search still waiting, so their callbacks do
        // not touch views of a destroyed activity.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * 重新加载预警列表
     */
    private void reload() {
        // Starting again from page 1 makes onNext replace the list instead of appending to it.
        // Load more is switched off so that scrolling to the bottom cannot start a next-page load
        // during the refresh. onNext switches it back on when a full page arrives.
        pageIndex = 1;
        mRefreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        loadWarnings();
    }

    /**
     * 加载完成后关闭刷新动画
     */
    private void hideRefreshing() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载预警列表
     */
    private void loadWarnings() {
        // Disposing the earlier request first means a late response for an older page or keyword
        // is never applied after a new load starts; a refresh during a load more, for example,
        // drops the load-more result.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        ErrorHandlingObserver<PagedResult<WarningByProject>> callback = new ErrorHandlingObserver<PagedResult<WarningByProject>>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                requestDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
                // pageIndex still holds the page that failed, because it only moves on after a
                // success. A value of 1 therefore means a first load or a refresh, and any higher
                // value means a load more, which is reported to the adapter as failed.
                if (pageIndex == 1) {
                    hideRefreshing();
                } else {
                    adapter.loadMoreFail();
                }
                super.onError(e);
            }

            @Override
            public void onNext(PagedResult<WarningByProject> result) {
                // A null result or a null row list is passed on as an empty list, and then the
                // paging step below ends load more.
                ArrayList<WarningByProject> list = new ArrayList<>();
                if (result != null && result.getRows() != null) {
                    list = result.getRows();
                }
                // Page 1 replaces everything, as after a new search, while later pages are
                // appended below the rows already shown.
                if (pageIndex == 1) {
                    adapter.replaceData(list);
                    hideRefreshing();
                } else {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
                // A page of 10 or more rows counts as full, so another page may follow and
                // pageIndex moves on. For example, 10 rows on page 1 enable loading page 2, while
                // 7 rows, or an empty list, end paging.
                if (list != null && list.size() >= 10) {
                    adapter.setEnableLoadMore(true);
                    pageIndex++;
                } else {
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
            }
        };

        // The page number is read at this moment, so pageIndex must already be set before the
        // call; the filters are the ones read in initData.
        RetrofitClient.getInstance().fetchWarnProjects(callback, pageIndex, unitCode, warnType, startDate, endDate, keyword);
    }
}
