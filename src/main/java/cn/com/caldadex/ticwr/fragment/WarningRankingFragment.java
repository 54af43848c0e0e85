/*
 * Shows a ranking of units by warning counts over a chosen date range, inside a drop-down menu
 * whose two tabs are start and end calendars and whose content is a sortable header above a
 * swipe-to-refresh list. initView inflates the content, builds the calendars and the adapter, and
 * initData then wires the click, date, refresh and row listeners, so initView must run first. The
 * first load waits until the view exists and the fragment is visible, tracked by firstPassDone and
 * autoLoadPending. Date picks, swipes and that first load all go through loadWarningRanking, which
 * cancels any earlier request and feeds the result rows to the adapter. Sort header clicks only
 * change sortState and pass it to the adapter, without a new request.
 */
package cn.com.caldadex.ticwr.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.activity.WarningListByProjectActivity;
import cn.com.caldadex.ticwr.adapter.WarningRankingAdapter;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.UnitWarningTreeItem;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.DateUtils;
import cn.com.caldadex.ticwr.util.ScreenUtils;
import cn.com.caldadex.ticwr.view.OnlyVerticalSwipeRefreshLayout;
import cn.com.caldadex.ticwr.view.decorator.YearMonthFormatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.yyydjk.library.DropDownMenu;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WarningRankingFragment extends BaseMainFragment implements View.OnClickListener {
    @BindView(R.id.start_set)
    LinearLayout mStartSet;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.end_set)
    LinearLayout mEndSet;
    @BindView(R.id.end)
    TextView mEnd;
    @BindView(R.id.to)
    TextView mTo;
    @BindView(R.id.filter)
    DropDownMenu mFilter;

    /**
     * Content shown beneath the drop-down menu; it holds the sort header, the refresh layout and
     * the list, all looked up from it in initView.
     */
    private View filterView;
    private LinearLayout sortDefaultLayout;
    private TextView sortDefaultText;
    private LinearLayout sortTotalLayout;
    private TextView sortTotalText;
    private LinearLayout sortRegisterExceptionLayout;
    private TextView sortRegisterExceptionText;
    private LinearLayout sortNoAttendanceLayout;
    private TextView sortNoAttendanceText;
    private LinearLayout sortAttendanceExceptionLayout;
    private TextView sortAttendanceExceptionText;
    private LinearLayout sortWageExceptionLayout;
    private TextView sortWageExceptionText;

    private OnlyVerticalSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WarningRankingAdapter adapter;

    private MaterialCalendarView startCalendar;
    private MaterialCalendarView endCalendar;
    /**
     * Label colours for sort headers: normal for inactive columns, active for the one matching
     * sortState.
     */
    private int normalTextColor;
    private int activeTextColor;

    /**
     * startDate stays null until a date is picked in the start calendar, while endDate is set to
     * the current moment in initView.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Tab contents for mFilter; the order matters because onClick opens tab 0 for the start
     * calendar and tab 1 for the end calendar.
     */
    private List<View> calendarViews = new ArrayList<>();
    /**
     * Subscription of the latest request, kept so a new load or onDestroyView can cancel it.
     */
    private Disposable disposable;

    // The first load runs once both the view is created and the fragment is visible
    boolean firstPassDone = false;
    /**
     * Stays true until the first automatic load is scheduled; after that, visibility changes start
     * no further loads.
     */
    private boolean autoLoadPending = true;

    private WarningRankingAdapter.OnShowListListener onShowListener;

    public void setOnShowListListener(WarningRankingAdapter.OnShowListListener listener) {
        onShowListener = listener;
    }

    // 0 is the default order; a negative value sorts a column descending, a positive one ascending
    private int sortState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warning_ranking;
    }

    @Override
    protected void initView(View view) {
        // The end label is filled at once, while the start label stays as laid out until a start
        // date is picked.
        endDate = new Date();
        mEnd.setText(DateUtils.formatIsoDay(endDate));

        // mFilter is passed as parent only for layout params (attach is false); setupCalendars
        // later hands this view to the menu as its content.
        filterView = LayoutInflater.from(getContext()).inflate(R.layout.layout_warning_ranking, mFilter, false);
        normalTextColor = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.table_text);
        activeTextColor = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary);

        // On large screens the sort header is stretched to the full screen width.
        if (ScreenUtils.isLargeScreen()) {
            LinearLayout header = filterView.findViewById(R.id.header);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();
            header.setLayoutParams(layoutParams);
        }

        sortDefaultLayout = filterView.findViewById(R.id.sort_default);
        sortDefaultText = filterView.findViewById(R.id.sort_default_text);
        sortTotalLayout = filterView.findViewById(R.id.sort_total);
        sortTotalText = filterView.findViewById(R.id.sort_total_text);
        sortRegisterExceptionLayout = filterView.findViewById(R.id.sort_register_exception);
        sortRegisterExceptionText = filterView.findViewById(R.id.sort_register_exception_text);
        sortNoAttendanceLayout = filterView.findViewById(R.id.sort_no_attendance);
        sortNoAttendanceText = filterView.findViewById(R.id.sort_no_attendance_text);
        sortAttendanceExceptionLayout = filterView.findViewById(R.id.sort_attendance_exception);
        sortAttendanceExceptionText = filterView.findViewById(R.id.sort_attendance_exception_text);
        sortWageExceptionLayout = filterView.findViewById(R.id.sort_wage_exception);
        sortWageExceptionText = filterView.findViewById(R.id.sort_wage_exception_text);

        refreshLayout = filterView.findViewById(R.id.refresh_layout);
        recyclerView = filterView.findViewById(R.id.list);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Pull distance needed before a swipe starts a refresh, read from a dimension resource.
        refreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.hasFixedSize();
        adapter = new WarningRankingAdapter();
        recyclerView.setAdapter(adapter);

        // Must come after filterView is inflated, because setupCalendars passes it to
        // setDropDownMenu.
        setupCalendars();

        // Either this or setUserVisibleHint may run first; the first to run only sets
        // firstPassDone, and the second starts the load. This way the load needs both a created
        // view and visibility.
        if (autoLoadPending) {
            if (firstPassDone) {
                autoLoadPending = false;
                refreshLayout.setRefreshing(true);
                // The spinner is shown at once, but the request is posted to run after the current
                // UI work finishes.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadWarningRanking();
                    }
                });
            } else {
                firstPassDone = true;
            }
        }
    }

    /**
     * Builds two identically styled calendars, both capped at today, and registers them as the two
     * tabs of mFilter with filterView as the content.
     */
    private void setupCalendars() {
        CalendarDay today = CalendarDay.from(new Date());
        // Each day tile is a tenth of the screen width, so a 1080 px wide screen gives 108 px
        // tiles.
        int tileSize = (int) (ScreenUtils.getScreenWidth() * 0.1);
        startCalendar = new MaterialCalendarView(getActivity().getApplicationContext());
        startCalendar.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.windowBackground));
        startCalendar.setLeftArrowMask(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_navigate_before_grey_900_24dp));
        startCalendar.setRightArrowMask(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_navigate_next_grey_900_24dp));
        startCalendar.setSelectionColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
        startCalendar.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
        startCalendar.setHeaderTextAppearance(R.style.TextAppearance_CalendarWeek);
        startCalendar.setWeekDayLabels(R.array.week_dayL_labels);
        startCalendar.setWeekDayTextAppearance(R.style.TextAppearance_CalendarWeek);
        startCalendar.setDateTextAppearance(R.style.TextAppearance_CalendarDay);
        startCalendar.setTitleFormatter(new YearMonthFormatter());
        startCalendar.setTileSize(tileSize);
        // The week starts on Monday and the calendar state is also bounded by today.
        startCalendar.state().edit().setFirstDayOfWeek(Calendar.MONDAY).setMaximumDate(today).commit();

        endCalendar = new MaterialCalendarView(getActivity().getApplicationContext());
        endCalendar.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.windowBackground));
        endCalendar.setLeftArrowMask(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_navigate_before_grey_900_24dp));
        endCalendar.setRightArrowMask(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_navigate_next_grey_900_24dp));
        endCalendar.setSelectionColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
        endCalendar.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
        endCalendar.setHeaderTextAppearance(R.style.TextAppearance_CalendarWeek);
        endCalendar.setWeekDayLabels(R.array.week_dayL_labels);
        endCalendar.setWeekDayTextAppearance(R.style.TextAppearance_CalendarWeek);
        endCalendar.setDateTextAppearance(R.style.TextAppearance_CalendarDay);
        endCalendar.setTitleFormatter(new YearMonthFormatter());
        endCalendar.setTileSize(tileSize);
        // Only the end calendar preselects today, matching endDate; the start calendar has no
        // selection.
        endCalendar.setSelectedDate(today);
        endCalendar.state().edit().setFirstDayOfWeek(Calendar.MONDAY).setMaximumDate(today).commit();

        calendarViews.add(startCalendar);
        calendarViews.add(endCalendar);

        // Both tab titles are empty; the tabs are opened by index from onClick, not by title.
        mFilter.setDropDownMenu(Arrays.asList("", ""), calendarViews, filterView);
    }

    @Override
    protected void initData() {
        mStartSet.setOnClickListener(this);
        mEndSet.setOnClickListener(this);
        mTo.setOnClickListener(this);

        sortDefaultLayout.setOnClickListener(this);
        sortTotalLayout.setOnClickListener(this);
        sortRegisterExceptionLayout.setOnClickListener(this);
        sortNoAttendanceLayout.setOnClickListener(this);
        sortAttendanceExceptionLayout.setOnClickListener(this);
        sortWageExceptionLayout.setOnClickListener(this);

        // Picking a start date also raises the end calendar's minimum, so the end can't be set
        // before the start, then reloads and closes the menu.
        startCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                startDate = date.getDate();
                mStart.setText(DateUtils.formatIsoDay(startDate));
                endCalendar.state().edit().setMinimumDate(date).commit();
                refreshData();
                mFilter.closeMenu();
            }
        });

        // Mirror of the start listener: the chosen end date becomes the start calendar's maximum,
        // then the list reloads.
        endCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                endDate = date.getDate();
                mEnd.setText(DateUtils.formatIsoDay(endDate));
                startCalendar.state().edit().setMaximumDate(date).commit();
                refreshData();
                mFilter.closeMenu();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                loadWarningRanking();
            }
        });

        // A row tap opens the per-project warning list with a four-element array under "key": unit
        // id, unit name, then start and end dates formatted with formatDay, not the formatIsoDay
        // used for the labels.
        adapter.setOnShowListListener(new WarningRankingAdapter.OnShowListListener() {
            @Override
            public void onItemSelected(String unitId, String unitName) {
                Intent intent = new Intent(getActivity(), WarningListByProjectActivity.class);
                intent.putExtra("key", new String[]{unitId, unitName, DateUtils.formatDay(startDate), DateUtils.formatDay(endDate)});
                startActivity(intent);
            }
        });
    }

    /**
     * Each sort column cycles between descending and ascending: a column not currently active
     * starts at its negative code, and a second tap flips it positive. For total, 0 goes to -1,
     * then 1, then -1 again; tapping default while already at 0 returns early and skips the view
     * update. mTo has a listener but falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_set:
                mFilter.switchMenu(0);
                break;
            case R.id.end_set:
                // Resets the end calendar's upper bound to today before opening its tab.
                endCalendar.state().edit().setMaximumDate(new Date()).commit();
                mFilter.switchMenu(1);
                break;
            case R.id.sort_default:
                if (sortState == 0) {
                    return;
                }
                sortState = 0;
                updateSortViews();
                break;
            case R.id.sort_total:
                if (sortState == -1) {
                    sortState = 1;
                } else {
                    sortState = -1;
                }
                updateSortViews();
                break;
            case R.id.sort_register_exception:
                if (sortState == -2) {
                    sortState = 2;
                } else {
                    sortState = -2;
                }
                updateSortViews();
                break;
            case R.id.sort_no_attendance:
                if (sortState == -3) {
                    sortState = 3;
                } else {
                    sortState = -3;
                }
                updateSortViews();
                break;
            case R.id.sort_attendance_exception:
                if (sortState == -4) {
                    sortState = 4;
                } else {
                    sortState = -4;
                }
                updateSortViews();
                break;
            case R.id.sort_wage_exception:
                if (sortState == -5) {
                    sortState = 5;
                } else {
                    sortState = -5;
                }
                updateSortViews();
                break;
            default:
                break;
        }
    }

    /**
     * Also handles visibility before the view exists. Once firstPassDone is set, initView has run,
     * so refreshLayout is not null here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a hint of true counts; a hidden hint leaves both flags untouched.
        if (autoLoadPending && isVisibleToUser) {
            if (firstPassDone) {
                autoLoadPending = false;
                refreshLayout.setRefreshing(true);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadWarningRanking();
                    }
                });
            } else {
                firstPassDone = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an in-flight request so its callbacks don't run against the destroyed view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Resets all six labels to the normal colour and the five column icons to none, then
     * highlights the column matching sortState, with the ascending icon for a positive code and
     * the descending one for a negative code; code 0 only colours the default label. The adapter
     * receives the same code, and no request is made here.
     */
    private void updateSortViews() {
        sortDefaultText.setTextColor(normalTextColor);
        sortTotalText.setTextColor(normalTextColor);
        sortRegisterExceptionText.setTextColor(normalTextColor);
        sortNoAttendanceText.setTextColor(normalTextColor);
        sortAttendanceExceptionText.setTextColor(normalTextColor);
        sortWageExceptionText.setTextColor(normalTextColor);

        sortTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);
        sortRegisterExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);
        sortNoAttendanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);
        sortAttendanceExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);
        sortWageExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);

        switch (sortState) {
            case 0:
                sortDefaultText.setTextColor(activeTextColor);
                break;
            case 1:
                sortTotalText.setTextColor(activeTextColor);
                sortTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                break;
            case -1:
                sortTotalText.setTextColor(activeTextColor);
                sortTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                break;
            case 2:
                sortRegisterExceptionText.setTextColor(activeTextColor);
                sortRegisterExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                break;
            case -2:
                sortRegisterExceptionText.setTextColor(activeTextColor);
                sortRegisterExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                break;
            case 3:
                sortNoAttendanceText.setTextColor(activeTextColor);
                sortNoAttendanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                break;
            case -3:
                sortNoAttendanceText.setTextColor(activeTextColor);
                sortNoAttendanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                break;
            case 4:
                sortAttendanceExceptionText.setTextColor(activeTextColor);
                sortAttendanceExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                break;
            case -4:
                sortAttendanceExceptionText.setTextColor(activeTextColor);
                sortAttendanceExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                break;
            case 5:
                sortWageExceptionText.setTextColor(activeTextColor);
                sortWageExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                break;
            case -5:
                sortWageExceptionText.setTextColor(activeTextColor);
                sortWageExceptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                break;
            default:
                break;
        }

        adapter.setSortType(sortState);
    }

    /**
     * Used by both date listeners, so every date change shows the spinner and refetches.
     */
    private void refreshData() {
        refreshLayout.setRefreshing(true);
        loadWarningRanking();
    }

    /**
     * Null check because observer callbacks call this, and isRefreshing avoids redundant updates.
     */
    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancelling the previous subscription first means only the latest request's result reaches
     * the list; the new one is stored in onSubscribe.
     */
    private void loadWarningRanking() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                // Unchecked cast; the observer is typed on Object, so the result type depends on
                // fetchWarnRank.
                handleResult((PagedResult<UnitWarningTreeItem>) o);
            }

            @Override
            public void onError(Throwable e) {
                // The spinner stops before the base observer handles the error.
                stopRefreshing();
                super.onError(e);
            }

            public void handleResult(PagedResult<UnitWarningTreeItem> result) {
                stopRefreshing();
                // A null result leaves the current rows in place; only a non-null result replaces
                // them.
                if (result != null) {
                    adapter.replaceData(result.getRows());
                }
            }
        };

        // Both dates go out as formatDay strings; startDate is still null if no start date has
        // been picked yet.
        RetrofitClient.getInstance().fetchWarnRank(observer, DateUtils.formatDay(startDate), DateUtils.formatDay(endDate));
    }
}
