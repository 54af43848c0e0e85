/*
 * Lists a project's personnel in a paged, pull-to-refresh list that can be narrowed by three
 * drop-down filters (unit, contract status, safety training status) and a debounced search box.
 * initView builds the list and filter panels in code and hands them to the DropDownMenu; initData
 * wires the listeners to those objects, so it must run after initView. Every filter choice, search
 * or pull calls refreshData, which resets pageIndex to 1, makes sure the unit options are known
 * and then calls loadPersonnelPage. Load-more calls loadPersonnelPage alone with the advanced
 * pageIndex, and the first load starts when the fragment becomes visible.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.DictConstants;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.activity.ProjectPersonnelDetailActivity;
import cn.com.caldadex.ticwr.adapter.FilterAdapter;
import cn.com.caldadex.ticwr.adapter.ProjectPersonnelAdapter;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.util.UnitCache;
import cn.com.caldadex.ticwr.model.CompanyOption;
import cn.com.caldadex.ticwr.model.Personnel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectDetailPersonnelFragment extends BaseFragment {
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.filter)
    DropDownMenu mFilter;

    /**
     * Built in initView rather than bound from the layout; it wraps recyclerView and becomes the
     * content view below the DropDownMenu.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProjectPersonnelAdapter adapter;

    /**
     * One adapter per filter tab, in the same order as filterTitles; their selected values are
     * sent with every personnel request.
     */
    private FilterAdapter unitFilterAdapter, contractFilterAdapter, trainingFilterAdapter;
    private String[] filterTitles;
    /**
     * Panels shown under the tabs; the panel at index i belongs to filterTitles[i].
     */
    private List<View> filterViews = new ArrayList<>();

    private String projectId;

    /**
     * 1-based page sent with the next personnel request; 1 also means a refresh is running or no
     * full page has loaded yet, which setUserVisibleHint uses to decide whether to load.
     */
    private int pageIndex = 1;

    /**
     * Kept so onDestroyView can cancel them; loadPersonnelPage also disposes the previous
     * personnel request before starting another.
     */
    private Disposable unitListDisposable, personnelDisposable;

    /**
     * Search debounce: the text watcher removes and re-posts searchRunnable on every change, so
     * refreshData runs only 500 ms after the last edit.
     */
    private Handler searchHandler = new Handler();

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            refreshData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail_personnel;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("key");
        }

        // The array needs at least three entries, because indices 0 to 2 title the unit, contract
        // and training tabs.
        filterTitles = getResources().getStringArray(R.array.filter_type_project_personnel);

        refreshLayout = new SwipeRefreshLayout(getActivity().getApplicationContext());
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
        refreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        recyclerView = new RecyclerView(getActivity().getApplicationContext());
        recyclerView.hasFixedSize();
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity().getApplicationContext()).colorResId(R.color.colorDivider).sizeResId(R.dimen.DIP_0_5).showLastDivider().build());

        adapter = new ProjectPersonnelAdapter();
        // Load-more starts enabled, but refreshData turns it off until the first page shows
        // whether more pages exist.
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);

        refreshLayout.addView(recyclerView);

        // Needs refreshLayout from above, because the DropDownMenu takes it as its content view.
        initFilterViews();
    }

    private void initFilterViews() {
        FrameLayout filterInnerView = new FrameLayout(getActivity().getApplicationContext());
        filterInnerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerView filterRecyclerView1 = new RecyclerView(getActivity().getApplicationContext());
        filterRecyclerView1.hasFixedSize();
        filterRecyclerView1.setBackgroundColor(Color.WHITE);
        filterRecyclerView1.setVerticalScrollBarEnabled(true);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        filterLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filterRecyclerView1.setLayoutManager(filterLayoutManager);
        // The unit list is capped at five item heights and scrolls beyond that, while the other
        // two panels fill the available height.
        filterRecyclerView1.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.filter_item_height) * 5));
        // Created with only its title; the unit options are filled in later by refreshData or
        // loadUnitList.
        unitFilterAdapter = new FilterAdapter(filterTitles[0]);
        filterRecyclerView1.setAdapter(unitFilterAdapter);

        filterRecyclerView1.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity().getApplicationContext()).colorResId(R.color.colorDivider).sizeResId(R.dimen.DIP_0_5).showLastDivider().build());

        // Only the unit list is wrapped, and filterViews receives the FrameLayout rather than the
        // list itself.
        filterInnerView.addView(filterRecyclerView1);

        RecyclerView filterRecyclerView2 = new RecyclerView(getActivity().getApplicationContext());
        filterRecyclerView2.hasFixedSize();
        filterRecyclerView2.setBackgroundColor(Color.WHITE);
        filterRecyclerView2.setVerticalScrollBarEnabled(true);
        LinearLayoutManager filterLayoutManager2 = new LinearLayoutManager(getActivity().getApplicationContext());
        filterLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        filterRecyclerView2.setLayoutManager(filterLayoutManager2);
        filterRecyclerView2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Contract and training options are fixed lists from DictConstants, so unlike units they
        // need no request.
        contractFilterAdapter = new FilterAdapter(filterTitles[1], DictConstants.contractStatuses);
        filterRecyclerView2.setAdapter(contractFilterAdapter);

        filterRecyclerView2.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity().getApplicationContext()).colorResId(R.color.colorDivider).sizeResId(R.dimen.DIP_0_5).showLastDivider().build());

        RecyclerView filterRecyclerView3 = new RecyclerView(getActivity().getApplicationContext());
        filterRecyclerView3.hasFixedSize();
        filterRecyclerView3.setBackgroundColor(Color.WHITE);
        filterRecyclerView3.setVerticalScrollBarEnabled(true);
        LinearLayoutManager filterLayoutManager3 = new LinearLayoutManager(getActivity().getApplicationContext());
        filterLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        filterRecyclerView3.setLayoutManager(filterLayoutManager3);
        filterRecyclerView3.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        trainingFilterAdapter = new FilterAdapter(filterTitles[2], DictConstants.safetyTrainingStatuses);
        filterRecyclerView3.setAdapter(trainingFilterAdapter);
        filterRecyclerView3.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity().getApplicationContext()).colorResId(R.color.colorDivider).sizeResId(R.dimen.DIP_0_5).showLastDivider().build());

        filterViews.add(filterInnerView);
        filterViews.add(filterRecyclerView2);
        filterViews.add(filterRecyclerView3);

        // Titles, panels and content view are matched by position, so the three lists must stay in
        // the same order.
        mFilter.setDropDownMenu(Arrays.asList(filterTitles), filterViews, refreshLayout);
    }

    @Override
    protected void initData() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending search so that only the last change within 500 ms fires;
                // afterTextChanged posts it again.
                if (searchRunnable != null) {
                    searchHandler.removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab" quickly posts after "a", cancels on "b" and posts again,
                // giving one refresh 500 ms after "b".
                searchHandler.postDelayed(searchRunnable, 500L);

                // The clear button is shown only while there is text to clear.
                if (TextUtils.isEmpty(s.toString())) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text goes through the watcher above, so clearing also schedules a
                // refresh with no search term.
                mSearch.setText("");
            }
        });

        unitFilterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String value) {
                // A null value triggers no refresh and leaves the tab label as it is; the menu
                // closes in both cases.
                if (value != null) {
                    mFilter.setTabText(value);
                    refreshData();
                }
                mFilter.closeMenu();
            }
        });
        contractFilterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String value) {
                if (value != null) {
                    mFilter.setTabText(value);
                    refreshData();
                }
                mFilter.closeMenu();
            }
        });
        trainingFilterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String value) {
                if (value != null) {
                    mFilter.setTabText(value);
                    refreshData();
                }
                mFilter.closeMenu();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Each load-more request fetches pageIndex, which showPersonnel advanced after the
        // previous full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPersonnelPage();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ProjectPersonnelDetailActivity.class);
                // The item is taken from the list adapter field, not the callback parameter of the
                // same name, and gets projectId written into it before it is sent as the "key"
                // extra to the detail screen.
                Personnel personnel = ProjectDetailPersonnelFragment.this.adapter.getData().get(position);
                personnel.setProjectId(projectId);
                intent.putExtra("key", personnel);
                startActivity(intent);
            }
        });
    }

    /**
     * Example: if the first page returned 7 items, pageIndex stays 1 and every return to this tab
     * reloads; after a full page of 10 it is 2 and the tab keeps its list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (pageIndex == 1) {
                // Posting through a main-thread Handler avoids touching refreshLayout before
                // initView has run when the hint arrives early.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a pending debounced search from calling refreshData after the views are gone.
        searchHandler.removeCallbacks(searchRunnable);

        if (unitListDisposable != null && !unitListDisposable.isDisposed()) {
            unitListDisposable.dispose();
        }

        if (personnelDisposable != null && !personnelDisposable.isDisposed()) {
            personnelDisposable.dispose();
        }
    }

    /**
     * Resets paging and decides whether the unit options must be fetched before the personnel
     * list; without cached units for projectId, loadUnitList fetches them and then calls
     * loadPersonnelPage itself.
     */
    private void refreshData() {
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        // Load-more stays off during a refresh so that a next-page request cannot run while page 1
        // is loading.
        adapter.setEnableLoadMore(false);

        ArrayList<CompanyOption> units = UnitCache.get(projectId);
        if (units == null) {
            loadUnitList();
        } else {
            // Cached units are copied into the unit filter only while it is still empty, so later
            // refreshes leave it untouched.
            if (unitFilterAdapter.isEmpty()) {
                unitFilterAdapter.setItems(UnitCache.get(projectId));
            }
            loadPersonnelPage();
        }
    }

    private void stopRefreshing() {
        // Does nothing when refreshLayout is missing or not spinning.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadUnitList() {
        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onError(Throwable e) {
                // On failure the personnel list is not loaded, so the spinner is stopped here and
                // a toast reports that the units could not be fetched.
                stopRefreshing();
                ToastUtils.showRes(R.string.get_project_unit_list_failed);
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                unitListDisposable = d;
            }

            @Override
            public void onNext(Object t) {
                showUnits((ArrayList<CompanyOption>) t);
            }

            public void showUnits(ArrayList<CompanyOption> data) {
                // Units must be in the filter before loadPersonnelPage reads its selected value;
                // caching them afterwards lets later refreshes skip this request.
                unitFilterAdapter.setItems(data);
                loadPersonnelPage();
                UnitCache.put(projectId, data);
            }
        };
        RetrofitClient.getInstance().fetchProjectUnits(observer, projectId);
    }

    // Load personnel by page with the current filters and search text
    private void loadPersonnelPage() {
        // Cancels any previous personnel request so only the newest one updates the list, for
        // example when a filter changes while a page is still loading.
        if (personnelDisposable != null && !personnelDisposable.isDisposed()) {
            personnelDisposable.dispose();
        }

        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onError(Throwable e) {
                // pageIndex is read when the error arrives: on page 1 the pull-to-refresh spinner
                // stops, on later pages the load-more footer is marked as failed.
                if (pageIndex == 1) {
                    stopRefreshing();
                } else {
                    adapter.loadMoreFail();
                }
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                personnelDisposable = d;
            }

            @Override
            public void onNext(Object t) {
                showPersonnel((ArrayList<Personnel>) t);
            }

            public void showPersonnel(ArrayList<Personnel> data) {
                // Page 1 replaces the list; later pages are appended to it.
                if (pageIndex == 1) {
                    adapter.replaceData(data);
                    stopRefreshing();
                } else {
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }

                // A page of 10 or more items counts as full, so another page may exist. Example:
                // page 1 with 10 items enables load-more and sets pageIndex to 2; if page 2 then
                // returns 4 items, they are appended and loading ends.
                if (data != null && data.size() >= 10) {
                    adapter.setEnableLoadMore(true);
                    ++pageIndex;
                } else {
                    // A short or null page ends paging, and pageIndex is not advanced.
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
            }
        };
        // Sends the page, the project id, the three filter selections and the trimmed search text,
        // all read at the moment of the call.
        RetrofitClient.getInstance().
                fetchProjectPersonnel(observer, pageIndex, projectId,
                        unitFilterAdapter.getSelectedValue(),
                        contractFilterAdapter.getSelectedValue(),
                        trainingFilterAdapter.getSelectedValue(), mSearch.getText().toString().trim());
    }
}
