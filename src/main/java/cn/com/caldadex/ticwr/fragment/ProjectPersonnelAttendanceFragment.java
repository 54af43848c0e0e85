/*
 * Shows one person's attendance for a month on a calendar, together with wages due, wages paid and
 * attendance rate, which are fetched from the server one month at a time. The person comes from
 * the fragment arguments under "key". initView sets the current month and the calendar range and
 * posts the first load, and initData wires the previous and next buttons and the month-change
 * listener. Each month's summary is cached under its month string, so going back to a loaded month
 * reuses it instead of sending a request. Only one request is kept at a time: loadData, and a
 * switch to a cached month, each cancel the request in flight.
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
import cn.com.caldadex.ticwr.model.AttendanceDay;
import cn.com.caldadex.ticwr.model.AttendanceSummary;
import cn.com.caldadex.ticwr.model.Personnel;

import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProjectPersonnelAttendanceFragment extends BaseFragment {

    @BindView(R.id.month)
    TextView mMonth;
    @BindView(R.id.last)
    ImageButton mLast;
    @BindView(R.id.next)
    ImageButton mNext;
    @BindView(R.id.calendar)
    CalendarView mCalendar;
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
     * Keyed by selectedMonth. Entries are only ever added, so a month that loads successfully is
     * fetched once and then served from here.
     */
    private Map<String, AttendanceSummary> monthCache = new HashMap<>();
    /**
     * Collects the marked days of every month loaded so far. setSchemeDate is always given the
     * whole list, and each month's days are added once, because cached months pass newData as
     * false.
     */
    private ArrayList<com.haibin.calendarview.Calendar> schemeDates = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_personnel_attendance;
    }

    @Override
    protected void initView(@NonNull View root) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // loadData reads this person's ids, so the fragment needs this argument.
            personnel = arguments.getParcelable("key");
        }

        // The calendar opens on the current month, which is the last one setRange allows, so there
        // is no next month yet.
        mNext.setEnabled(false);

        mMonth.setText(DateUtils.formatChineseMonth(new Date()));
        selectedMonth = DateUtils.formatMonth(new Date());
        // Limits the calendar to months up to the current one, so scrolling cannot go past it.
        mCalendar.setRange(2000, 0, mCalendar.getCurYear(), mCalendar.getCurMonth());

        // Posted so that the first load runs on a later pass of the main thread, after initView
        // and initData have returned.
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
                mCalendar.scrollToPre();
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.scrollToNext();

            }
        });

        mCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onDateChange(com.haibin.calendarview.Calendar month) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(new Date());
                // The calendar's months are 1-based, which is why Calendar.MONTH gets 1 added. For
                // example, in March Calendar.MONTH is 2, so a shown month of 3 in the current year
                // disables Next.
                mNext.setEnabled(month.getYear() != instance.get(Calendar.YEAR)
                        || (month.getMonth() != instance.get(Calendar.MONTH) + 1));
                mMonth.setText(getString(R.string.format_yyyyMM, month.getYear(), month.getMonth()));
                // Must be set before loadData, which sends this month and then files the reply
                // under it.
                selectedMonth = DateUtils.formatYearMonth(month);
                if (!(monthCache.containsKey(selectedMonth))) {
                    loadData();
                } else {
                    // A request still out for another month is dropped with its dialog, or its
                    // reply would be filed and shown under this month.
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                        loadingDialog.dismiss();
                    }
                    // A cached month only refreshes totals; newData is false so its day marks are
                    // not added again.
                    showData(monthCache.get(selectedMonth), false);
                }
            }

            @Override
            public void onYearChange(int year) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            // The dialog opened for the pending request is closed together with it.
            disposable.dispose();
            loadingDialog.dismiss();
        }
    }

    /**
     * When newData is true the month's attendance days are added to the shared scheme list and the
     * whole list is set on the calendar again.
     */
    private void showData(AttendanceSummary attendanceSummary, boolean newData) {
        // Callers pass either a cached summary or a non-null reply, so the summary is never null
        // here.
        mShouldWages.setText(attendanceSummary.getWagesDue());
        mRealWages.setText(attendanceSummary.getWagesPaid());
        mAttendanceDays.setText(attendanceSummary.getAttendanceRate());
        if (newData) {
            ArrayList<AttendanceDay> attendanceDays = attendanceSummary.getAttendanceList();
            // A null list counts as zero days, so no day is marked but the calendar still gets the
            // accumulated list.
            int size = attendanceDays == null ? 0 : attendanceDays.size();
            for (int i = 0; i < size; i++) {
                schemeDates.add(DateUtils.toDay(attendanceDays.get(i)));
            }
            mCalendar.setSchemeDate(schemeDates);
        }
    }

    private void loadData() {
        // Closes any dialog left open and cancels the previous request before the new request
        // opens its own dialog in onSubscribe.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onNext(Object o) {
                showAttendance((AttendanceSummary) o);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
                // Stored so that showAttendance, onError, a month switch and onDestroyView can
                // close it.
                loadingDialog = DialogUtils.showProgressDialog(getActivity(),
                        R.string.data_loading);
            }

            @Override
            public void onError(Throwable e) {
                // Nothing is cached on failure, so returning to this month requests it again.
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
                    // A null summary is not cached either, so the month is fetched again the next
                    // time it is shown.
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
