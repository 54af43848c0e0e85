/*
 * Loads one project's attendance and wage report and shows it as summary text, an attendance line
 * chart and a wage-rate line chart with per-month figures. initView and setUserVisibleHint share
 * readyToLoad and needsRefresh: whichever of them runs second starts loadData, so the fetch waits
 * for both a created view and a visible page. loadData subscribes through RetrofitClient, and
 * onNext stores the report in statistics before handing it to showStatistics. The month controls
 * work from that stored report: the last/next buttons and a tap on the wage chart both end in
 * selectMonth, which reads the stored salary list by index. onDestroyView disposes a pending
 * request so that no callback reaches views that are no longer bound.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.model.AttendanceSalaryReport;
import cn.com.caldadex.ticwr.model.DailyAttendanceCount;
import cn.com.caldadex.ticwr.model.MonthlySalaryRate;
import cn.com.caldadex.ticwr.view.chart.AxisValueFormatter;
import cn.com.caldadex.ticwr.view.chart.IntegerValueFormatter;
import cn.com.caldadex.ticwr.view.chart.PercentValueFormatter;
import cn.com.caldadex.ticwr.view.chart.PercentAxisFormatter;
import cn.com.caldadex.ticwr.view.chart.MonthAxisFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics fragment of project detail page
 */
public class ProjectDetailStatisticsFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.attendance_online_number)
    TextView mAttendanceOnlineNumberTv;
    @BindView(R.id.rate_labor_contract)
    TextView mRateLaborContractTv;
    @BindView(R.id.attendance_number_chart)
    LineChart mAttendanceChart;

    @BindView(R.id.month)
    TextView mMonth;
    @BindView(R.id.last)
    ImageButton mLast;
    @BindView(R.id.next)
    ImageButton mNext;
    @BindView(R.id.attendance_number)
    TextView mAttendanceNumberTv;
    @BindView(R.id.distribution_number)
    TextView mDistributionNumber;
    @BindView(R.id.paid_wage)
    TextView mPaidWage;
    @BindView(R.id.wage_rate_chart)
    LineChart mWageRateChart;

    /**
     * Read from the "key" argument; it stays null without arguments and is passed to the fetch as
     * it is.
     */
    private String projectId;
    /**
     * Last non-null report received in onNext; selectMonth reads its salary list, so it must be
     * set before any month is selected.
     */
    private AttendanceSalaryReport statistics;
    /**
     * Index into the salary list of the month whose figures are shown; the last/next buttons step
     * from it by one.
     */
    private int selectedIndex;
    /**
     * Subscription of the request in flight, kept so that loadData and onDestroyView can cancel
     * it.
     */
    private Disposable disposable;

    /**
     * The constructor arguments are passed through as given. The x-axis maximum and the label
     * count of each chart come from getMaxValue.
     */
    private MonthAxisFormatter attendanceFormatter = new MonthAxisFormatter(3, 1, 7);
    /**
     * The wage chart places list index i at wageFormatter.indexToValue(i), and the buttons and the
     * selection listener convert back through the same formatter.
     */
    private MonthAxisFormatter wageFormatter = new MonthAxisFormatter(6, 1, 4);

    /**
     * Set by whichever of initView or setUserVisibleHint(true) runs first; the second of them then
     * sees true and starts the load. Nothing shown here resets it.
     */
    boolean readyToLoad = false;
    /**
     * True until a load is scheduled; onDestroyView sets it again only when a request was still
     * pending.
     */
    private boolean needsRefresh = true;

    @Override
    protected void initView(View view) {

        Bundle args = getArguments();
        if (args != null) {
            projectId = args.getString("key");
        }
        // The buttons stay off until selectMonth enables them according to the selected position.
        mLast.setEnabled(false);
        mNext.setEnabled(false);

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Adjust Distance to trigger
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        // Both charts get their axes and formatters before any data arrives, so the first setData
        // draws with them.
        setupAttendanceChart();
        setupWageRateChart();

        // needsRefresh is cleared once a load is scheduled, so going back to this page later will
        // not fetch again unless onDestroyView dropped that load; refreshing after that is left to
        // the swipe gesture.
        if (needsRefresh) {
            // Load once both the view is created and the page is visible, whichever happens last
            if (readyToLoad) {
                needsRefresh = false;
                // The spinner shows at once, while loadData is posted to the layout's queue and so
                // starts only after initView has returned.
                mRefreshLayout.setRefreshing(true);
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            } else {
                // The page is not visible yet; marking it ready lets setUserVisibleHint(true)
                // start the load later.
                readyToLoad = true;
            }
        }
    }

    /**
     * Touch stays on while drag and scale are off, so points can be tapped but the view cannot be
     * moved or zoomed.
     */
    private void setupAttendanceChart() {
        mAttendanceChart.getDescription().setEnabled(false);
        mAttendanceChart.setTouchEnabled(true);
        mAttendanceChart.setDragEnabled(false);
        mAttendanceChart.setScaleEnabled(false);
        mAttendanceChart.setPinchZoom(false);
        // Disable right axis
        mAttendanceChart.getAxisRight().setEnabled(false);
        mAttendanceChart.getLegend().setEnabled(false);
        mAttendanceChart.setNoDataText(getString(R.string.chart_no_data));
        // Setup X axis
        XAxis xAxis = mAttendanceChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(attendanceFormatter.getMaxValue());
        xAxis.setLabelCount(attendanceFormatter.getMaxValue());
        xAxis.setValueFormatter(attendanceFormatter);
        xAxis.setTextSize(12);
        xAxis.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColorLightGrey));

        // Setup Y axis
        YAxis yAxis = mAttendanceChart.getAxisLeft();
        yAxis.setAxisMinimum(0);
        // Only a starting bound: showAttendanceChart replaces it with 1.1 times the largest count
        // of each report.
        yAxis.setAxisMaximum(110);
        yAxis.setLabelCount(4);
        yAxis.setDrawGridLines(true);
        yAxis.setTextSize(12);
        yAxis.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColorLightGrey));
        yAxis.setValueFormatter(new AxisValueFormatter());
    }

    /**
     * Unlike the attendance chart, the Y range stays 0 to 110 for every report because
     * showWageRateChart never changes it, which leaves room above 100 for the PercentAxisFormatter
     * labels.
     */
    public void setupWageRateChart() {
        mWageRateChart.getDescription().setEnabled(false);
        mWageRateChart.setDragEnabled(false);
        mWageRateChart.setScaleEnabled(false);
        mWageRateChart.setPinchZoom(true);
        // Disable right axis
        mWageRateChart.getAxisRight().setEnabled(false);
        mWageRateChart.getLegend().setEnabled(false);
        mWageRateChart.setNoDataText(getString(R.string.chart_no_data));
        // Setup X axis
        XAxis xAxis = mWageRateChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(wageFormatter.getMaxValue());
        xAxis.setLabelCount(wageFormatter.getMaxValue());
        xAxis.setValueFormatter(wageFormatter);
        xAxis.setTextSize(12);
        xAxis.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColorLightGrey));
        // Setup Y axis
        YAxis yAxis = mWageRateChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDivider));
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(110);
        yAxis.setLabelCount(4);
        yAxis.setTextSize(12);
        yAxis.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColorLightGrey));
        yAxis.setValueFormatter(new PercentAxisFormatter());
        yAxis.setDrawTopYLabelEntry(true);
    }

    @Override
    protected void initData() {
        // A swipe reloads at any time, whatever needsRefresh says.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // highlightValue with an x value and a data set index calls the chart's selection
                // listener in MPAndroidChart, so the month figures are updated by onValueSelected
                // rather than here. At index 0 the button is already disabled by selectMonth.
                mWageRateChart.highlightValue(wageFormatter.indexToValue(selectedIndex - 1), 0);
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWageRateChart.highlightValue(wageFormatter.indexToValue(selectedIndex + 1), 0);
            }
        });

        mWageRateChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The x value of the entry is mapped back to a list index by the same formatter
                // that placed it, so indexToValue and valueToIndex have to stay inverses.
                selectMonth(wageFormatter.valueToIndex(e.getX()));
            }

            // Clearing the highlight keeps the figures of the last selected month on screen.
            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail_statistics;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (needsRefresh && isVisibleToUser) {
            // If this comes before initView, mRefreshLayout is still null, so only the readyToLoad
            // flag may be touched on that path. After the view was destroyed this hint can also
            // come before the pager creates it again, so the load is posted through a main-thread
            // Handler and the spinner is set there.
            if (readyToLoad) {
                needsRefresh = false;
                // The Handler is created on the thread that delivers visibility hints, so the
                // runnable runs there after the current call returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(true);
                        loadData();
                    }
                });
            } else {
                readyToLoad = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is disposed along with the view so callbacks do not touch unbound views;
        // needsRefresh is set again so the load starts over when the page is shown next.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            needsRefresh = true;
        }
    }

    /**
     * The report must already be in the statistics field, because showWageRateChart calls
     * selectMonth, which reads that field rather than this parameter.
     */
    private void showStatistics(AttendanceSalaryReport statistics) {
        // 1. 計算統計
        showSummary(statistics);

        // 2. 連續出勤人員數情況
        if (statistics.getAttendanceList() != null && statistics.getAttendanceList().size() > 0) {
            showAttendanceChart(statistics.getAttendanceList());
        } else {
            mAttendanceChart.clear();
        }

        // 3. 監測時間段內工資發放率
        if (statistics.getSalaryList() != null && statistics.getSalaryList().size() > 0) {
            // Only called with a non-empty list, so the size minus one that it selects is a valid
            // index.
            showWageRateChart(statistics.getSalaryList());
        } else {
            mWageRateChart.clear();
            // No month to step through: the month figures of an earlier report are cleared and
            // the buttons go off, since selectMonth needs a salary list.
            mLast.setEnabled(false);
            mNext.setEnabled(false);
            mMonth.setText("");
            mAttendanceNumberTv.setText("");
            mDistributionNumber.setText("");
            mPaidWage.setText("");
        }

        // The content is made visible here and nowhere else, so it keeps its layout visibility
        // until the first report has been shown.
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * Both lines use the attendance_online_count format with two arguments and colour the first
     * argument by spanning from 0 to its length, which holds only while the formatted text begins
     * with that argument.
     */
    private void showSummary(AttendanceSalaryReport statistics) {
        // 計算統計
        String attendanceOnline = statistics.getAttendanceCount();
        String attendanceTotal = statistics.getOnspotCount();


        SpannableString attendanceText = new SpannableString(getString(R.string.attendance_online_count, attendanceOnline, attendanceTotal));

        attendanceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.statistics_blue)), 0,
                attendanceOnline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAttendanceOnlineNumberTv.setText(attendanceText);

        // 勞動合同簽訂率
        String rateStr = statistics.getContractRate() + "%";

        String contractCount = statistics.getContractCount();


        SpannableString contractText = new SpannableString(getString(R.string.attendance_online_count, rateStr, contractCount));
        contractText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.statistics_blue)), 0,
                rateStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRateLaborContractTv.setText(contractText);
    }

    /**
     * max starts at 10, so the Y axis goes to at least 11. For counts 4, 25 and 18, max becomes 25
     * and the axis maximum is (int)(27.5) = 27.
     */
    private void showAttendanceChart(List<DailyAttendanceCount> attendanceList) {
        // 出勤统计
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        float max = 10;

        // Loop and draw points
        for (int i = 0; i < attendanceList.size(); i++) {
            float y = attendanceList.get(i).getCounts();
            if (y > max) {
                max = y;
            }
            // The x position comes from attendanceFormatter so that it matches the labels built
            // from the same list below.
            yValues.add(new Entry(attendanceFormatter.indexToValue(i), y));
        }
        // Setup Y axis
        YAxis yAxis = mAttendanceChart.getAxisLeft();
        yAxis.setAxisMaximum((int) (max * 1.1f));

        LineDataSet set1 = new LineDataSet(yValues, getString(R.string.attendance_count));
        set1.setColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.statistics_blue));
        set1.setCircleColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.statistics_blue));
        set1.setCircleHoleColor(Color.WHITE);
        set1.setDrawCircleHole(true);
        set1.setLineWidth(3);
        set1.setCircleRadius(5);
        set1.setCircleHoleRadius(3);
        set1.setValueTextSize(12);
        set1.setValueTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColorLight));

        LineData data = new LineData(set1);
        data.setValueFormatter(new IntegerValueFormatter());

        // The formatter receives the same list as the entries, so each x position resolves to the
        // label of its own day.
        attendanceFormatter.setLabels(attendanceList);

        mAttendanceChart.setData(data);
        mAttendanceChart.animateX(500);
        mAttendanceChart.animateY(500);
    }

    private void showWageRateChart(List<MonthlySalaryRate> salaryList) {
        // The last entry of the list is selected before drawing, which sets the month text and the
        // button states for the new report.
        selectMonth(salaryList.size() - 1);

        ArrayList<Entry> yVals = new ArrayList<>();

        for (int i = 0; i < salaryList.size(); i++) {
            // Rates are plotted against the fixed 0 to 110 axis from setupWageRateChart.
            yVals.add(new Entry(wageFormatter.indexToValue(i), salaryList.get(i).getRate()));
        }

        LineDataSet set1 = new LineDataSet(yVals, getString(R.string.wage_issuance_rate));
        set1.setDrawIcons(false);
        set1.setColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.statistics_orange));
        set1.setCircleColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.statistics_orange));
        set1.setCircleHoleColor(Color.WHITE);
        set1.setDrawCircleHole(true);
        set1.setLineWidth(3);
        set1.setCircleRadius(5);
        set1.setCircleHoleRadius(3);
        set1.setValueTextSize(12);
        set1.setValueTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.textColorLight));

        LineData data = new LineData(set1);
        data.setValueFormatter(new PercentValueFormatter());

        wageFormatter.setLabels(salaryList);

        mWageRateChart.setData(data);
        mWageRateChart.animateX(500);
        mWageRateChart.animateY(500);
    }

    private void selectMonth(int index) {
        // An out-of-range index is ignored, so stepping past either end changes nothing. With five
        // months, index 4 enables last and disables next.
        if (index < 0 || index >= statistics.getSalaryList().size()) {
            return;
        }
        selectedIndex = index;
        mLast.setEnabled(selectedIndex > 0);
        mNext.setEnabled(selectedIndex < statistics.getSalaryList().size() - 1);
        mMonth.setText(statistics.getSalaryList().get(selectedIndex).getYearMonth());
        // 出勤人数
        mAttendanceNumberTv.setText(statistics.getSalaryList().get(selectedIndex).getAttendanceUserNum());
        // 發放工人數
        mDistributionNumber.setText(statistics.getSalaryList().get(selectedIndex).getPaidUserNum());
        // 實發工資總額
        mPaidWage.setText(statistics.getSalaryList().get(selectedIndex).getPaidSalary());
    }

    /**
     * Any earlier request is cancelled first, so a swipe during a running fetch lets only the
     * newest response reach the views.
     */
    private void loadData() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ErrorHandlingObserver<AttendanceSalaryReport> observer = new ErrorHandlingObserver<AttendanceSalaryReport>(getActivity()) {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept here so that the next loadData or onDestroyView can
                // dispose it.
                disposable = d;
            }

            @Override
            public void onNext(AttendanceSalaryReport statistics) {
                // The view may already be unbound, in which case mRefreshLayout is null.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On a null report the previous statistics and their display stay as they were,
                // and only a toast is shown.
                if (statistics != null) {
                    ProjectDetailStatisticsFragment.this.statistics = statistics;
                    showStatistics(statistics);
                } else {
                    ToastUtils.showRes(R.string.data_load_failed);
                }
            }

            @Override
            public void onError(Throwable error) {
                // After the observer's own error handling the spinner is stopped; the earlier
                // report remains on screen.
                super.onError(error);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        };
        // projectId is sent as read from the arguments, null included.
        RetrofitClient.getInstance().fetchProjectStatistics(observer, projectId);
    }
}
