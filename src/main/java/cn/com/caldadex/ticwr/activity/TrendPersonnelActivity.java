/*
 * Plots one year of monthly counts as up to three lines: personnel, signed contracts and training.
 * A year selector steps back and forward but never past the current year. Each year's response is
 * cached, so going back to a year redraws it without a request. loadData is the single entry
 * point: it cancels any request still running, then either draws from the cache or shows the
 * spinner and calls fetchUserNumTrend, whose observer caches and draws the result. The legend
 * check boxes add or remove their line from the chart's LineData without touching the values.
 */
package cn.com.caldadex.ticwr.activity;

import io.reactivex.disposables.Disposable;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.StatsSeries;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.view.chart.AxisValueFormatter;
import cn.com.caldadex.ticwr.view.chart.IntegerMarkerView;
import cn.com.caldadex.ticwr.view.chart.IntegerValueFormatter;
import cn.com.caldadex.ticwr.view.chart.MonthAxisFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 描    述 :  人员数量趋势; the screen of TrendProjectActivity (same layout, chart and marker) for
 * personnel, contracts and training from queryUserNumTrend.
 */
public class TrendPersonnelActivity extends BaseSlideBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@BindView(R.id.back)
	ImageButton mBack;
	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.year)
	TextView mYear;
	@BindView(R.id.last)
	ImageButton mLast;
	@BindView(R.id.next)
	ImageButton mNext;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.legend_total)
	CheckBox mLegendTotal;
	@BindView(R.id.legend_un_split)
	CheckBox mLegendContract;
	@BindView(R.id.legend_un_real_name)
	CheckBox mLegendTrain;
	@BindView(R.id.chart)
	LineChart mChart;

	/*图表X轴*/
	private MonthAxisFormatter<?> monthFormatter = new MonthAxisFormatter<>(1, 1, 12);
	/*人员数, 签订合同, 安全培训, in the order of the legend check boxes*/
	private LineDataSet[] sets;
	/**
	 * Parallel to sets: legends[i] toggles sets[i], so the two arrays must stay in the same order.
	 */
	private CheckBox[] legends;

	/**
	 * The subscription of the request in flight, taken in onSubscribe. loadData and onDestroy
	 * dispose of it.
	 */
	private Disposable disposable;
	/**
	 * Responses keyed by year. Entries are never replaced or evicted, so a pull to refresh on a
	 * cached year just redraws the stored data.
	 */
	private SparseArray<StatsSeries> cachedData = new SparseArray<>();
	private int selectedYear;
	/**
	 * Read once in initData; caps forward navigation in onClick.
	 */
	private int currentYear;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_trend_project;
	}

	@Override
	protected void initData() {
		mTitle.setText(R.string.trend_personnel);
		legends = new CheckBox[]{mLegendTotal, mLegendContract, mLegendTrain};
		int[] labels = {R.string.legend_personnel, R.string.legend_contract, R.string.legend_train};
		int[] colors = {R.color.statistics_blue, R.color.statistics_orange, R.color.statistics_green};
		// Each data set is created and styled once and reused for every year. showTrend only
		// replaces its entries.
		sets = new LineDataSet[legends.length];
		for (int i = 0; i < legends.length; i++) {
			legends[i].setText(labels[i]);
			sets[i] = createLegendSet(labels[i], colors[i]);
		}
		/*默认显示当前年份, 禁用下一年按钮*/
		mNext.setEnabled(false);
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		selectedYear = currentYear;
		mYear.setText(getString(R.string.format_year, selectedYear));
		mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
		mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

		setupChart();

		// Deferred until the refresh layout has been laid out, so the spinner that loadData turns
		// on is actually displayed.
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		});
	}

	private void setupChart() {
		mChart.getDescription().setEnabled(false);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setPinchZoom(false);
		mChart.getAxisRight().setEnabled(false);
		mChart.getLegend().setEnabled(false);
		mChart.setNoDataText(getString(R.string.chart_no_data));
		IntegerMarkerView markerView = new IntegerMarkerView(this, R.layout.chart_marker);
		markerView.setChartView(mChart);
		mChart.setMarker(markerView);
		// An empty LineData is installed up front, so getLineData has an object to work on in
		// onCheckedChanged and showTrend before any data arrives.
		mChart.setData(new LineData());

		int textColor = ContextCompat.getColor(getApplicationContext(), R.color.textColorLightGrey);
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// X runs from 0 to getMaxValue with one label per step.
		xAxis.setAxisMinimum(0f);
		xAxis.setAxisMaximum(monthFormatter.getMaxValue());
		xAxis.setLabelCount(monthFormatter.getMaxValue());
		xAxis.setValueFormatter(monthFormatter);
		xAxis.setTextSize(12f);
		xAxis.setTextColor(textColor);

		YAxis yAxis = mChart.getAxisLeft();
		yAxis.setDrawGridLines(true);
		// Y starts at 0. Its maximum is set for each year in showTrend.
		yAxis.setAxisMinimum(0);
		yAxis.setMaxWidth(110f);
		yAxis.setLabelCount(4);
		yAxis.setTextSize(12f);
		yAxis.setTextColor(textColor);
		yAxis.setValueFormatter(new AxisValueFormatter());
	}

	private LineDataSet createLegendSet(int label, int color) {
		// Created with no entries. showTrend fills it later through setValues.
		LineDataSet set = new LineDataSet(null, getString(label));
		set.setColor(ContextCompat.getColor(getApplicationContext(), color));
		set.setCircleColor(ContextCompat.getColor(getApplicationContext(), color));
		set.setCircleHoleColor(Color.WHITE);
		set.setDrawCircleHole(true);
		// Values are not drawn along the line; the marker shows a point's value when it is
		// touched.
		set.setDrawValues(false);
		set.setLineWidth(3f);
		set.setCircleRadius(5f);
		set.setCircleHoleRadius(3f);
		set.setValueTextSize(12f);
		set.setValueTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColorLight));
		set.setValueFormatter(new IntegerValueFormatter());
		return set;
	}

	@Override
	protected void initListeners() {
		mBack.setOnClickListener(this);
		mLast.setOnClickListener(this);
		mNext.setOnClickListener(this);
		for (CheckBox legend : legends) {
			legend.setOnCheckedChangeListener(this);
		}
		// A pull goes through loadData like every other path, so it uses the cache when the year
		// is already stored.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.last:
			case R.id.next:
				// With current year Y, last moves to Y-1 and enables next; next from Y-1 back to Y
				// disables it again. Going back has no lower bound.
				selectedYear += v.getId() == R.id.last ? -1 : 1;
				mYear.setText(getString(R.string.format_year, selectedYear));
				mNext.setEnabled(selectedYear < currentYear);
				loadData();
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clears any highlight first, so the marker does not point at a line that has just been
		// removed.
		mChart.highlightValue(null);
		// Finds the box that fired by identity and adds or removes the set at the same index.
		for (int i = 0; i < legends.length; i++) {
			if (legends[i] == buttonView) {
				if (isChecked) {
					mChart.getLineData().addDataSet(sets[i]);
				} else {
					mChart.getLineData().removeDataSet(sets[i]);
				}
			}
		}
		mChart.invalidate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing stops the observer from touching views after the activity is gone.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	private void loadData() {
		/*清理上一次请求*/
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		// A cached year is drawn at once and any spinner left by a pull is stopped. Otherwise the
		// spinner is shown and a request goes out.
		if (cachedData.get(selectedYear) != null) {
			showTrend(cachedData.get(selectedYear));
			hideRefresh();
		} else {
			mRefreshLayout.setRefreshing(true);
			requestTrend();
		}
	}

	private void hideRefresh() {
		// The null check covers a call that arrives after the view binding's unbind has cleared
		// mRefreshLayout.
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void showTrend(StatsSeries data) {
		mChart.highlightValue(null);
		// The three lists follow the order of sets and legends.
		int[][] lists = {data.getUserNumList(), data.getContractNumList(), data.getTrainNumList()};
		// The personnel list decides the number of months. If it is null or empty, the chart is
		// cleared and left empty.
		int dataLength = lists[0] == null ? 0 : lists[0].length;
		LineData lineData = mChart.getLineData();
		// Removes every set from lineData, so only the checked sets are added back below.
		lineData.clearValues();
		if (dataLength == 0) {
			mChart.invalidate();
			return;
		}
		// The Y maximum starts at 10 so a year with only small counts still gets a usable scale;
		// a month missing from a shorter or absent list is plotted as 0.
		float max = 10f;
		for (int k = 0; k < sets.length; k++) {
			ArrayList<Entry> values = new ArrayList<>();
			for (int i = 0; i < dataLength; i++) {
				// Example: with 12 personnel entries and 10 training entries, training months 11
				// and 12 are plotted as 0.
				int value = lists[k] != null && i < lists[k].length ? lists[k][i] : 0;
				max = Math.max(max, value);
				values.add(new Entry(monthFormatter.indexToValue(i), value));
			}
			sets[k].setValues(values);
			if (legends[k].isChecked()) {
				lineData.addDataSet(sets[k]);
			}
		}
		// Example: a peak of 57 gives 57 × 1.1 = 62.7, cut to 62. Any peak of 10 or less gives 11,
		// from the floor of 10.
		mChart.getAxisLeft().setAxisMaximum((int) (max * 1.1f));
		// Setting the same LineData again makes the chart recompute its bounds from the new
		// values.
		mChart.setData(lineData);
		mChart.animateXY(500, 500);
	}

	private void requestTrend() {
		ErrorHandlingObserver<StatsSeries> observer = new ErrorHandlingObserver<StatsSeries>(this) {
			@Override
			public void onNext(StatsSeries data) {
				// The spinner stops before the data is checked, so it also stops when the body is
				// null.
				hideRefresh();
				if (data != null) {
					// selectedYear is read when the response arrives. loadData disposes of any
					// earlier request before every year change, so the value still matches the
					// year that was requested.
					cachedData.put(selectedYear, data);
					showTrend(data);
				} else {
					// A null body caches nothing, so the next loadData for this year asks again.
					ToastUtils.showRes(R.string.data_load_failed);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				// Kept so that loadData and onDestroy can cancel this request.
				disposable = d;
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// ErrorHandlingObserver's own handling runs first, then the spinner is hidden.
				hideRefresh();
			}
		};
		// The selected year is the only parameter sent.
		RetrofitClient.getInstance().fetchUserNumTrend(observer, selectedYear);
	}
}
