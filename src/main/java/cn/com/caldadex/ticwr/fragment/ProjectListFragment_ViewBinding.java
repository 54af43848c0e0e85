/*
 * Binds the fragment's filter menu: the constructor finds the view with id filter in the source
 * view and stores it on the target, and unbind clears both references. Calling unbind a second
 * time throws.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.yyydjk.library.DropDownMenu;

public class ProjectListFragment_ViewBinding implements Unbinder {
  private ProjectListFragment target;

  @UiThread
  public ProjectListFragment_ViewBinding(ProjectListFragment target, View source) {
    this.target = target;

    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilter = null;
  }
}
