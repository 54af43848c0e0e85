/*
 * Connects each of WarningListActivity's nine @BindView fields to its view in the given root,
 * looked up by id and type, and unbind sets the same nine fields back to null. The constructor
 * must run before initData or initListeners touch the fields. unbind can run only once, because it
 * clears its target reference and rejects a second call.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class WarningListActivity_ViewBinding implements Unbinder {
  private WarningListActivity target;

  @UiThread
  public WarningListActivity_ViewBinding(WarningListActivity target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type makes it fail with a message
    // naming the field, rather than leaving the field null.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", TextView.class);
    target.mGoHome = Utils.findRequiredViewAsType(source, R.id.go_home, "field 'mGoHome'", ImageButton.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mProjectName = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'mProjectName'", TextView.class);
    target.mWarningType = Utils.findRequiredViewAsType(source, R.id.warning_type, "field 'mWarningType'", TextView.class);
    target.mWarningNumber = Utils.findRequiredViewAsType(source, R.id.warning_number, "field 'mWarningNumber'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningListActivity target = this.target;
    // target is cleared just below, so calling unbind twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to its views, so callbacks that run afterwards, such
    // as hideRefresh, must check for null.
    target.mBack = null;
    target.mSearch = null;
    target.mGoHome = null;
    target.mImage = null;
    target.mProjectName = null;
    target.mWarningType = null;
    target.mWarningNumber = null;
    target.mRefreshLayout = null;
    target.mRecycler = null;
  }
}
