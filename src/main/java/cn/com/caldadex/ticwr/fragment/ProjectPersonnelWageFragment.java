/*
 * Shows one person's monthly wage records for a chosen year-month range in a pull-to-refresh list.
 * initView reads the Personnel argument, sets the range to end at last month and start three
 * months earlier, and builds the list. initView and setUserVisibleHint share firstPassDone and
 * needLoad, and whichever runs second starts the single automatic load. Pulling the list or
 * picking a new start or end month calls refresh. That shows the spinner and calls requestWages,
 * which cancels any earlier request, fetches the range and puts the rows into the adapter.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.adapter.ProjectPersonnelWageAdapter;
import cn.com.caldadex.ticwr.model.MonthlyAttendance;
import cn.com.caldadex.ticwr.model.Personnel;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.qqtheme.framework.picker.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ProjectPersonnelWageFragment extends BaseFragment {
  // Data is loaded only after both the view is created and the page becomes visible.
  boolean firstPassDone = false;
  /**
   * Read from the "key" argument; its project, company and eaf ids go into every wage request.
   */
  private Personnel personnel;
  /**
   * The end month fixed in initView; the end picker cannot go past it, even after endYear and
   * endMonth change.
   */
  private String initEndYear;
  private String initEndMonth;
  /**
   * The range is kept as year and month strings, and requestWages joins them as year followed by
   * month.
   */
  private String endYear;
  private String endMonth;
  private String startYear;
  private String startMonth;
  private boolean needLoad = true;
  private ProjectPersonnelWageAdapter adapter;
  /**
   * Subscription of the latest wage request, set in onSubscribe and disposed by the next request
   * or by onDestroyView.
   */
  private Disposable disposable;

  @BindView(R.id.start)
  TextView mStart;
  @BindView(R.id.end)
  TextView mEnd;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.list)
  RecyclerView mRecycler;

  @Override protected int getLayoutId() {
    return R.layout.fragment_project_personnel_wage;
  }

  @Override protected void initView(View view) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      personnel = bundle.getParcelable("key");
    }

    Calendar calendar = Calendar.getInstance();
    // Calendar.add rolls the year, so in January the end becomes December of the previous year.
    calendar.add(Calendar.MONTH, -1);
    SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());

    endYear = String.valueOf(calendar.get(Calendar.YEAR));
    // The month comes from the "MM" pattern, so it is zero-padded: April gives "04", and joining
    // it to a four-digit year gives a six-character yyyyMM value.
    endMonth = monthFormat.format(calendar.getTime());

    // Captured once so later end-date picks cannot raise the upper limit of the end picker.
    initEndYear = endYear;
    initEndMonth = endMonth;

    mEnd.setText(yearMonthFormat.format(calendar.getTime()));
    // The start sits three months before the end: an end of 04 gives 01, and an end of 02 gives 11
    // of the year before.
    calendar.add(Calendar.MONTH, -3);
    startYear = String.valueOf(calendar.get(Calendar.YEAR));
    startMonth = monthFormat.format(calendar.getTime());
    mStart.setText(yearMonthFormat.format(calendar.getTime()));

    mRefreshLayout.setColorSchemeColors(
        ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
    mRefreshLayout.setDistanceToTriggerSync(
        getResources().getDimensionPixelSize(R.dimen.refreshDistance));
    mRecycler.setHasFixedSize(true);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getActivity().getApplicationContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecycler.setLayoutManager(layoutManager);

    adapter = new ProjectPersonnelWageAdapter();
    mRecycler.setAdapter(adapter);

    // Runs together with setUserVisibleHint: whichever of the two comes second starts the single
    // automatic load; needLoad keeps it from happening again unless onDestroyView dropped it.
    if (needLoad) {
      if (firstPassDone) {
        needLoad = false;
        // The spinner is turned on before posting, so refresh finds it already refreshing and only
        // starts the request.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.post(new Runnable() {
          @Override public void run() {
            refresh();
          }
        });
      } else {
        firstPassDone = true;
      }
    }

  }

  @Override protected void initData() {
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        refresh();
      }
    });
    mStart.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        DatePicker picker =
            new DatePicker(getActivity(), 1);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setRangeStart(2000, 1);
        // The start picker runs from 2000-01 up to the current end, so the start can never come
        // after the end.
        picker.setRangeEnd(Integer.parseInt(endYear), Integer.parseInt(endMonth));
        picker.setSelectedItem(Integer.parseInt(startYear), Integer.parseInt(startMonth));

        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
          @Override public void onDatePicked(String year, String month) {
            startYear = year;
            startMonth = month;
            mStart.setText(getString(R.string.format_wage_date, startYear, startMonth));
            // A new start immediately reloads the list for the new range.
            refresh();
          }
        });
        picker.show();
      }
    });
    mEnd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        DatePicker picker =
            new DatePicker(getActivity(), 1);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);

        // The end picker runs from the current start up to the initial end, so the end can neither
        // precede the start nor pass last month.
        picker.setRangeStart(Integer.parseInt(startYear), Integer.parseInt(startMonth));
        picker.setRangeEnd(Integer.parseInt(initEndYear), Integer.parseInt(initEndMonth));
        picker.setSelectedItem(Integer.parseInt(endYear), Integer.parseInt(endMonth));

        picker.setOnDatePickListener(
            new DatePicker.OnYearMonthPickListener() {
              @Override public void onDatePicked(String year, String month) {
                endYear = year;
                endMonth = month;
                mEnd.setText(getString(R.string.format_wage_date, endYear, endMonth));
                refresh();
              }
            });
        picker.show();
      }
    });
  }

  /**
   * May run before initView, so the bound views are only touched once firstPassDone shows the view
   * is ready. After the view was destroyed it may also run before the pager creates the view again,
   * so the load is posted through a main-thread Handler and the spinner is set there.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (needLoad && isVisibleToUser) {
      if (firstPassDone) {
        // needLoad is cleared before posting, so further visibility hints arriving before the post
        // runs cannot queue a second load.
        needLoad = false;
        new Handler().post(new Runnable() {
          @Override public void run() {
            mRefreshLayout.setRefreshing(true);
            refresh();
          }
        });
      } else {
        firstPassDone = true;
      }
    }
  }

  /**
   * Cancels a pending request so its callbacks do not touch views after they are unbound; needLoad
   * is set again so the load starts over when the page is shown next.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      // needLoad is set again only when a request was still pending; if the load had already
      // finished it stays false, and a recreated view gets no automatic load.
      needLoad = true;
    }
  }

  private void refresh() {
    // A pull gesture has already turned the spinner on, so it is set only for the button and
    // date-pick paths.
    if (!mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(true);
    }

    requestWages();
  }

  private void requestWages() {
    // Cancelling the previous request lets only the latest range's result reach the adapter.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }

    ErrorHandlingObserver observer = new ErrorHandlingObserver<ArrayList<MonthlyAttendance>>(
        getActivity()) {
      @Override public void onNext(ArrayList<MonthlyAttendance> monthlyAttendances) {
        showData(monthlyAttendances);
      }

      @Override public void onSubscribe(Disposable d) {
        disposable = d;
      }

      @Override public void onError(Throwable e) {
        // The null check matters because unbinding nulls mRefreshLayout, and a callback can still
        // arrive after that.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
          mRefreshLayout.setRefreshing(false);
        }

        // After stopping the spinner, ErrorHandlingObserver's own handling deals with the error.
        super.onError(e);
      }

      void showData(ArrayList<MonthlyAttendance> data) {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
          mRefreshLayout.setRefreshing(false);
        }

        // The response replaces the whole list instead of adding to it.
        adapter.replaceData(data);
      }
    };

    RetrofitClient.getInstance()
        .fetchUserSalary(observer, personnel.getProjectId(), personnel.getComId(),
            personnel.getEafId(), startYear + startMonth, endYear + endMonth);
  }
}
