/*
 * Home screen that shows project, personnel and warning statistics from the server and opens the
 * matching detail screen when a section is tapped. The automatic load runs once, after both the
 * view exists and the fragment has become visible, whichever comes second; later loads come from
 * pull-to-refresh. Each load disposes the previous request through the stored Disposable.
 * onDestroyView disposes any request still running so its callbacks do not run after the views are
 * unbound.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.WarningSummary;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.activity.HomeSearchActivity;
import cn.com.caldadex.ticwr.activity.TrendPersonnelActivity;
import cn.com.caldadex.ticwr.activity.TrendProjectActivity;
import cn.com.caldadex.ticwr.activity.WarningListByProjectActivity;

/**
 * 首页
 */

public class HomeFragment extends BaseMainFragment implements View.OnClickListener {
    @BindView(R.id.search)
    TextView mSearch;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.project_total)
    TextView mProjectTotal;
    @BindView(R.id.un_real_name_ratio)
    TextView mUnRealNameRatio;
    @BindView(R.id.un_split_ratio)
    TextView mUnSplitRatio;
    @BindView(R.id.personnel_total)
    TextView mPersonnelTotal;
    @BindView(R.id.sign_contract_ratio)
    TextView mSignContractRatio;
    @BindView(R.id.safety_training_ratio)
    TextView mSafetyTrainingRatio;
    @BindView(R.id.register_exception)
    RelativeLayout mRegisterException;
    @BindView(R.id.register_exception_num)
    TextView mRegisterExceptionNum;
    @BindView(R.id.no_attendance)
    RelativeLayout mNoAttendance;
    @BindView(R.id.no_attendance_num)
    TextView mNoAttendanceNum;
    @BindView(R.id.attendance_exception)
    RelativeLayout mAttendanceException;
    @BindView(R.id.attendance_exception_num)
    TextView mAttendanceExceptionNum;
    @BindView(R.id.wage_exception)
    RelativeLayout mWageException;
    @BindView(R.id.wage_exception_num)
    TextView mWageExceptionNum;
    @BindView(R.id.project_overview)
    LinearLayout mProjectOverview;
    @BindView(R.id.personnel_overview)
    LinearLayout mPersonnelOverview;

    /**
     * Set by whichever comes first, initView or a true visible hint; the second of the two then
     * starts the first load.
     */
    boolean firstVisibleSeen = false;
    private Disposable disposable;
    /**
     * Cleared when the automatic load starts, so neither path triggers it again; pull-to-refresh
     * does not check it.
     */
    private boolean needsRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(final View rootView) {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        // Example: in a pager the visible hint can arrive before the view exists, so
        // setUserVisibleHint only sets firstVisibleSeen and this branch then loads. If the view is
        // created first, this branch sets the flag and the later hint loads.
        if (needsRefresh) {
            if (firstVisibleSeen) {
                needsRefresh = false;
                mRefreshLayout.setRefreshing(true);
                // post runs loadData on a later pass of the main thread, after the spinner set
                // just above has been applied.
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            } else {
                firstVisibleSeen = true;
            }
        }
    }

    @Override
    protected void initData() {
        mSearch.setOnClickListener(this);
        mProjectOverview.setOnClickListener(this);
        mPersonnelOverview.setOnClickListener(this);
        mRegisterException.setOnClickListener(this);
        mNoAttendance.setOnClickListener(this);
        mAttendanceException.setOnClickListener(this);
        mWageException.setOnClickListener(this);
        // Pull-to-refresh calls loadData directly, since SwipeRefreshLayout shows its own spinner
        // for the gesture.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each warning tile sends a four-element "key" array that differs only in its second
        // element, "01" to "04", in the same order as the type1 to type4 counts that
        // showStatistics puts on those tiles.
        switch (v.getId()) {
            case R.id.search:
                intent = new Intent(getActivity(), HomeSearchActivity.class);
                break;
            case R.id.register_exception:
                intent = new Intent(getActivity(), WarningListByProjectActivity.class);
                intent.putExtra("key", new String[]{"", "01", "", ""});
                break;
            case R.id.no_attendance:
                intent = new Intent(getActivity(), WarningListByProjectActivity.class);
                intent.putExtra("key", new String[]{"", "02", "", ""});
                break;
            case R.id.attendance_exception:
                intent = new Intent(getActivity(), WarningListByProjectActivity.class);
                intent.putExtra("key", new String[]{"", "03", "", ""});
                break;
            case R.id.wage_exception:
                intent = new Intent(getActivity(), WarningListByProjectActivity.class);
                intent.putExtra("key", new String[]{"", "04", "", ""});
                break;
            case R.id.project_overview:
                intent = new Intent(getActivity(), TrendProjectActivity.class);
                break;
            case R.id.personnel_overview:
                intent = new Intent(getActivity(), TrendPersonnelActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same two-step check as in initView; a false hint changes nothing here, because the
        // analytics reporting happens in the superclass call.
        if (needsRefresh && isVisibleToUser) {
            if (firstVisibleSeen) {
                needsRefresh = false;
                mRefreshLayout.setRefreshing(true);
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            } else {
                firstVisibleSeen = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs after super.onDestroyView has unbound the views; disposing stops a pending
        // request from delivering into the nulled fields.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void showStatistics(WarningSummary data) {
        mProjectTotal.setText(data.getOverview().getPrjNum());
        mUnRealNameRatio.setText(data.getOverview().getNoRealNameRate());
        mUnSplitRatio.setText(data.getOverview().getNoSplitRate());

        mPersonnelTotal.setText(data.getUserStats().getUserNum());
        mSignContractRatio.setText(data.getUserStats().getContractRate());
        mSafetyTrainingRatio.setText(data.getUserStats().getTrainRate());

        mRegisterExceptionNum.setText(String.valueOf(data.getWarningCounts().getType1Count()));
        mNoAttendanceNum.setText(String.valueOf(data.getWarningCounts().getType2Count()));
        mAttendanceExceptionNum.setText(String.valueOf(data.getWarningCounts().getType3Count()));
        mWageExceptionNum.setText(String.valueOf(data.getWarningCounts().getType4Count()));
    }

    private void loadData() {
        // Disposing the earlier request stops a slower, older response from overwriting newer data
        // or stopping this load's spinner.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        ErrorHandlingObserver<WarningSummary> errorHandlingObserver = new ErrorHandlingObserver<WarningSummary>(getActivity()) {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Storing the subscription in the fragment field is what lets loadData and
                // onDestroyView dispose it.
                HomeFragment.this.disposable = disposable;
            }

            @Override
            public void onError(Throwable e) {
                // The null check covers a callback that arrives after the views were unbound; both
                // callbacks stop the spinner before handling the result.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Passes the error on to ErrorHandlingObserver's own handling, after the spinner
                // has been stopped.
                super.onError(e);
            }

            @Override
            public void onNext(WarningSummary data) {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                showStatistics(data);
            }
        };
        RetrofitClient.getInstance().fetchProjectIndex(errorHandlingObserver);
    }
}
