/*
 * Shows one project's warnings as a paged list. initData reads a WarningByProject from the "key"
 * extra and closes the page if it or its project id is missing. Otherwise it fills the header,
 * sets up the RecyclerView with a WarningAdapter and posts the first load. Refreshes restart at
 * page 1 through resetAndLoad, and the adapter's load-more asks for the next page; both go through
 * requestWarnings, which cancels any earlier request before starting its own. Search and home open
 * their activities with CLEAR_TOP and SINGLE_TOP and finish this page.
 */
package cn.com.caldadex.ticwr.activity;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.adapter.WarningAdapter;
import cn.com.caldadex.ticwr.glide.GlideHelper;
import cn.com.caldadex.ticwr.glide.RoundedCornerTransformation;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.WarningByProject;
import cn.com.caldadex.ticwr.model.WarningRecord;
import cn.com.caldadex.ticwr.network.DictConstants;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.StringUtils;
import cn.com.caldadex.ticwr.util.ToastUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.MultiTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 描    述 :  预警列表页
 */
public class WarningListActivity extends BaseSlideBackActivity implements View.OnClickListener {

	@BindView(R.id.back)
	ImageButton           mBack;
	@BindView(R.id.search)
	TextView              mSearch;
	@BindView(R.id.go_home)
	ImageButton           mGoHome;
	@BindView(R.id.image)
	ImageView             mImage;
	@BindView(R.id.project_name)
	TextView              mProjectName;
	@BindView(R.id.warning_type)
	TextView              mWarningType;
	@BindView(R.id.warning_number)
	TextView              mWarningNumber;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout    mRefreshLayout;
	@BindView(R.id.list)
	RecyclerView          mRecycler;

	private Disposable      disposable;
	/**
	 * Its project id, warning type and the two extra values form the query for every page.
	 */
	private WarningByProject project;
	private WarningAdapter  adapter;
	/**
	 * Number of the next page to request. A value of 1 makes the response replace the list instead
	 * of appending, and it only advances after a full page arrives.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_warning_list;
	}

	@Override
	protected boolean isEdgeOnly() {
		return true;
	}

	@Override
	protected void initData() {
		/*获取数据*/
		project = getIntent().getParcelableExtra("key");
		/*设置返回主页按钮是否可见*/
		mGoHome.setVisibility(getIntent().getBooleanExtra("go_home", false) ? View.VISIBLE : View.INVISIBLE);
		/*判断是否获取到合理数据*/
		if (project == null || StringUtils.isEmpty(project.getProjectId())) {
			ToastUtils.showRes(R.string.error_data);
			finish();
		} else {
			/*加载图片*/
			GlideHelper.get(getApplicationContext())
					.load(RetrofitClient.getInstance().getBaseUrl() + project.getPhoto())
					.transform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornerTransformation()))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_project_image)
					.error(R.drawable.default_project_image)
					.into(mImage);
			/*加载项目名称*/
			mProjectName.setText(project.getProjectName());
			/*加载预警类型*/
			mWarningType.setText(DictConstants.exceptionTypeLabels.get(project.getWarnType()));
			/*设置预警总数*/
			mWarningNumber.setText(project.getWarningNum());
			/*设置刷新控件动画颜色*/
			mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
			mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));
			/*设置RecyclerView*/
			LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecycler.setLayoutManager(layoutManager);
			mRecycler.hasFixedSize();
			/*设置RecyclerView的装饰*/
			mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
					.colorResId(R.color.colorDivider)
					.marginResId(R.dimen.DIP_10)
					.sizeResId(R.dimen.DIP_0_5)
					.showLastDivider().build());
			/*设置RecyclerView Adapter*/
			adapter = new WarningAdapter(project.getWarnType());
			mRecycler.setAdapter(adapter);
			/*加载数据*/
			mRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					// The spinner is turned on by hand because this load does not start from a
					// swipe gesture.
					mRefreshLayout.setRefreshing(true);
					resetAndLoad();
				}
			});
		}
	}

	@Override
	protected void initListeners() {
		/*返回关闭页面按钮*/
		mBack.setOnClickListener(this);
		/*搜索按钮*/
		mSearch.setOnClickListener(this);
		/*返回主页按钮*/
		mGoHome.setOnClickListener(this);
		/*刷新*/
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshLayout.setRefreshing(true);
				resetAndLoad();
			}
		});
		/*更多*/
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestWarnings();
			}
		}, mRecycler);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestWarnings();
			}
		}, mRecycler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/*关闭可能存在的数据请求*/
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	/**
	 * Returning to page 1 makes the response replace the list. Load-more stays off until that page
	 * shows there may be more, so scrolling cannot request a later page in the meantime.
	 */
	private void resetAndLoad() {
		pageIndex = 1;
		adapter.setEnableLoadMore(false);
		requestWarnings();
	}

	private void hideRefresh() {
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void requestWarnings() {
		/*关闭可能存在的数据请求*/
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}

		ErrorHandlingObserver<PagedResult<WarningRecord>> observer = new ErrorHandlingObserver<PagedResult<WarningRecord>>(WarningListActivity.this) {
			@Override
			public void onNext(PagedResult<WarningRecord> result) {
				onDataReceived(result);
			}

			@Override
			public void onSubscribe(Disposable d) {
				disposable = d;
			}

			@Override
			public void onError(Throwable e) {
				// pageIndex is unchanged on failure, so a retry asks for the same page. Page 1
				// only stops the spinner, while later pages mark the load-more footer as failed.
				if (pageIndex == 1) {
					hideRefresh();
				} else {
					adapter.loadMoreFail();
				}
				super.onError(e);
			}

			public void onDataReceived(PagedResult<WarningRecord> result) {
				// A null result or null rows is treated as an empty page.
				ArrayList<WarningRecord> data = result == null || result.getRows() == null ? new ArrayList<WarningRecord>() : result.getRows();
				if (pageIndex == 1) {
					adapter.replaceData(data);
					hideRefresh();
				} else {
					adapter.addData(data);
					adapter.loadMoreComplete();
				}

				// A page of 20 or more rows allows another load-more and advances pageIndex; fewer
				// rows end the list. For example, 20 rows on page 1 move pageIndex to 2, then 7
				// rows on page 2 end loading with pageIndex still 2.
				if (data != null && data.size() >= 20) {
					adapter.setEnableLoadMore(true);
					pageIndex++;
				} else {
					adapter.loadMoreEnd();
					adapter.setEnableLoadMore(false);
				}
			}
		};

		/*发起请求*/
		RetrofitClient.getInstance().fetchWarnProjectDetails(observer, pageIndex, project.getExtraOne(), project.getExtraTwo(), project.getWarnType(), project.getProjectId());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.search:
				intent = new Intent(WarningListActivity.this, HomeSearchActivity.class);
				intent.putExtra("key", true);
				// CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance of
				// the target in the task and reuses it, and this page finishes as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.go_home:
				intent = new Intent(WarningListActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
		}
	}



}
