/*
 * Shows one person's monthly attendance on a MaterialCalendarView, with weekends styled and
 * attendance days marked, together with wages due, wages paid and attendance rate. The person
 * comes from the arguments under "key". initView sets up the calendar with today as its latest
 * date and posts the first load, and initData turns the previous and next buttons into month
 * paging. On a month change, the buttons and title are updated, and then either the month is
 * fetched or its cached summary is reused. At most one request is live: loadData, and a switch to
 * a cached month, cancel the pending request and close its dialog.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.DateUtils;
import cn.com.caldadex.ticwr.util.DialogUtils;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.model.AttendanceSummary;
import cn.com.caldadex.ticwr.model.Personnel;
import cn.com.caldadex.ticwr.view.decorator.CollectionDecorator;
import cn.com.caldadex.ticwr.view.decorator.WeekendDecorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProjectPersonnelAttendanceFragmentBack extends BaseFragment {

    @BindView(R.id.month)
    TextView mMonth;
    @BindView(R.id.last)
    ImageButton mLast;
    @BindView(R.id.next)
    ImageButton mNext;
    @BindView(R.id.calendar)
    MaterialCalendarView mCalendar;
    @BindView(R.id.should_wages)
    TextView mShouldWages;
    @BindView(R.id.real_wages)
    TextView mRealWages;
    @BindView(R.id.attendance_days)
    TextView mAttendanceDays;

    private ProgressDialog loadingDialog;
    private Personnel personnel;
    private Disposable disposable;
    private String selectedMonth;
    /**
     * Keyed by selectedMonth and only ever added to, so each month that loads successfully is
     * requested once.
     */
    private Map<String, AttendanceSummary> monthCache = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_personnel_attendance_back;
    }

    @Override
    protected void initView(@NonNull View root) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            personnel = arguments.getParcelable("key");
        }

        // The calendar opens on the current month, the latest one it allows; after that,
        // onMonthChanged sets this button from canGoForward.
        mNext.setEnabled(false);

        mMonth.setText(DateUtils.formatChineseMonth(new Date()));
        selectedMonth = DateUtils.formatMonth(new Date());
        // The built-in title bar is hidden because mMonth and the two image buttons take its
        // place.
        mCalendar.setTopbarVisible(false);
        Calendar instance = Calendar.getInstance();
        mCalendar.setSelectedDate(instance.getTime());
        // With today as the maximum date, goToNext cannot move past the current month.
        mCalendar.state()
                .edit()
                .setMaximumDate(Calendar.getInstance())
                .commit();
        // Weekend styling stays on for every month, and each loaded month adds its own attendance
        // decorator on top.
        mCalendar.addDecorators(new DayViewDecorator[]{new WeekendDecorator()});

        mCalendar.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    protected void initData() {

        mLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.goToPrevious();
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.goToNext();

            }
        });

        mCalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Button states follow the widget's own paging limits rather than a date
                // comparison.
                mLast.setEnabled(widget.canGoBack());
                mNext.setEnabled(widget.canGoForward());
                mMonth.setText(DateUtils.formatChineseMonth(date.getDate()));
                selectedMonth = DateUtils.formatMonth(date.getDate());
                if (!(monthCache.containsKey(selectedMonth))) {
                    loadData();
                } else {
                    // A request still out for another month is dropped with its dialog, or its
                    // reply would be filed and shown under this month.
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                        loadingDialog.dismiss();
                    }
                    // Passing false draws no new marks, because the decorator added when this
                    // month was first loaded is still on the calendar.
                    showData(monthCache.get(selectedMonth), false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            loadingDialog.dismiss();
        }
    }

    /**
     * With newData, a new decorator is added for the month's days. Decorators build up, one for
     * each loaded month that has at least one day.
     */
    private void showData(AttendanceSummary attendanceSummary, boolean newData) {
        mShouldWages.setText(attendanceSummary.getWagesDue());
        mRealWages.setText(attendanceSummary.getWagesPaid());
        mAttendanceDays.setText(attendanceSummary.getAttendanceRate());
        // A summary without an attendance list, as for a month without records, marks no day.
        if (newData && attendanceSummary.getAttendanceList() != null) {
            ArrayList<CalendarDay> days = new ArrayList<>();
            for (int i = 0; i < attendanceSummary.getAttendanceList().size(); i++) {
                // Each day string is turned into a date by DateUtils.parseDay before it is wrapped
                // as a CalendarDay.
                days.add(CalendarDay.from(DateUtils.parseDay(attendanceSummary.getAttendanceList().get(i).getDay())));
            }
            if (!days.isEmpty()) {
                mCalendar.addDecorator(new CollectionDecorator(days));
            }
        }
    }

    private void loadData() {
        // The dialog of a replaced request is closed with it, before onSubscribe opens a new one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            loadingDialog.dismiss();
        }

        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onNext(Object o) {
                showAttendance((AttendanceSummary) o);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
                // Stored so that the reply, an error, a month switch or onDestroyView can close
                // it.
                loadingDialog = DialogUtils.showProgressDialog(getActivity(),
                        R.string.data_loading);
            }

            @Override
            public void onError(Throwable e) {
                // Nothing is cached on failure, so the month is requested again when it is shown
                // next.
                super.onError(e);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            public void showAttendance(AttendanceSummary summary) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (summary != null) {
                    // Stored under selectedMonth as it is when the response arrives, which is the
                    // month asked for, since a month switch drops the request.
                    monthCache.put(selectedMonth, summary);
                    showData(summary, true);
                } else {
                    // A null summary is not cached, so revisiting the month tries the request
                    // again.
                    ToastUtils.showRes(R.string.data_load_failed);
                }

            }
        };
        // The request is built from the person's ids and the month currently selected.
        RetrofitClient.getInstance().fetchUserAttendance(observer,
                personnel.getEafId(),
                personnel.getProjectId(),
                personnel.getComId(),
                selectedMonth);

    }

}
