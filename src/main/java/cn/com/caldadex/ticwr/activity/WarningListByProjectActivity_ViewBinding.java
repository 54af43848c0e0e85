/*
 * Binds the five views of WarningListByProjectActivity's layout to its fields by id, and clears
 * them again on unbind.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class WarningListByProjectActivity_ViewBinding implements Unbinder {
  private WarningListByProjectActivity target;

  @UiThread
  public WarningListByProjectActivity_ViewBinding(WarningListByProjectActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view has a different type; the
    // description string names the field in that error.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningListByProjectActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was cleared by the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so any code that reads them
    // afterwards sees null.
    target.mBack = null;
    target.mSearch = null;
    target.mClear = null;
    target.mRefreshLayout = null;
    target.mRecycler = null;
  }
}
