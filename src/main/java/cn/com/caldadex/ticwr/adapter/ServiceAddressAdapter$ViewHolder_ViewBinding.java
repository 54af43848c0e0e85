/*
 * Finds a row's domain text and delete icon in the inflated view and stores them in a
 * ServiceAddressAdapter.ViewHolder; unbind clears those fields again.
 */
package cn.com.caldadex.ticwr.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class ServiceAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceAddressAdapter.ViewHolder target;

  @UiThread
  public ServiceAddressAdapter$ViewHolder_ViewBinding(ServiceAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field names label the error raised when a view with that id is missing or has
    // another type.
    target.mDomain = Utils.findRequiredViewAsType(source, R.id.domain, "field 'mDomain'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceAddressAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDomain = null;
    target.mDelete = null;
  }
}
