/*
 * Fills the ten view fields of TrendPersonnelActivity from the inflated layout by id and class,
 * and nulls the same ten on unbind. Two legend fields bind to ids whose names differ from the
 * fields: mLegendContract to legend_un_split and mLegendTrain to legend_un_real_name. The activity
 * then sets its own text on those boxes.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.github.mikephil.charting.charts.LineChart;

public class TrendPersonnelActivity_ViewBinding implements Unbinder {
  private TrendPersonnelActivity target;

  @UiThread
  public TrendPersonnelActivity_ViewBinding(TrendPersonnelActivity target, View source) {
    // The target is held only so that unbind can clear its fields.
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class.
    // The string names the field in that message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYear'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLegendTotal = Utils.findRequiredViewAsType(source, R.id.legend_total, "field 'mLegendTotal'", CheckBox.class);
    target.mLegendContract = Utils.findRequiredViewAsType(source, R.id.legend_un_split, "field 'mLegendContract'", CheckBox.class);
    target.mLegendTrain = Utils.findRequiredViewAsType(source, R.id.legend_un_real_name, "field 'mLegendTrain'", CheckBox.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendPersonnelActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here must be the same ones set in the constructor. The activity's
    // hideRefresh checks mRefreshLayout for null so that it still works after this.
    target.mBack = null;
    target.mTitle = null;
    target.mYear = null;
    target.mLast = null;
    target.mNext = null;
    target.mRefreshLayout = null;
    target.mLegendTotal = null;
    target.mLegendContract = null;
    target.mLegendTrain = null;
    target.mChart = null;
  }
}
