/*
 * Connects a ProjectDetailAttendanceFragment to its inflated view hierarchy through the
 * ButterKnife Unbinder contract. The constructor looks up the month label, the previous and next
 * buttons and the DropDownMenu by id in the source view and stores them in the fragment's fields;
 * unbind clears them again and may run only once per binding.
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

public class ProjectDetailAttendanceFragment_ViewBinding implements Unbinder {
  private ProjectDetailAttendanceFragment target;

  @UiThread
  public ProjectDetailAttendanceFragment_ViewBinding(ProjectDetailAttendanceFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view has
    // another type, and the quoted field name goes into the message.
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailAttendanceFragment target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonth = null;
    target.mLast = null;
    target.mNext = null;
    target.mFilter = null;
  }
}
