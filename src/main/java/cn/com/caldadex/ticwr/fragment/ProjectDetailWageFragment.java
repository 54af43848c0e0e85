/*
 * Shows a project's monthly wage records for a chosen month range and unit, loaded page by page
 * from the server. initView sets the default range and builds the wage list and a unit drop-down,
 * and initData wires the month pickers, unit selection, pull-to-refresh and load-more. Each change
 * of range, unit or a refresh goes through reloadData, which resets pageIndex to 1. It then
 * fetches the project's units first when UnitCache has none for the project key, or goes straight
 * to loadWageList. handleWages replaces or appends rows and moves pageIndex on only after a full
 * page, and the year and month strings are shared by the pickers and every wage request.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.adapter.FilterAdapter;
import cn.com.caldadex.ticwr.adapter.ProjectWageAdapter;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.util.UnitCache;
import cn.com.caldadex.ticwr.model.CompanyOption;
import cn.com.caldadex.ticwr.model.MonthlySalary;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.qqtheme.framework.picker.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yyydjk.library.DropDownMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProjectDetailWageFragment extends BaseFragment {
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.end)
    TextView mEnd;
    @BindView(R.id.filter)
    DropDownMenu mFilter;
    @BindView(R.id.to)
    TextView mTo;
    @BindView(R.id.start_set)
    LinearLayout mStartSet;
    @BindView(R.id.end_set)
    LinearLayout mEndSet;

    /**
     * filterView is the content shown under the drop-down menu and holds the refresh layout and
     * the wage list. filterViews holds one panel per tab, in the same order as filterTitles.
     */
    private TextView filterConditions;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private FilterAdapter filterAdapter;
    private ProjectWageAdapter wageAdapter;
    private View filterView;
    private List<View> filterViews = new ArrayList<>();
    private String[] filterTitles;

    /**
     * Held so in-flight requests can be cancelled; a null wageListDisposable also tells
     * setUserVisibleHint that no wage load has started yet.
     */
    private Disposable unitListDisposable;
    private Disposable wageListDisposable;

    private String projectKey;
    /**
     * The 1-based page the next wage request asks for: reset by reloadData and raised only after a
     * full page arrives.
     */
    private int pageIndex = 1;

    /**
     * Years and two-digit months kept as strings. The initialEnd pair stays at last month and caps
     * the end picker, while the end pair follows the user's choice.
     */
    private String startYear, startMonth, initialEndYear, initialEndMonth, endYear, endMonth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail_wage;
    }


    @Override
    protected void initView(View contentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments projectKey stays null and is passed unchanged to UnitCache and to
            // both requests.
            projectKey = bundle.getString("key");
        }

        // Default range ends last month and starts three months before that
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        // "MM" keeps the leading zero, so months read like "02"; the pickers parse them back with
        // Integer.parseInt.
        SimpleDateFormat monthFormatter = new SimpleDateFormat("MM", Locale.getDefault());
        endYear = String.valueOf(calendar.get(Calendar.YEAR));
        endMonth = monthFormatter.format(calendar.getTime());
        initialEndYear = endYear;
        initialEndMonth = endMonth;

        mEnd.setText(formatter.format(calendar.getTime()));
        // This subtracts from the already shifted calendar: run in March, the end is February and
        // the start is November of the year before.
        calendar.add(Calendar.MONTH, -3);
        startYear = String.valueOf(calendar.get(Calendar.YEAR));
        startMonth = monthFormatter.format(calendar.getTime());
        mStart.setText(formatter.format(calendar.getTime()));

        // Only the third tab is used. Its title doubles as the "all units" item, which the filter
        // listener maps to the all_unit label.
        filterTitles = new String[]{"", "", getString(R.string.select_unit)};

        // Inflated with mFilter as parent only for layout params and not attached, because
        // DropDownMenu takes it as its content view.
        filterView = LayoutInflater.from(getContext()).inflate(R.layout.layout_project_detail_wage, mFilter, false);
        filterConditions = filterView.findViewById(R.id.filter_conditions);
        refreshLayout = filterView.findViewById(R.id.refresh_layout);
        listView = filterView.findViewById(R.id.list);

        filterConditions.setText(R.string.all_unit);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
        refreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        listView.hasFixedSize();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        wageAdapter = new ProjectWageAdapter();
        listView.setAdapter(wageAdapter);

        initFilterMenu();
    }

    /**
     * Builds the unit tab's panel: a white list of units, five filter rows high, with dividers
     * under each row.
     */
    private void initFilterMenu() {
        FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerView rv = new RecyclerView(getActivity().getApplicationContext());
        rv.hasFixedSize();
        rv.setBackgroundColor(Color.WHITE);
        rv.setVerticalScrollBarEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // The unit list shows at most five rows
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.filter_item_height) * 5));

        // The tab title is handed to the adapter; a selected item equal to this title is later
        // shown as all units.
        filterAdapter = new FilterAdapter(filterTitles[2]);
        rv.setAdapter(filterAdapter);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
                .colorResId(R.color.colorDivider)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider().build());

        frameLayout.addView(rv);

        // Plain empty views fill the panels of the two unused tabs, so the three panels line up
        // with the three titles.
        filterViews.add(new View(getActivity().getApplicationContext()));
        filterViews.add(new View(getActivity().getApplicationContext()));
        filterViews.add(frameLayout);

        mFilter.setDropDownMenu(Arrays.asList(filterTitles), filterViews, filterView);
    }

    @Override
    protected void initData() {
        mStartSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open drop-down is closed first so it doesn't stay over the picker.
                if (mFilter.isShowing()) {
                    mFilter.closeMenu();
                }
                DatePicker picker = new DatePicker(getActivity(), 1);
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                // Start may run from 2000-01 up to the current end, so the chosen start can never
                // fall after the end.
                picker.setRangeStart(2000, 1);
                picker.setRangeEnd(Integer.parseInt(endYear), Integer.parseInt(endMonth));
                picker.setSelectedItem(Integer.parseInt(startYear), Integer.parseInt(startMonth));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String y, String m) {
                        startYear = y;
                        startMonth = m;
                        // A new start restarts the list from page 1 with the new range.
                        mStart.setText(getString(R.string.format_wage_date, startYear, startMonth));
                        reloadData();
                    }
                });
                picker.show();
            }
        });

        mEndSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilter.isShowing()) {
                    mFilter.closeMenu();
                }
                DatePicker picker = new DatePicker(getActivity(), 1);
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                // End may run from the current start up to last month, so it can't pass the
                // default end set in initView.
                picker.setRangeStart(Integer.parseInt(startYear), Integer.parseInt(startMonth));
                picker.setRangeEnd(Integer.parseInt(initialEndYear), Integer.parseInt(initialEndMonth));
                picker.setSelectedItem(Integer.parseInt(endYear), Integer.parseInt(endMonth));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String y, String m) {
                        endYear = y;
                        endMonth = m;
                        mEnd.setText(getString(R.string.format_wage_date, endYear, endMonth));
                        reloadData();
                    }
                });
                picker.show();
            }
        });

        mTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String item) {
                // A null item only closes the menu. Otherwise the tab text changes, and the label
                // shows all_unit when the item equals the tab title, before reloading from page 1.
                if (item != null) {
                    mFilter.setTabText(item);
                    filterConditions.setText(filterTitles[2].equals(item) ? getString(R.string.all_unit) : item);
                    reloadData();
                }
                mFilter.closeMenu();
            }
        });

        // Pull-to-refresh reloads from page 1 with the current range and unit.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        // Later pages load when the list reaches its end, with the pageIndex handleWages moved on.
        wageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadWageList();
            }
        }, listView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first load only runs when the page becomes visible and nothing has loaded yet. It is
        // posted through a main-thread Handler so it runs after the view exists, since this hint
        // can arrive before initView.
        if (isVisibleToUser && pageIndex == 1 && wageListDisposable == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unitListDisposable != null && !unitListDisposable.isDisposed()) {
            unitListDisposable.dispose();
        }
        if (wageListDisposable != null && !wageListDisposable.isDisposed()) {
            wageListDisposable.dispose();
            // Cleared so a first page dropped here is asked for again when the page is shown next.
            wageListDisposable = null;
        }
    }

    /**
     * Load-more is turned off while page 1 loads so a scroll can't ask for page 2 mid-refresh.
     * With no cached units, loadUnitList fills the filter and then loads wages. With cached units,
     * the adapter is filled only when empty, so a unit already chosen is kept.
     */
    private void reloadData() {
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        wageAdapter.setEnableLoadMore(false);
        if (UnitCache.get(projectKey) == null) {
            loadUnitList();
        } else {
            if (filterAdapter.isEmpty()) {
                filterAdapter.setItems(UnitCache.get(projectKey));
            }
            loadWageList();
        }
    }

    /**
     * Does nothing if the layout is null or not refreshing, so any callback path may call it.
     */
    private void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches the project's unit options. On success they fill the filter, start the wage load and
     * are cached under the project key. On failure the spinner stops and a toast shows before the
     * base observer handles the error, and no wage load starts.
     */
    private void loadUnitList() {
        ErrorHandlingObserver<ArrayList<CompanyOption>> observer = new ErrorHandlingObserver<ArrayList<CompanyOption>>(getActivity()) {
            @Override
            public void onNext(ArrayList<CompanyOption> list) {
                handleUnits(list);
            }

            @Override
            public void onSubscribe(Disposable d) {
                unitListDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
                stopRefresh();
                ToastUtils.showRes(R.string.get_project_unit_list_failed);
                super.onError(e);
            }

            public void handleUnits(ArrayList<CompanyOption> list) {
                // The filter is filled before loadWageList because the wage request reads
                // filterAdapter.getSelectedValue().
                filterAdapter.setItems(list);
                loadWageList();
                UnitCache.put(projectKey, list);
            }
        };
        RetrofitClient.getInstance().fetchProjectUnits(observer, projectKey);
    }

    /**
     * Any earlier wage request still running is cancelled first, so only the newest request's rows
     * reach the list, for example when the range changes during a load.
     */
    private void loadWageList() {
        if (wageListDisposable != null && !wageListDisposable.isDisposed()) {
            wageListDisposable.dispose();
        }
        ErrorHandlingObserver<PagedResult<MonthlySalary>> observer = new ErrorHandlingObserver<PagedResult<MonthlySalary>>(getActivity()) {
            @Override
            public void onNext(PagedResult<MonthlySalary> result) {
                handleWages(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                wageListDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
                // pageIndex 1 means the failed request was a reload; otherwise a load-more failed,
                // and pageIndex is unchanged, so the next load-more asks for the same page again.
                if (pageIndex == 1) {
                    stopRefresh();
                } else {
                    wageAdapter.loadMoreFail();
                }
                super.onError(e);
            }

            public void handleWages(PagedResult<MonthlySalary> result) {
                // A null result or null rows count as an empty page.
                ArrayList<MonthlySalary> list = result == null || result.getRows() == null ? new ArrayList<MonthlySalary>() : result.getRows();
                // Page 1 replaces the shown rows and ends the refresh spinner; later pages are
                // appended and end the load-more footer.
                if (pageIndex == 1) {
                    wageAdapter.replaceData(list);
                    stopRefresh();
                } else {
                    wageAdapter.addData(list);
                    wageAdapter.loadMoreComplete();
                }

                // A full page of 20 rows means more pages may follow
                if (list != null && list.size() >= 20) {
                    // Example: page 1 returns 20 rows, so load-more is enabled and pageIndex
                    // becomes 2. Page 2 returns 7 rows, so they are appended, the list is marked
                    // ended and pageIndex stays 2.
                    wageAdapter.setEnableLoadMore(true);
                    ++pageIndex;
                } else {
                    wageAdapter.loadMoreEnd();
                    wageAdapter.setEnableLoadMore(false);
                }
            }
        };
        // Sends the current page, project key, selected unit value and the start and end year and
        // month strings.
        RetrofitClient.getInstance().fetchProjectSalary(observer, pageIndex, projectKey, filterAdapter.getSelectedValue(), startYear, startMonth, endYear, endMonth);
    }

}
