/*
 * Connects each of TrendProjectActivity's ten @BindView fields to its view in the given root,
 * looked up by id and type, and unbind sets the same ten fields back to null. The constructor must
 * run before initData or initListeners touch the fields, and unbind can run only once.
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

public class TrendProjectActivity_ViewBinding implements Unbinder {
  private TrendProjectActivity target;

  @UiThread
  public TrendProjectActivity_ViewBinding(TrendProjectActivity target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type makes it fail with a message
    // naming the field, rather than leaving the field null.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYear'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLegendTotal = Utils.findRequiredViewAsType(source, R.id.legend_total, "field 'mLegendTotal'", CheckBox.class);
    target.mLegendUnSplit = Utils.findRequiredViewAsType(source, R.id.legend_un_split, "field 'mLegendUnSplit'", CheckBox.class);
    target.mLegendUnRealName = Utils.findRequiredViewAsType(source, R.id.legend_un_real_name, "field 'mLegendUnRealName'", CheckBox.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendProjectActivity target = this.target;
    // target is cleared just below, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to its views, which is why later callbacks such as
    // hideRefresh check for null.
    target.mBack = null;
    target.mTitle = null;
    target.mYear = null;
    target.mLast = null;
    target.mNext = null;
    target.mRefreshLayout = null;
    target.mLegendTotal = null;
    target.mLegendUnSplit = null;
    target.mLegendUnRealName = null;
    target.mChart = null;
  }
}
