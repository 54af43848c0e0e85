/*
 * Connects SetServerActivity's back button, title, address field, clear icon and save button to
 * the views with matching ids under the given root. Each lookup requires a view of the declared
 * type and fails when it is absent or has another type. unbind sets all five fields to null and
 * throws if the bindings were already cleared.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class SetServerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; after that it is null, which tells a repeated unbind that
     * the fields are already cleared.
     */
    private SetServerActivity activity;

    @UiThread
    public SetServerActivity_ViewBinding(SetServerActivity target, View source) {
        this.activity = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mServerAddress = Utils.findRequiredViewAsType(source, R.id.server_address, "field 'mServerAddress'", AutoCompleteTextView.class);
        target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetServerActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the fields are cleared, so a repeated unbind fails at the check
        // above.
        this.activity = null;

        target.mBack = null;
        target.mTitle = null;
        target.mServerAddress = null;
        target.mClear = null;
        target.mSave = null;
    }
}
