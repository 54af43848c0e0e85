/*
 * Shows a project's basic information as labelled text fields. initView takes the project id from
 * the fragment arguments and posts a single fetch through one of the bound views; the
 * ProjectDetail in the response fills the ten text views. The subscription is kept in a field so
 * onDestroyView can cancel a request that is still in flight.
 */
package cn.com.caldadex.ticwr.fragment;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.model.ProjectDetail;

public class ProjectDetailBasicInfoFragment extends BaseFragment {
    @BindView(R.id.project_type)
    TextView mType;
    @BindView(R.id.project_stage)
    TextView mStage;
    @BindView(R.id.building_area)
    TextView mBuildingArea;
    @BindView(R.id.district)
    TextView mDistrict;
    @BindView(R.id.construction_permit)
    TextView mConstructionPermit;
    @BindView(R.id.start_date)
    TextView mStartDate;
    @BindView(R.id.construction_company)
    TextView mConstructionCompany;
    @BindView(R.id.build_company)
    TextView mBuildCompany;
    @BindView(R.id.supervisor_company)
    TextView mSupervisorCompany;
    @BindView(R.id.project_address)
    TextView mAddress;

    private String projectId;

    /**
     * Set in onSubscribe when the request starts and disposed in onDestroyView, so a late response
     * does not write into released views.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail_basic_info;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave projectId null, and that null is passed on to the fetch
            // unchanged.
            projectId = bundle.getString("key");
        }

        // View.post defers the fetch until the view is attached and the current main-thread work
        // has finished, so the bound text views exist when the response is applied.
        mBuildingArea.post(new Runnable() {
            @Override
            public void run() {
                loadProjectInfo();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void loadProjectInfo() {
        ErrorHandlingObserver observer = new ErrorHandlingObserver(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object t) {
                showDetail((ProjectDetail) t);
            }

            public void showDetail(ProjectDetail data) {
                // Null data leaves every field with its layout text.
                if (data != null) {
                    mType.setText(data.getTypeCode());
                    mStage.setText(data.getStageCode());
                    // An empty or null area keeps the layout text instead of formatting an empty
                    // value into R.string.format_building_area.
                    if (!TextUtils.isEmpty(data.getTotalArea())) {
                        mBuildingArea.setText(ProjectDetailBasicInfoFragment.this.getContext().getString(R.string.format_building_area, data.getTotalArea()));
                    }
                    mDistrict.setText(data.getAreaName());
                    mConstructionPermit.setText(data.getAppCode());
                    mStartDate.setText(data.getStartDate());
                    mConstructionCompany.setText(data.getSgUnit());
                    mBuildCompany.setText(data.getJsUnit());
                    mSupervisorCompany.setText(data.getControlUnit());
                    mAddress.setText(data.getAddr());
                }
            }
        };
        RetrofitClient.getInstance().fetchProjectDetail(observer, projectId);
    }
}
