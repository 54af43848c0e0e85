/*
 * Binds the four views that ProjectDetailAttendanceFragmentBack marks with @BindView, by looking
 * up each id in the source view, and sets them back to null on unbind.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.yyydjk.library.DropDownMenu;

public class ProjectDetailAttendanceFragmentBack_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private ProjectDetailAttendanceFragmentBack target;

  @UiThread
  public ProjectDetailAttendanceFragmentBack_ViewBinding(ProjectDetailAttendanceFragmentBack target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailAttendanceFragmentBack target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the released views be collected while the fragment itself lives on.
    target.mMonth = null;
    target.mLast = null;
    target.mNext = null;
    target.mFilter = null;
  }
}
