/*
 * Shows a line chart of one year's monthly project counts with three series (total, un-split,
 * un-real-name), which the user shows or hides with checkboxes and moves between years with the
 * last and next buttons. setupChart must run first: it installs an empty LineData and builds the
 * three reusable data sets. Every load goes through loadData, which cancels any pending request
 * and then either redraws a year from cachedData or fetches it through requestTrend. The observer
 * caches each non-null result by year and hands it to showTrend, which fills the sets and re-adds
 * only the checked ones.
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
import cn.com.caldadex.ticwr.model.WarningSeries;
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
 * 描    述 :  项目数量趋势
 */
public class TrendProjectActivity extends BaseSlideBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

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
	CheckBox       mLegendTotal;
	@BindView(R.id.legend_un_split)
	CheckBox       mLegendUnSplit;
	@BindView(R.id.legend_un_real_name)
	CheckBox       mLegendUnRealName;
	@BindView(R.id.chart)
	LineChart      mChart;

	/*图表X轴*/
	private MonthAxisFormatter<?> monthFormatter = new MonthAxisFormatter<>(1, 1, 12);

	/**
	 * Built once in setupChart and reused for every year; showTrend replaces their values, and
	 * onCheckedChanged adds or removes them from the chart's LineData.
	 */
	private LineDataSet totalSet;
	private LineDataSet unSplitSet;
	private LineDataSet unRealNameSet;

	/**
	 * Handle of the pending trend request, stored in onSubscribe; disposed before each new load
	 * and on destroy.
	 */
	private Disposable disposable;
	/**
	 * Series keyed by year, so a year is fetched at most once per successful response; later
	 * visits and swipe refreshes on that year redraw from here without a network call.
	 */
	private SparseArray<WarningSeries> cachedData = new SparseArray<>();
	/**
	 * selectedYear is the year shown and requested; currentYear is its upper bound, enforced by
	 * disabling the next button.
	 */
	private int selectedYear;
	private int currentYear;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_trend_project;
	}

	@Override
	protected void initData() {
		/*设置页面标题*/
		mTitle.setText(R.string.trend_project);
		/*默认显示当前年份, 禁用下一年按钮*/
		mNext.setEnabled(false);

		// The page starts on the current year, which is also why next is disabled above.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		selectedYear = currentYear;
		mYear.setText(getString(R.string.format_year, selectedYear));
		mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
		mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

		/*设置图表*/
		setupChart();

		/*加载数据*/
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posting defers the first load until after initData returns; by then setupChart
				// has built the sets that showTrend fills.
				loadData();
			}
		});
	}

	private void setupChart() {
		mChart.getDescription().setEnabled(false);
		// Touch stays on so a tap can show the marker, while drag and zoom are off to keep the
		// month axis fixed.
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setPinchZoom(false);
		/*禁用右侧Y轴*/
		mChart.getAxisRight().setEnabled(false);
		/*隐藏图例*/
		mChart.getLegend().setEnabled(false);
		/*设置数据为空时的提示*/
		mChart.setNoDataText(getString(R.string.chart_no_data));
		/*设置标记*/
		IntegerMarkerView markerView = new IntegerMarkerView(this, R.layout.chart_marker);
		markerView.setChartView(mChart);
		mChart.setMarker(markerView);

		/*初始化空数据*/
		LineData data = new LineData();
		/*数据显示*/
		data.setValueFormatter(new IntegerValueFormatter());
		// An empty LineData is installed up front so getLineData() is never null when a checkbox
		// changes or showTrend adds sets to it.
		mChart.setData(data);

		/*设置X轴显示*/
		XAxis xAxis = mChart.getXAxis();
		/*设置显示位于坐标的底边*/
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		/*不显示格网线*/
		xAxis.setDrawGridLines(false);
		/*设置x轴的最小值*/
		xAxis.setAxisMinimum(0f);
		/*设置x轴的最大值*/
		xAxis.setAxisMaximum(monthFormatter.getMaxValue());
		/*设置x轴上应该显示的标签数量*/
		xAxis.setLabelCount(monthFormatter.getMaxValue());
		/*设置x轴文本显示*/
		xAxis.setValueFormatter(monthFormatter);
		xAxis.setTextSize(12f);
		xAxis.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColorLightGrey));

		/*设置Left侧Axis(Y轴显示)*/
		YAxis yAxis = mChart.getAxisLeft();
		yAxis.setDrawGridLines(true);
		// Only the Y minimum is fixed here; the maximum is set for each year in showTrend.
		yAxis.setAxisMinimum(0);
		yAxis.setMaxWidth(110f);
		yAxis.setLabelCount(4);
		yAxis.setTextSize(12f);
		yAxis.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColorLightGrey));
		yAxis.setValueFormatter(new AxisValueFormatter());

		/*创建绘制实体数据组*/
		totalSet = createLegendSet(R.string.legend_project, R.color.statistics_blue);
		unSplitSet = createLegendSet(R.string.legend_un_split, R.color.statistics_orange);
		unRealNameSet = createLegendSet(R.string.legend_un_real_name, R.color.statistics_green);
	}

	/**
	 * 创建引导项实体数据集
	 *
	 * @return LineDataSet
	 */
	private LineDataSet createLegendSet(int label, int color) {
		/*创建数据组*/
		LineDataSet set = new LineDataSet(null, getString(label));
		set.setColor(ContextCompat.getColor(getApplicationContext(), color));
		set.setCircleColor(ContextCompat.getColor(getApplicationContext(), color));
		// A radius of 5 with a hole radius of 3 draws each point as a ring two units wide in the
		// series colour around a white centre.
		set.setCircleHoleColor(Color.WHITE);
		set.setDrawCircleHole(true);
		// Point values are hidden, so the value size, colour and formatter below only matter if
		// drawing values is turned on.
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
		mYear.setOnClickListener(this);
		/*标注点击事件*/
		mLegendTotal.setOnCheckedChangeListener(this);
		mLegendUnSplit.setOnCheckedChangeListener(this);
		mLegendUnRealName.setOnCheckedChangeListener(this);
		// A swipe goes through loadData as well, so on an already cached year it only redraws from
		// cachedData.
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
				// Stepping back always leaves a later year to return to, so next is enabled.
				selectedYear--;
				mYear.setText(getString(R.string.format_year, selectedYear));
				mNext.setEnabled(true);
				loadData();
				break;
			case R.id.next:
				selectedYear++;
				mYear.setText(getString(R.string.format_year, selectedYear));
				// Next stays enabled only while selectedYear is below currentYear; stepping
				// forward into currentYear disables it, so no future year is requested.
				mNext.setEnabled(selectedYear < currentYear);
				loadData();
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any open marker is cleared first, because the set it points at may be about to be
		// removed.
		mChart.highlightValue(null);
		switch (buttonView.getId()) {
			case R.id.legend_total:
				if (isChecked) {
					mChart.getLineData().addDataSet(totalSet);
				} else {
					mChart.getLineData().removeDataSet(totalSet);
				}
				break;
			case R.id.legend_un_split:
				if (isChecked) {
					mChart.getLineData().addDataSet(unSplitSet);
				} else {
					mChart.getLineData().removeDataSet(unSplitSet);
				}
				break;
			case R.id.legend_un_real_name:
				if (isChecked) {
					mChart.getLineData().addDataSet(unRealNameSet);
				} else {
					mChart.getLineData().removeDataSet(unRealNameSet);
				}
				break;
			default:
				break;
		}
		// invalidate redraws with the new set list without replaying the animation.
		mChart.invalidate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a late response from reaching the chart or spinner after the page
		// is gone.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	/**
	 * The pending request is cancelled first so its response cannot arrive after the year has
	 * changed and be cached under the new selectedYear. A cache hit then draws at once and stops
	 * any spinner a swipe started; a miss shows the spinner and fetches.
	 */
	private void loadData() {
		/*清理上一次请求*/
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		if (cachedData.get(selectedYear) != null) {
			showTrend(cachedData.get(selectedYear));
			hideRefresh();
		} else {
			mRefreshLayout.setRefreshing(true);
			requestTrend();
		}
	}

	private void hideRefresh() {
		// The bindings set mRefreshLayout to null when cleared, so a late callback returns here
		// quietly.
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void showTrend(WarningSeries data) {
		mChart.highlightValue(null);

		int dataLength = 0;
		try {
			// A null series or null project list throws here and leaves dataLength at 0, which is
			// handled like an empty year.
			dataLength = data.getPrjNumList().length;
		} catch (Exception ignored) {
		}

		if (dataLength == 0) {
			// The existing LineData is emptied rather than replaced, so the chart is left with no
			// lines.
			mChart.getLineData().clearValues();
			mChart.invalidate();
		} else {
			ArrayList<Entry> total = new ArrayList<>();
			ArrayList<Entry> unSplit = new ArrayList<>();
			ArrayList<Entry> unRealName = new ArrayList<>();
			// Starting at 10 keeps some axis height for small values: months that peak at 4 still
			// get a maximum of 11.
			float max = 10f;
			// The project list sets the number of points. The other two lists are read at the same
			// index, and a missing value from a null or shorter list becomes 0 through the catch
			// blocks.
			for (int i = 0; i < dataLength; i++) {
				if (data.getPrjNumList()[i] > max) {
					max = data.getPrjNumList()[i];
				}
				total.add(new Entry(monthFormatter.indexToValue(i), data.getPrjNumList()[i]));
				try {
					if (data.getNoSplitNumList()[i] > max) {
						max = data.getNoSplitNumList()[i];
					}
					unSplit.add(new Entry(monthFormatter.indexToValue(i), data.getNoSplitNumList()[i]));
				} catch (Exception ignored) {
					unSplit.add(new Entry(monthFormatter.indexToValue(i), 0));
				}
				try {
					if (data.getNoRealNumList()[i] > max) {
						max = data.getNoRealNumList()[i];
					}
					unRealName.add(new Entry(monthFormatter.indexToValue(i), data.getNoRealNumList()[i]));
				} catch (Exception ignored) {
					unRealName.add(new Entry(monthFormatter.indexToValue(i), 0));
				}
			}
			/*修改Y轴最大值*/
			mChart.getAxisLeft().setAxisMaximum((int) (max * 1.1f));
			/*设置数据*/
			totalSet.setValues(total);
			unSplitSet.setValues(unSplit);
			unRealNameSet.setValues(unRealName);
			LineData lineData = mChart.getLineData();
			// Only sets whose checkbox is ticked are re-added, so the chart keeps matching the
			// checkboxes after new values arrive.
			lineData.clearValues();
			if (mLegendTotal.isChecked()) {
				lineData.addDataSet(totalSet);
			}
			if (mLegendUnSplit.isChecked()) {
				lineData.addDataSet(unSplitSet);
			}
			if (mLegendUnRealName.isChecked()) {
				lineData.addDataSet(unRealNameSet);
			}
			// Passing the same LineData back makes the chart recompute its ranges from the new
			// values before animating.
			mChart.setData(lineData);
			mChart.animateXY(500, 500);
		}
	}

	/**
	 * Fetches selectedYear. The observer stores its Disposable for loadData and onDestroy, stops
	 * the spinner on both success and error, and caches only non-null results, so a failed or null
	 * response leaves the year to be requested again.
	 */
	private void requestTrend() {
		ErrorHandlingObserver<WarningSeries> observer = new ErrorHandlingObserver<WarningSeries>(this) {
			@Override
			public void onNext(WarningSeries warningSeries) {
				showResult(warningSeries);
			}

			@Override
			public void onSubscribe(Disposable d) {
				disposable = d;
			}

			@Override
			public void onError(Throwable e) {
				// ErrorHandlingObserver's own error handling runs first, then the spinner is
				// stopped.
				super.onError(e);
				hideRefresh();
			}

			public void showResult(WarningSeries data) {
				hideRefresh();
				if (data != null) {
					// Because loadData disposed any older request, the selectedYear read here is
					// the year this response was requested for.
					cachedData.put(selectedYear, data);
					/*显示结果*/
					showTrend(data);
				} else {
					ToastUtils.showRes(R.string.data_load_failed);
				}
			}
		};
		RetrofitClient.getInstance().fetchProjectNumTrend(observer, selectedYear);
	}

}
