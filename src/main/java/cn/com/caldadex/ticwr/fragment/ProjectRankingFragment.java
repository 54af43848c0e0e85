/*
 * Lists census units in a pull-to-refresh ranking with four sort headers, and opens the project
 * list for a statistic tapped in a row. initView and setUserVisibleHint share firstPassDone and
 * needLoad, and whichever runs second starts the single automatic load through requestRanking.
 * Clicking a header only changes sortType, redraws the headers and passes the order to the
 * adapter, with no new request. requestRanking cancels any pending fetch, loads the units and
 * replaces the adapter's rows.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.activity.ProjectListActivity;
import cn.com.caldadex.ticwr.adapter.ProjectRankingAdapter;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.UnitTreeItem;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;

public class ProjectRankingFragment extends BaseFragment implements View.OnClickListener {
  // Data is loaded only after both the view is created and the page becomes visible.
  boolean firstPassDone = false;
  @BindView(R.id.sort_default)
  LinearLayout mSortDefault;
  @BindView(R.id.sort_default_text)
  TextView mSortDefaultText;
  @BindView(R.id.sort_total)
  LinearLayout mSortTotal;
  @BindView(R.id.sort_total_text)
  TextView mSortTotalText;
  @BindView(R.id.sort_real_name)
  LinearLayout mSortRealName;
  @BindView(R.id.sort_real_name_text)
  TextView mSortRealNameText;
  @BindView(R.id.sort_split)
  LinearLayout mSortSplit;
  @BindView(R.id.sort_split_text)
  TextView mSortSplitText;
  @BindView(R.id.list)
  RecyclerView mRecycler;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  // 0 is the default order; 1/2/3 sort total/real name/split ascending, negative values descending.
  private int sortType = 0;
  /**
   * Cleared once the automatic load starts; nothing sets it again, so later loads come only from
   * pulling the list.
   */
  private boolean needLoad = true;
  /**
   * Header colours, resolved in initView and applied by updateSortView.
   */
  private int textColorNormal;
  private int textColorSelected;
  /**
   * Subscription of the current ranking request, kept so a new request or onDestroyView can cancel
   * it.
   */
  private Disposable disposable;
  private ProjectRankingAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_project_ranking;
  }

  @Override
  protected void initView(View view) {
    textColorNormal = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.table_text);
    textColorSelected = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary);

    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    mRecycler.setLayoutManager(layoutManager);
    mRecycler.setHasFixedSize(true);

    adapter = new ProjectRankingAdapter();
    mRecycler.setAdapter(adapter);

    // This is the same two-step gate as in setUserVisibleHint: the first of the two calls only
    // marks firstPassDone, and the second starts the load.
    if (needLoad) {
      if (firstPassDone) {
        needLoad = false;
        // The spinner is set before the posted request runs, so the list shows it is loading right
        // away.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.post(new Runnable() {
          @Override
          public void run() {
            requestRanking();
          }
        });
      } else {
        firstPassDone = true;
      }
    }
  }

  @Override
  protected void initData() {
    // All four headers share this fragment's onClick, which tells them apart by view id.
    mSortDefault.setOnClickListener(this);
    mSortTotal.setOnClickListener(this);
    mSortRealName.setOnClickListener(this);
    mSortSplit.setOnClickListener(this);

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        requestRanking();
      }
    });

    adapter.setOnStatClickListener(new ProjectRankingAdapter.OnStatClickListener() {
      @Override
      public void onStatClick(String unitCode, String isRealName, String isSplit) {
        Intent intent = new Intent(getActivity(), ProjectListActivity.class);
        // ProjectListActivity reads these three strings from "key" in this order: unit code,
        // real-name filter, split filter.
        intent.putExtra("key", new String[]{unitCode, isRealName, isSplit});
        startActivity(intent);
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sort_default:
        // Clicking the default header again does nothing, so the adapter is not given the same
        // order twice.
        if (sortType == 0) {
          return;
        }
        sortType = 0;
        updateSortView();
        break;
      case R.id.sort_real_name:
        // A header's first click sorts descending; clicking it again toggles to ascending and
        // back. For example, starting from 0, real name goes to -2, then 2, then -2.
        sortType = sortType == -2 ? 2 : -2;
        updateSortView();
        break;
      case R.id.sort_split:
        sortType = sortType == -3 ? 3 : -3;
        updateSortView();
        break;
      case R.id.sort_total:
        sortType = sortType == -1 ? 1 : -1;
        updateSortView();
        break;
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (needLoad && isVisibleToUser) {
      if (firstPassDone) {
        needLoad = false;
        // firstPassDone shows initView has already run, so the bound refresh layout can be used
        // directly here.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.post(new Runnable() {
          @Override
          public void run() {
            requestRanking();
          }
        });
      } else {
        firstPassDone = true;
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelling stops a late result from touching views after they are unbound; needLoad is not
    // reset, so a recreated view is not loaded automatically.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  /**
   * Resets all four headers to the normal colour, and the three sortable ones to the neutral icon,
   * then highlights the header matching sortType. The sign of sortType picks the ascending or
   * descending icon, and the default header never gets an icon.
   */
  private void updateSortView() {
    mSortDefaultText.setTextColor(textColorNormal);
    mSortTotalText.setTextColor(textColorNormal);
    mSortRealNameText.setTextColor(textColorNormal);
    mSortSplitText.setTextColor(textColorNormal);

    mSortTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);
    mSortRealNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);
    mSortSplitText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_none, 0);

    switch (sortType) {
      case 0:
        mSortDefaultText.setTextColor(textColorSelected);
        break;
      case 2:
        mSortRealNameText.setTextColor(textColorSelected);
        mSortRealNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
        break;
      case -2:
        mSortRealNameText.setTextColor(textColorSelected);
        mSortRealNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
        break;
      case 3:
        mSortSplitText.setTextColor(textColorSelected);
        mSortSplitText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
        break;
      case -3:
        mSortSplitText.setTextColor(textColorSelected);
        mSortSplitText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
        break;
      case 1:
        mSortTotalText.setTextColor(textColorSelected);
        mSortTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
        break;
      case -1:
        mSortTotalText.setTextColor(textColorSelected);
        mSortTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
        break;
    }
    // The adapter applies the order to the rows it already holds; no request is made.
    adapter.setSortType(sortType);
  }

  private void requestRanking() {
    // Only one ranking request is live at a time, so a pull during a load replaces the earlier
    // fetch.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }

    ErrorHandlingObserver<PagedResult<UnitTreeItem>> observer =
        new ErrorHandlingObserver<PagedResult<UnitTreeItem>>(getActivity()) {
          @Override
          public void onNext(PagedResult<UnitTreeItem> result) {
            showData(result);
          }

          @Override
          public void onSubscribe(Disposable d) {
            disposable = d;
          }

          @Override
          public void onError(Throwable e) {
            // Checked for null because unbinding may have cleared the field before this callback
            // arrives.
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
              mRefreshLayout.setRefreshing(false);
            }

            super.onError(e);
          }

          void showData(PagedResult<UnitTreeItem> result) {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
              mRefreshLayout.setRefreshing(false);
            }

            // A null result leaves the current rows in place, and the spinner is still stopped.
            if (result != null) {
              adapter.replaceData(result.getRows());
            }
          }
        };

    // The request sends no sort order; ordering stays with the adapter's sortType.
    RetrofitClient.getInstance().fetchCensusUnits(observer);
  }
}
