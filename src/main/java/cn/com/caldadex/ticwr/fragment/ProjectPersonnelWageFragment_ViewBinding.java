/*
 * Binds the wage fragment's start and end date labels, its SwipeRefreshLayout and its RecyclerView
 * from an inflated view, and nulls them again on unbind. The constructor writes each view found by
 * id in the source view into the fragment's fields.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class ProjectPersonnelWageFragment_ViewBinding implements Unbinder {
  private ProjectPersonnelWageFragment target;

  @UiThread
  public ProjectPersonnelWageFragment_ViewBinding(ProjectPersonnelWageFragment target, View source) {
    this.target = target;

    // Every lookup requires the id with the given type, so a layout that lacks one fails during
    // binding.
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", TextView.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.end, "field 'mEnd'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectPersonnelWageFragment target = this.target;
    // Only one unbind is allowed; target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStart = null;
    target.mEnd = null;
    // Once this is null, the fragment's request callbacks skip the spinner because they check
    // mRefreshLayout for null.
    target.mRefreshLayout = null;
    target.mRecycler = null;
  }
}
