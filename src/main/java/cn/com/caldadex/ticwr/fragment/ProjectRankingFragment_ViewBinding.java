/*
 * Connects ProjectRankingFragment to its inflated layout. The constructor finds ten views in the
 * source view by id and writes each into a field of the fragment: four clickable sort containers
 * with their label TextViews, a SwipeRefreshLayout, and the RecyclerView with id list. unbind
 * reverses this by nulling the same fields and dropping the fragment reference, so each is meant
 * to be called once, in that order.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class ProjectRankingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; it also serves as the flag that tells
   * unbind whether the bindings are still live.
   */
  private ProjectRankingFragment target;

  @UiThread
  public ProjectRankingFragment_ViewBinding(ProjectRankingFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if source lacks the id or the
    // view has another type, so a layout out of step with these fields fails here rather than
    // later.
    target.mSortDefault = Utils.findRequiredViewAsType(source, R.id.sort_default, "field 'mSortDefault'", LinearLayout.class);
    target.mSortDefaultText = Utils.findRequiredViewAsType(source, R.id.sort_default_text, "field 'mSortDefaultText'", TextView.class);
    target.mSortTotal = Utils.findRequiredViewAsType(source, R.id.sort_total, "field 'mSortTotal'", LinearLayout.class);
    target.mSortTotalText = Utils.findRequiredViewAsType(source, R.id.sort_total_text, "field 'mSortTotalText'", TextView.class);
    target.mSortRealName = Utils.findRequiredViewAsType(source, R.id.sort_real_name, "field 'mSortRealName'", LinearLayout.class);
    target.mSortRealNameText = Utils.findRequiredViewAsType(source, R.id.sort_real_name_text, "field 'mSortRealNameText'", TextView.class);
    target.mSortSplit = Utils.findRequiredViewAsType(source, R.id.sort_split, "field 'mSortSplit'", LinearLayout.class);
    target.mSortSplitText = Utils.findRequiredViewAsType(source, R.id.sort_split_text, "field 'mSortSplitText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectRankingFragment target = this.target;
    // Because target is cleared just below, any second unbind lands here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortDefault = null;
    target.mSortDefaultText = null;
    target.mSortTotal = null;
    target.mSortTotalText = null;
    target.mSortRealName = null;
    target.mSortRealNameText = null;
    target.mSortSplit = null;
    target.mSortSplitText = null;
    target.mRefreshLayout = null;
    target.mRecycler = null;
  }
}
