/*
 * Binds the search box, its clear button and the DropDownMenu of a ProjectDetailPersonnelFragment
 * to views under the source view, as a ButterKnife Unbinder; unbind nulls the three fields and
 * throws if the binding was already cleared.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.yyydjk.library.DropDownMenu;

public class ProjectDetailPersonnelFragment_ViewBinding implements Unbinder {
  private ProjectDetailPersonnelFragment target;

  @UiThread
  public ProjectDetailPersonnelFragment_ViewBinding(ProjectDetailPersonnelFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the field.
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailPersonnelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mClear = null;
    target.mFilter = null;
  }
}
