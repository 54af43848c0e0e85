/*
 * Connects WarningListByProjectFragment to its layout. The constructor finds the start and end
 * date containers and labels, the TextView with id to, and the drop-down menu by id, and stores
 * them in the fragment's fields. unbind nulls all six fields and the fragment reference; a second
 * call throws. The fragment's other views are built in code, so they do not appear here.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.yyydjk.library.DropDownMenu;

public class WarningListByProjectFragment_ViewBinding implements Unbinder {
  private WarningListByProjectFragment target;

  @UiThread
  public WarningListByProjectFragment_ViewBinding(WarningListByProjectFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, naming the field in the message.
    target.mStartSet = Utils.findRequiredViewAsType(source, R.id.start_set, "field 'mStartSet'", LinearLayout.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", TextView.class);
    target.mEndSet = Utils.findRequiredViewAsType(source, R.id.end_set, "field 'mEndSet'", LinearLayout.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.end, "field 'mEnd'", TextView.class);
    target.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", TextView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningListByProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartSet = null;
    target.mStart = null;
    target.mEndSet = null;
    target.mEnd = null;
    target.mTo = null;
    target.mFilter = null;
  }
}
