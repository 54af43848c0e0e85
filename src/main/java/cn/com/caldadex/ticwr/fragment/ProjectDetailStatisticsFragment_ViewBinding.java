/*
 * Binds the statistics fragment's view fields to views found by id under a root view, and clears
 * them again when unbound. The constructor fills each field with Utils.findRequiredViewAsType,
 * which throws when a view is missing or has another type, so a layout that lacks one of these ids
 * fails at binding time. unbind sets the fields back to null and may be called only once. Because
 * of this the fragment checks mRefreshLayout for null in its network callbacks.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.github.mikephil.charting.charts.LineChart;

public class ProjectDetailStatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null means the bindings are already cleared.
   */
  private ProjectDetailStatisticsFragment target;

  @UiThread
  public ProjectDetailStatisticsFragment_ViewBinding(ProjectDetailStatisticsFragment target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception message when this id is missing or of the
    // wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mAttendanceOnlineNumberTv = Utils.findRequiredViewAsType(source, R.id.attendance_online_number, "field 'mAttendanceOnlineNumberTv'", TextView.class);
    target.mRateLaborContractTv = Utils.findRequiredViewAsType(source, R.id.rate_labor_contract, "field 'mRateLaborContractTv'", TextView.class);
    target.mAttendanceChart = Utils.findRequiredViewAsType(source, R.id.attendance_number_chart, "field 'mAttendanceChart'", LineChart.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    target.mAttendanceNumberTv = Utils.findRequiredViewAsType(source, R.id.attendance_number, "field 'mAttendanceNumberTv'", TextView.class);
    target.mDistributionNumber = Utils.findRequiredViewAsType(source, R.id.distribution_number, "field 'mDistributionNumber'", TextView.class);
    target.mPaidWage = Utils.findRequiredViewAsType(source, R.id.paid_wage, "field 'mPaidWage'", TextView.class);
    target.mWageRateChart = Utils.findRequiredViewAsType(source, R.id.wage_rate_chart, "field 'mWageRateChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailStatisticsFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the references to the views, so they can be released while the
    // fragment itself lives on.
    target.mRefreshLayout = null;
    target.mContent = null;
    target.mAttendanceOnlineNumberTv = null;
    target.mRateLaborContractTv = null;
    target.mAttendanceChart = null;
    target.mMonth = null;
    target.mLast = null;
    target.mNext = null;
    target.mAttendanceNumberTv = null;
    target.mDistributionNumber = null;
    target.mPaidWage = null;
    target.mWageRateChart = null;
  }
}
