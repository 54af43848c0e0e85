/*
 * Connects LoginActivity's six annotated view fields to the views of its layout and releases them
 * again. ButterKnife.bind in BaseFragmentActivity.onCreate creates it, the constructor assigns
 * every field, and unbind sets them all to null.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field if the id is absent from the
        // layout or has a different view type, so a layout change fails at bind time rather than
        // later.
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
        target.mAccountClear = Utils.findRequiredViewAsType(source, R.id.account_clear, "field 'mAccountClear'", ImageView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.mPasswordVisible = Utils.findRequiredViewAsType(source, R.id.password_visible, "field 'mPasswordVisible'", ImageView.class);
        target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any second unbind fail at the null check above.
        this.target = null;

        target.mAccount = null;
        target.mAccountClear = null;
        target.mPassword = null;
        target.mPasswordVisible = null;
        target.mLogin = null;
        target.mProgressBar = null;
    }
}
