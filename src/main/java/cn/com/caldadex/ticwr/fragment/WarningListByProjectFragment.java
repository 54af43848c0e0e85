/*
 * Shows warnings grouped by project as a paged, pull-to-refresh list, filtered by a warning type,
 * a start date, an end date and a search keyword. The list, the type list and two calendars are
 * built in code and handed to a DropDownMenu, whose three tabs open the type list, the start
 * calendar and the end calendar, in that order. A filter change, a pull, the first time the page
 * becomes visible and a new keyword all go through refreshData, which restarts at page 1;
 * scrolling to the end calls loadPage for the next page. All loads share the page counter and a
 * single disposable, so only the latest request delivers results.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.activity.WarningListActivity;
import cn.com.caldadex.ticwr.adapter.FilterAdapter;
import cn.com.caldadex.ticwr.adapter.WarningByProjectAdapter;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.WarningByProject;
import cn.com.caldadex.ticwr.network.DictConstants;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.DateUtils;
import cn.com.caldadex.ticwr.util.ScreenUtils;
import cn.com.caldadex.ticwr.view.decorator.YearMonthFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WarningListByProjectFragment extends BaseFragment {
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
	 * Null until a day is picked in the start calendar; endDate starts as the moment initView
	 * runs.
	 */
	private Date startDate;
	private Date endDate;
	private String[] filterTypes;
	private List<View> filterViews = new ArrayList<>();
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private Disposable disposable;
	private FilterAdapter filterAdapter;
	private WarningByProjectAdapter adapter;
	private MaterialCalendarView startCalendar;
	private MaterialCalendarView endCalendar;
	/**
	 * Next page to request, counted from 1: refreshData resets it to 1, and it advances only after
	 * a full page arrives.
	 */
	private int page = 1;
	/**
	 * Starts empty, so calling setKeyword with an empty string does not trigger a reload.
	 */
	private String keyword = "";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_warning_list_by_project;
	}

	@Override
	protected void initView(View view) {
		filterTypes = getResources().getStringArray(R.array.filter_type_warning);

		endDate = new Date();
		mEnd.setText(DateUtils.formatIsoDay(endDate));

		// The list is not in the XML layout; it is created here and later passed to the drop-down
		// menu as its content view.
		refreshLayout = new SwipeRefreshLayout(getActivity().getApplicationContext());
		refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary));
		refreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));
		recyclerView = new RecyclerView(getActivity().getApplicationContext());
		recyclerView.hasFixedSize();
		recyclerView.setVerticalScrollBarEnabled(true);
		recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
				.colorResId(R.color.colorDivider)
				.marginResId(R.dimen.DIP_10)
				.sizeResId(R.dimen.DIP_0_5)
				.showLastDivider().build());
		adapter = new WarningByProjectAdapter();
		adapter.setEnableLoadMore(true);
		recyclerView.setAdapter(adapter);
		refreshLayout.addView(recyclerView);

		initFilterMenu();
	}

	private void initFilterMenu() {
		FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RecyclerView filterList = new RecyclerView(getActivity().getApplicationContext());
		filterList.hasFixedSize();
		filterList.setBackgroundColor(Color.WHITE);
		filterList.setVerticalScrollBarEnabled(true);
		LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		filterLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		filterList.setLayoutManager(filterLayoutManager);
		filterList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Built with the first filter title and DictConstants.exceptionTypes; its selected value
		// is what loadPage sends as the type filter.
		filterAdapter = new FilterAdapter(filterTypes[0], DictConstants.exceptionTypes);
		filterList.setAdapter(filterAdapter);
		filterList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity().getApplicationContext())
				.colorResId(R.color.colorDivider)
				.sizeResId(R.dimen.DIP_0_5)
				.showLastDivider().build());
		frameLayout.addView(filterList);

		CalendarDay today = CalendarDay.from(new Date());
		// Each day tile gets a tenth of the screen width: a 1080-wide screen gives 108, so a
		// seven-day row spans 756.
		int cellWidth = (int) (ScreenUtils.getScreenWidth() * 0.1);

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
		startCalendar.setTileSize(cellWidth);
		// Both calendars cap selection at today and start weeks on Monday; the start calendar
		// begins with no selected day.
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
		endCalendar.setTileSize(cellWidth);
		// The end calendar starts on today, matching endDate and the end label set in initView.
		endCalendar.setSelectedDate(today);
		endCalendar.state().edit().setFirstDayOfWeek(Calendar.MONDAY).setMaximumDate(today).commit();

		// The order here must match filterTypes: menu index 1 is the start calendar and index 2
		// the end calendar, which the switchMenu calls below rely on.
		filterViews.add(frameLayout);
		filterViews.add(startCalendar);
		filterViews.add(endCalendar);
		mFilter.setDropDownMenu(Arrays.asList(filterTypes), filterViews, refreshLayout);
	}

	@Override
	protected void initData() {
		filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
			@Override
			public void onFilterSelected(String filter) {
				// A null selection changes nothing and only closes the menu; otherwise the tab
				// shows the chosen label and the list reloads.
				if (filter != null) {
					mFilter.setTabText(filter);
					refreshData();
				}
				mFilter.closeMenu();
			}
		});
		startCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
				startDate = date.getDate();
				mStart.setText(DateUtils.formatIsoDay(startDate));
				// Picking a start day raises the end calendar's minimum to it, and picking an end
				// day lowers the start calendar's maximum, so the calendars cannot produce an
				// inverted range.
				endCalendar.state().edit().setMinimumDate(date).commit();
				refreshData();
				mFilter.closeMenu();
			}
		});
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
		mStartSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFilter.switchMenu(1);
			}
		});
		mEndSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each time the end calendar opens, its cap is reset to the current moment,
				// replacing any earlier cap.
				endCalendar.state().edit().setMaximumDate(new Date()).commit();
				mFilter.switchMenu(2);
			}
		});
		mTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		// Fires when the list scrolls to its end while load-more is enabled; loadPage then uses
		// the page number already advanced by the last full page.
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadPage();
			}
		}, recyclerView);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(getActivity(), WarningListActivity.class);
				// The field is named explicitly because the listener's own adapter parameter
				// shadows it.
				WarningByProject project = WarningListByProjectFragment.this.adapter.getData().get(position);
				// The current date range is written onto the list item itself before it is passed
				// to WarningListActivity under the extra key.
				project.setExtraOne(DateUtils.formatDay(startDate));
				project.setExtraTwo(DateUtils.formatDay(endDate));
				intent.putExtra("key", project);
				startActivity(intent);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// disposable is set by the first subscription and never cleared, so this loads only the
		// first time the page becomes visible; posting to mFilter defers the call to the main
		// thread's message queue.
		if (isVisibleToUser && page == 1 && disposable == null)
			mFilter.post(new Runnable() {
				@Override
				public void run() {
					refreshData();
				}
			});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels an in-flight request so its observer does not update views that no longer exist.
		if (disposable != null && !disposable.isDisposed())
			disposable.dispose();
	}

	public void setKeyword(String keyword) {
		// Before the view is bound the keyword is dropped, not stored; after that, an unchanged
		// keyword only closes the menu.
		if (mFilter != null) {
			mFilter.closeMenu();
			if (!this.keyword.equals(keyword)) {
				this.keyword = keyword;
				refreshData();
			}
		}
	}

	private void refreshData() {
		page = 1;
		// Load-more is switched off while page 1 loads so the adapter cannot request a further
		// page in parallel; handleResult turns it back on when a full page arrives.
		refreshLayout.setRefreshing(true);
		adapter.setEnableLoadMore(false);
		loadPage();
	}

	private void stopRefresh() {
		if (refreshLayout != null && refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(false);
	}

	private void loadPage() {
		// Disposing the previous request first means a slow older response can never overwrite the
		// rows of a newer one.
		if (disposable != null && !disposable.isDisposed())
			disposable.dispose();
		ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
			@Override
			public void onSubscribe(@NonNull Disposable d) {
				// Stored so the next loadPage or onDestroyView can cancel this request.
				disposable = d;
			}

			@Override
			public void onNext(Object result) {
				handleResult((PagedResult) result);
			}

			@Override
			public void onError(@NonNull Throwable e) {
				// page shows which action failed: 1 means a refresh, so only the spinner stops;
				// otherwise the adapter shows its load-more failure state.
				if (page == 1) {
					stopRefresh();
				} else {
					adapter.loadMoreFail();
				}
				super.onError(e);
			}

			public void handleResult(PagedResult<WarningByProject> result) {
				// A null result or a null row list is treated as an empty page, so a refresh with
				// no data clears the list.
				ArrayList<WarningByProject> projects = result == null || result.getRows() == null ? new ArrayList<WarningByProject>() : result.getRows();
				if (page == 1) {
					adapter.replaceData(projects);
					stopRefresh();
				} else {
					adapter.addData(projects);
					adapter.loadMoreComplete();
				}
				// a full page means more results may follow
				if (projects != null && projects.size() >= 10) {
					// For example, 10 rows on page 1 enable load-more and set page to 2; 7 rows
					// end loading and leave page at 1.
					adapter.setEnableLoadMore(true);
					page++;
				} else {
					adapter.loadMoreEnd();
					adapter.setEnableLoadMore(false);
				}
			}
		};
		// The request carries the current page, the selected type value, both dates formatted by
		// DateUtils.formatDay, and the keyword.
		RetrofitClient.getInstance().fetchWarnProjects(observer, page, "", filterAdapter.getSelectedValue(), DateUtils.formatDay(startDate), DateUtils.formatDay(endDate),
				keyword);
	}
}
