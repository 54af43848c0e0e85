/*
 * Shows a project's monthly attendance on a month calendar whose days carry decorators with each
 * day's user count, next to a total for the month and a drop-down to pick one unit. initView sets
 * up the calendar, capped at today with weekends styled, and the drop-down; initData wires the
 * arrows, the unit picker and month changes, all of which end in loadAttendance. loadAttendance
 * loads the unit list through UnitCache or a request, then takes the month from attendanceCache or
 * asks the server. The unit and attendance requests share one dialog field and keep Disposables
 * for cancelling.
 */
package cn.com.caldadex.ticwr.fragment;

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
import cn.com.caldadex.ticwr.view.decorator.SingleDayDecorator;
import cn.com.caldadex.ticwr.view.decorator.WeekendDecorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProjectDetailAttendanceFragmentBack extends BaseFragment {

    @BindView(R.id.month)
    TextView mMonth;
    @BindView(R.id.last)
    ImageButton mLast;
    @BindView(R.id.next)
    ImageButton mNext;
    @BindView(R.id.filter)
    DropDownMenu mFilter;

    /**
     * Three tab titles; the first two are empty, and the third, the unit picker title, doubles as
     * the adapter's default entry that stands for all units.
     */
    private String[] filterItems;
    private FilterAdapter filterAdapter;
    private View filterLayout;
    private TextView filterConditions;
    private TextView monthAttendanceNumber;
    /**
     * Panels for the tabs, matched to filterItems by position.
     */
    private List<View> filterViews = new ArrayList<>();
    /**
     * Month shown, in DateUtils.formatMonth form; it goes with each attendance request and keys
     * the inner cache map.
     */
    private String currentMonth;
    private MaterialCalendarView calendarView;
    /**
     * A single weekend decorator, added back each time the others are cleared, so weekends stay
     * styled.
     */
    private WeekendDecorator weekendDecorator = new WeekendDecorator();
    /**
     * Reports by the adapter's selected value, then by month; only non-null replies are stored, so
     * revisiting a unit or month skips the server.
     */
    private HashMap<String, HashMap<String, AttendanceReport>> attendanceCache = new HashMap<>();
    /**
     * Shared by both requests; only the last dialog shown is held, and dismissLoading closes that
     * one.
     */
    private ProgressDialog loadingDialog;
    private io.reactivex.disposables.Disposable unitListDisposable;
    /**
     * Kept from onSubscribe so a newer attendance request, loadAttendance or onDestroyView can
     * cancel the one in flight.
     */
    private io.reactivex.disposables.Disposable attendanceDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail_attendance_back;
    }

    /**
     * Read from the "key" argument; it keys UnitCache and is sent with both requests. It stays
     * null when there are no arguments.
     */
    private String projectId;

    @Override
    protected void initView(View view) {
        Bundle data = getArguments();
        if (data != null) {
            projectId = data.getString("key");
        }
        // The calendar opens on today's month, which is also its maximum, so there is no next
        // month yet.
        mNext.setEnabled(false);
        mMonth.setText(DateUtils.formatChineseMonth(new Date()));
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
        filterConditions.setText(R.string.all_unit);
        monthAttendanceNumber.setText(getString(R.string.label_month_attendance_number, 0));
        // The month title comes from mMonth and the arrows, so the calendar's own bar is hidden.
        calendarView.setTopbarVisible(false);
        Calendar calendar = Calendar.getInstance();
        calendarView.setSelectedDate(calendar.getTime());
        // Today is the maximum date, so paging stops at this month.
        calendarView.state().edit()
                .setMaximumDate(calendar)
                .commit();
        // Weekend styling is in place before any day marks are added.
        calendarView.addDecorators(new DayViewDecorator[]{weekendDecorator});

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
        // Five item heights tall; longer unit lists scroll inside it.
        unitFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.filter_item_height) * 5));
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

        // The three titles and three panels line up by position; filterLayout holds the calendar
        // and labels under the menu.
        mFilter.setDropDownMenu(Arrays.asList(filterItems), filterViews, filterLayout);
    }

    @Override
    protected void initData() {
        mLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging fires onMonthChanged, which updates the arrows and reloads.
                calendarView.goToPrevious();
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToNext();
            }
        });

        mMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String text) {
                // A null text only closes the menu.
                if (text != null) {
                    mFilter.setTabText(text);
                    // The default entry means no unit is chosen and is shown as all units.
                    filterConditions.setText(filterItems[2].equals(text) ? getString(R.string.all_unit) : text);
                    // reset schemes
                    calendarView.removeDecorators();
                    calendarView.addDecorators(new DayViewDecorator[]{weekendDecorator});
                    // Every cached month of the new selection is marked again; the current month
                    // then comes from the cache or the server through loadAttendance.
                    if (attendanceCache.containsKey(filterAdapter.getSelectedValue())) {
                        Collection<AttendanceReport> reportValues = attendanceCache.get(filterAdapter.getSelectedValue()).values();
                        for (AttendanceReport report : reportValues) {
                            markDays(report.getAttendanceList());
                        }

                    }
                    loadAttendance();
                }
                mFilter.closeMenu();
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Both arrows follow the calendar's own limits, so next turns off on the maximum
                // month.
                mLast.setEnabled(widget.canGoBack());
                mNext.setEnabled(widget.canGoForward());
                mMonth.setText(DateUtils.formatChineseMonth(date.getDate()));
                // The same DateUtils format as in initView, so cache keys from both places match.
                currentMonth = DateUtils.formatMonth(date.getDate());
                loadAttendance();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Posted through a main-thread Handler so loading waits until the pager has created
            // the view, since the visibility hint can come before views are bound.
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
        // Cancels pending requests so their callbacks do not touch views that are gone, and
        // closes the dialog they would have closed.
        if (unitListDisposable != null && !unitListDisposable.isDisposed()) {
            unitListDisposable.dispose();
        }
        if (attendanceDisposable != null && !attendanceDisposable.isDisposed()) {
            attendanceDisposable.dispose();
        }
        dismissLoading();
    }

    private void loadAttendance() {
        // With no units cached for projectId, the unit request runs first and then fetches
        // attendance itself; otherwise the month is served or requested.
        if (UnitCache.get(projectId) == null) {
            loadUnitList();
        } else {
            // The adapter made in initFilterMenu starts empty even when units are already cached,
            // so it is filled from UnitCache.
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
                // false avoids marking days twice, since this month's days were marked when
                // fetched or when its unit was picked.
                showMonthAttendance(attendanceCache.get(filterAdapter.getSelectedValue()).get(currentMonth), false);
            } else {
                // from server
                loadAttendanceData();
            }
        }
    }

    private void dismissLoading() {
        // Does nothing when there is no dialog or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Always updates the month's attendee count; day marks are added only for a newly fetched
     * report.
     */
    private void showMonthAttendance(AttendanceReport report, boolean newData) {
        monthAttendanceNumber.setText(getString(R.string.label_month_attendance_number, report.getAttendanceUserNum()));
        if (newData) {
            markDays(report.getAttendanceList());
        }
    }

    /**
     * Adds one SingleDayDecorator per reported day, built from the parsed pass date and that day's
     * user count. Existing decorators are kept, so marks build up across months until the unit
     * changes. A null list adds none.
     */
    private void markDays(ArrayList<PassDayUserCount> countItems) {
        ArrayList<SingleDayDecorator> decorators = new ArrayList<>();
        int size = countItems == null ? 0 : countItems.size();
        for (int i = 0; i < size; i++) {
            CalendarDay calendarDay = CalendarDay.from(DateUtils.parseDay(countItems.get(i).getPassDate()));
            decorators.add(new SingleDayDecorator(calendarDay, countItems.get(i).getUserNum()));
        }
        // All of the month's day decorators are added in one call.
        calendarView.addDecorators(decorators);
    }

    private void loadUnitList() {
        ErrorHandlingObserver<ArrayList<CompanyOption>> observer = new ErrorHandlingObserver<ArrayList<CompanyOption>>(getActivity(), false) {
            @Override
            public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                // The dialog shows as the request subscribes; the Disposable is kept for
                // onDestroyView.
                loadingDialog = DialogUtils.showProgressDialog(getActivity(), R.string.data_loading);
                unitListDisposable = d;
            }

            @Override
            public void onNext(ArrayList<CompanyOption> units) {
                // update filters data.
                dismissLoading();
                // The adapter gets the units before the attendance request, which reads its
                // selected value.
                filterAdapter.setItems(units);
                loadAttendanceData();
                // Cached by projectId only after success, so later loads skip this request.
                UnitCache.put(projectId, units);
            }

            @Override
            public void onError(Throwable e) {
                // Nothing is cached on failure, so the next loadAttendance asks for units again.
                dismissLoading();
                super.onError(e);
                ToastUtils.showRes(R.string.get_project_unit_list_failed);
            }
        };
        RetrofitClient.getInstance().fetchProjectUnits(observer, projectId);
    }

    private void loadAttendanceData() {
        // Only one attendance request is live; an older one is cancelled so its reply cannot
        // replace this one's.
        if (attendanceDisposable != null && !attendanceDisposable.isDisposed()) {
            attendanceDisposable.dispose();
        }
        // A dialog still open from the dropped request is closed first, so dialogs do not stack.
        dismissLoading();
        ErrorHandlingObserver<AttendanceReport> observer = new ErrorHandlingObserver<AttendanceReport>(getActivity()) {
            @Override
            public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                // Stored so loadAttendance, the next call here or onDestroyView can cancel this
                // request.
                attendanceDisposable = d;
                loadingDialog = DialogUtils.showProgressDialog(getActivity(), R.string.data_loading);
            }

            @Override
            public void onNext(AttendanceReport report) {
                dismissLoading();
                // A null report is not cached and only shows a toast, so the month is requested
                // again later.
                if (report != null) {
                    // Cached under the selection and month current when the reply arrives, which
                    // match the request's, since a change of either drops the request.
                    if (attendanceCache.containsKey(filterAdapter.getSelectedValue())) {
                        // The month joins the selection's map, or a new map is made for the
                        // selection's first reply.
                        attendanceCache.get(filterAdapter.getSelectedValue()).put(currentMonth, report);
                    } else {
                        HashMap<String, AttendanceReport> reportHashMap = new HashMap<>();
                        reportHashMap.put(currentMonth, report);
                        attendanceCache.put(filterAdapter.getSelectedValue(), reportHashMap);
                    }

                    // true adds this month's day marks to the calendar.
                    showMonthAttendance(report, true);
                } else {
                    ToastUtils.showRes(R.string.data_load_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer handles the error first; nothing is cached, so the month is
                // requested again.
                super.onError(e);
                dismissLoading();
            }
        };
        // Sends projectId, the adapter's selected value and currentMonth, the same keys the reply
        // is filed under.
        RetrofitClient.getInstance().fetchProjectAttendance(observer,
                projectId, filterAdapter.getSelectedValue(), currentMonth);
    }
}
