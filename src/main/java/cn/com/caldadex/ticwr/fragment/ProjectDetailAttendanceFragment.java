/*
 * Shows a project's monthly attendance as a count label and a calendar with marked days, plus a
 * drop-down that narrows the data to one unit. initView builds the drop-down and calendar, and
 * initData wires the month arrows, the unit picker and the calendar's month changes. Each of those
 * paths ends in loadAttendance, which first makes sure the unit list is loaded, through UnitCache
 * or a request, and then serves the month from attendanceCache or requests it. Both requests share
 * loadingDialog and keep their Disposable, so onDestroyView and newer requests can drop them.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.adapter.FilterAdapter;
import cn.com.caldadex.ticwr.util.DateUtils;
import cn.com.caldadex.ticwr.util.DialogUtils;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.util.UnitCache;
import cn.com.caldadex.ticwr.model.CompanyOption;
import cn.com.caldadex.ticwr.model.AttendanceReport;
import cn.com.caldadex.ticwr.model.PassDayUserCount;

import com.haibin.calendarview.CalendarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProjectDetailAttendanceFragment extends BaseFragment  {

    @BindView(R.id.filter)
    DropDownMenu mFilter;
    @BindView(R.id.last)
    ImageButton mLast;
    @BindView(R.id.month)
    TextView mMonth;
    @BindView(R.id.next)
    ImageButton mNext;

    /**
     * Titles of the three drop-down tabs. Only the third, the unit picker title, is non-empty; it
     * is also the adapter's default entry text, which onFilterSelected maps to the all-units
     * label.
     */
    private String[] filterItems;
    private FilterAdapter filterAdapter;
    private View filterLayout;
    private TextView filterConditions;
    private TextView monthAttendanceNumber;
    /**
     * Panels for the three tabs, in the same order as filterItems; the first two are empty
     * placeholder views.
     */
    private List<View> filterViews = new ArrayList<>();
    /**
     * Month being shown, in the string form DateUtils produces; it is sent with each attendance
     * request and keys the inner map of attendanceCache.
     */
    private String currentMonth;
    /**
     * Reports by the adapter's selected value, then by month, so going back to a unit or month
     * reuses its report instead of asking again. Only non-null replies are stored.
     */
    private HashMap<String, HashMap<String, AttendanceReport>> attendanceCache = new HashMap<>();
    /**
     * Shared by the unit and attendance requests; it holds only the most recently shown dialog,
     * which is the one dismissLoading closes.
     */
    private ProgressDialog loadingDialog;
    /**
     * Kept from onSubscribe so onDestroyView can cancel the unit request.
     */
    private Disposable unitListDisposable;
    /**
     * Kept from onSubscribe so loadAttendance, a newer attendance request or onDestroyView can
     * cancel the one in flight.
     */
    private Disposable attendanceDisposable;
    /**
     * Marked days handed to the calendar. It grows with each fetched month and is rebuilt from the
     * cache only when a unit is picked.
     */
    private ArrayList<com.haibin.calendarview.Calendar> schemeDates = new ArrayList<>();
    private String projectId;
    private CalendarView calendarView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail_attendance;
    }

    @Override
    protected void initView(View view) {
        Bundle data = getArguments();
        if (data != null) {
            projectId = data.getString("key");
        }
        // The view opens on the current month, the last one the calendar range allows, so there is
        // no next month yet.
        mNext.setEnabled(false);
        mMonth.setText(DateUtils.formatChineseMonth(new Date()));
        // The label and the request key both start from today's month, before any calendar
        // callback fires.
        currentMonth = DateUtils.formatMonth(new Date());
        filterItems = new String[]{
                "",
                "",
                getString(R.string.select_unit)
        };
        filterLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_project_detail_attendance, mFilter, false);
        filterConditions = filterLayout.findViewById(R.id.filter_conditions);
        monthAttendanceNumber = filterLayout.findViewById(R.id.month_attendance_number);
        calendarView = filterLayout.findViewById(R.id.calendar);
        // Scrolling forward stops at the calendar's current year and month.
        calendarView.setRange(2000, 0, calendarView.getCurYear(), calendarView.getCurMonth());

        filterConditions.setText(R.string.all_unit);
        // Shows zero until the first report arrives.
        monthAttendanceNumber.setText(getString(R.string.label_month_attendance_number, 0));

        initFilterMenu();
    }

    private void initFilterMenu() {
        //init filter menu
        FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerView unitFilterView = new RecyclerView(getActivity().getApplicationContext());
        unitFilterView.hasFixedSize();
        unitFilterView.setBackgroundColor(Color.WHITE);
        unitFilterView.setVerticalScrollBarEnabled(true);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        filterLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        unitFilterView.setLayoutManager(filterLayoutManager);
        // The unit list is five item heights tall, so longer lists scroll inside it.
        unitFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.filter_item_height) * 5));
        // The adapter takes the picker title as its default entry.
        filterAdapter = new FilterAdapter(filterItems[2]);
        unitFilterView.setAdapter(filterAdapter);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
                .colorResId(R.color.colorDivider)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .build();
        unitFilterView.addItemDecoration(divider);
        frameLayout.addView(unitFilterView);

        filterViews.add(new View(getActivity().getApplicationContext()));
        filterViews.add(new View(getActivity().getApplicationContext()));
        filterViews.add(frameLayout);

        // Titles and panels are matched by position; filterLayout is the content shown under the
        // menu.
        mFilter.setDropDownMenu(Arrays.asList(filterItems), filterViews, filterLayout);
    }

    @Override
    protected void initData() {
        // The arrows only scroll the calendar; the reload happens in onDateChange.
        mLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre();
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });

        mMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A null text only closes the menu and changes nothing else.
        filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String text) {
                if (text != null) {
                    mFilter.setTabText(text);
                    // Picking the title entry means no unit is chosen, shown as all units.
                    filterConditions.setText(filterItems[2].equals(text) ? getString(R.string.all_unit) : text);
                    // reset schemes
                    schemeDates.clear();
                    // Marks from every cached month of the new selection are put back at once; the
                    // current month is then served or fetched by loadAttendance.
                    if (attendanceCache.containsKey(filterAdapter.getSelectedValue())) {
                        Collection<AttendanceReport> reportValues = attendanceCache.get(filterAdapter.getSelectedValue()).values();
                        for (AttendanceReport report : reportValues) {
                            ArrayList<PassDayUserCount> countItems = report.getAttendanceList();
                            int size = countItems == null ? 0 : countItems.size();
                            for (int i = 0; i < size; i++) {
                                schemeDates.add(DateUtils.toSchemeDay(countItems.get(i)));
                            }
                        }
                    }
                    // The rebuilt list is sent even when empty, which clears the previous unit's
                    // marks.
                    calendarView.setSchemeDate(schemeDates);
                    loadAttendance();
                }
                mFilter.closeMenu();
            }
        });

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onYearChange(int year) {

            }

            @Override
            public void onDateChange(com.haibin.calendarview.Calendar calendar) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                // Next stays enabled unless the shown month is this month. The java.util.Calendar
                // month is zero-based, so one is added: in March it gives 2, compared as 3.
                mNext.setEnabled((calendar.getYear() != c.get(Calendar.YEAR) ||
                        calendar.getMonth() != (c.get(Calendar.MONTH) + 1)));

                mMonth.setText(getString(R.string.format_yyyyMM, calendar.getYear(), calendar.getMonth()));
                // The new month becomes the request and cache key before the load.
                currentMonth = DateUtils.formatYearMonth(calendar);
                loadAttendance();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Posted through a main-thread Handler so the load runs after the pager has created
            // the view, since this hint can arrive before initView has bound the views.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadAttendance();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are dropped so no callback runs against the released views, and any
        // loading dialog still up is closed.
        if (unitListDisposable != null && !unitListDisposable.isDisposed()) {
            unitListDisposable.dispose();
        }
        if (attendanceDisposable != null && !attendanceDisposable.isDisposed()) {
            attendanceDisposable.dispose();
        }
        dismissLoading();
    }

    /**
     * With no units cached for projectId it loads them first, and that request then fetches
     * attendance; otherwise the month is served from attendanceCache or requested.
     */
    private void loadAttendance() {
        if (UnitCache.get(projectId) == null) {
            loadUnitList();
        } else {
            // A fresh adapter from initFilterMenu starts empty even when units for projectId are
            // already cached, so it is filled from the cache.
            if (filterAdapter.isEmpty()) {
                filterAdapter.setItems(UnitCache.get(projectId));
            }
            if (attendanceCache.containsKey(filterAdapter.getSelectedValue()) && attendanceCache.get(filterAdapter.getSelectedValue()).containsKey(currentMonth)) {
                // from cache; a request still out for another month or unit is dropped with its
                // dialog, or its reply would be filed and shown under this one
                if (attendanceDisposable != null && !attendanceDisposable.isDisposed()) {
                    attendanceDisposable.dispose();
                    dismissLoading();
                }
                // Passing false skips re-marking, since this month's days were added when it was
                // fetched or when its unit was picked.
                showMonthAttendance(attendanceCache.get(filterAdapter.getSelectedValue()).get(currentMonth), false);
            } else {
                // from server
                loadAttendanceData();
            }
        }
    }

    private void dismissLoading() {
        // Does nothing when no dialog exists or it is already closed, so callers may call it at
        // any time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets the month's attendee count; with newData it also appends the report's days to
     * schemeDates and sends the whole list again, so earlier months keep their marks.
     */
    private void showMonthAttendance(AttendanceReport report, boolean newData) {
        monthAttendanceNumber.setText(getString(R.string.label_month_attendance_number, report.getAttendanceUserNum()));
        if (newData) {
            ArrayList<PassDayUserCount> countItems = report.getAttendanceList();
            // A null day list counts as empty.
            int size = countItems == null ? 0 : countItems.size();
            for (int i = 0; i < size; i++) {
                schemeDates.add(DateUtils.toSchemeDay(countItems.get(i)));
            }
            calendarView.setSchemeDate(schemeDates);
        }
    }

    private void loadUnitList() {
        ErrorHandlingObserver<ArrayList<CompanyOption>> observer = new ErrorHandlingObserver<ArrayList<CompanyOption>>(getActivity(), false) {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The dialog appears as the request subscribes, and the Disposable is kept for
                // onDestroyView.
                loadingDialog = DialogUtils.showProgressDialog(getActivity(), R.string.data_loading);
                unitListDisposable = d;
            }

            @Override
            public void onNext(ArrayList<CompanyOption> units) {
                // update filters data.
                dismissLoading();
                // Units reach the adapter before the attendance request so that request uses the
                // adapter's selected value.
                filterAdapter.setItems(units);
                loadAttendanceData();
                // Cached by projectId only after success, so later loads skip this request.
                UnitCache.put(projectId, units);
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is cached, so the next loadAttendance asks for units again.
                dismissLoading();
                super.onError(e);
                ToastUtils.showRes(R.string.get_project_unit_list_failed);
            }
        };
        RetrofitClient.getInstance().fetchProjectUnits(observer, projectId);
    }

    private void loadAttendanceData() {
        // Only one attendance request is kept; an older one is cancelled so its reply cannot
        // arrive after this one's.
        if (attendanceDisposable != null && !attendanceDisposable.isDisposed()) {
            attendanceDisposable.dispose();
        }
        dismissLoading();
        ErrorHandlingObserver<AttendanceReport> observer = new ErrorHandlingObserver<AttendanceReport>(getActivity()) {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The Disposable is stored so loadAttendance, the next call here or onDestroyView
                // can cancel this request.
                attendanceDisposable = d;
                loadingDialog = DialogUtils.showProgressDialog(getActivity(), R.string.data_loading);
            }

            @Override
            public void onNext(AttendanceReport report) {
                dismissLoading();
                // A null report is not cached and only shows a toast, so the month is requested
                // again next time.
                if (report != null) {
                    // The cache is keyed by the selection and month at reply time, which match the
                    // request's, since a change of either drops the request.
                    if (attendanceCache.containsKey(filterAdapter.getSelectedValue())) {
                        // The month goes into the selection's existing map, or a new map is made
                        // for a selection's first reply.
                        attendanceCache.get(filterAdapter.getSelectedValue()).put(currentMonth, report);
                    } else {
                        HashMap<String, AttendanceReport> reportHashMap = new HashMap<>();
                        reportHashMap.put(currentMonth, report);
                        attendanceCache.put(filterAdapter.getSelectedValue(), reportHashMap);
                    }

                    // true marks this month's days on the calendar.
                    showMonthAttendance(report, true);
                } else {
                    ToastUtils.showRes(R.string.data_load_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer handles the error before the dialog closes; nothing is cached.
                super.onError(e);
                dismissLoading();
            }
        };
        // Sends projectId, the adapter's selected value and currentMonth; the reply is filed under
        // the same selection and month.
        RetrofitClient.getInstance().fetchProjectAttendance(observer,
                projectId, filterAdapter.getSelectedValue(), currentMonth);
    }
}
