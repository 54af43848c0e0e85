/*
 * Login screen that checks that the account and password are filled in and shows a warning popup
 * before the first attempt. It then sends the login request through RetrofitClient, with the
 * password run through Base64Codec. While the request is pending, a progress bar replaces the
 * login button. An error brings the button back after a delay. Success saves the user in
 * SessionManager, plays an exit animation and opens MainActivity. The last saved login name is
 * prefilled, and a back press kills the app process.
 */
package cn.com.caldadex.ticwr.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.LoginUser;
import cn.com.caldadex.ticwr.network.ErrorHandlingObserver;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.AppUtils;
import cn.com.caldadex.ticwr.util.Base64Codec;
import cn.com.caldadex.ticwr.util.NetworkUtils;
import cn.com.caldadex.ticwr.util.RevealAnimations;
import cn.com.caldadex.ticwr.util.SessionManager;
import cn.com.caldadex.ticwr.util.StringUtils;
import cn.com.caldadex.ticwr.util.ToastUtils;
import cn.com.caldadex.ticwr.util.UiUtils;
import cn.com.caldadex.ticwr.view.LoginWarningPopup;

import io.reactivex.disposables.Disposable;

import razerdp.basepopup.BasePopupWindow;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.account_clear)
    ImageView mAccountClear;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.password_visible)
    ImageView mPasswordVisible;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Becomes true once the warning popup has been dismissed; it lives only in this instance, so a
     * recreated activity shows the popup again.
     */
    private boolean confirmed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListeners() {
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The clear icon is visible only while the account field has text.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mAccountClear.setVisibility(View.GONE);
                } else {
                    mAccountClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mPasswordVisible.setOnClickListener(this);
        mAccountClear.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        findViewById(R.id.set_server).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With the boolean extra "key" set, SplashActivity is started on top of this screen as it
        // opens.
        if (getIntent().getBooleanExtra("key", false)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        UiUtils.setStatusBar(null, null, R.color.colorPrimary);
        LoginUser loginUser = SessionManager.getUser();
        // Prefills the last saved login name with the cursor at its end. The clear icon is shown
        // by hand because initData runs before initListeners, so the text watcher is not attached
        // yet.
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getLoginName())) {
            mAccount.setText(loginUser.getLoginName());
            mAccount.setSelection(loginUser.getLoginName().length());
            mAccountClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_visible:
                // The bare password variation, which the else branch sets, marks the text as
                // currently shown, so this branch masks it again; any other input type makes the
                // text visible.
                if (mPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordVisible.setImageResource(R.drawable.ic_visibility_off_grey_200_24dp);
                } else {
                    mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordVisible.setImageResource(R.drawable.ic_visibility_grey_200_24dp);
                }
                // Keeps focus on the password field with the cursor after its last character.
                mPassword.requestFocus();
                mPassword.setSelection(mPassword.getText().toString().length());
                break;
            case R.id.set_server:
                startActivity(new Intent(this, SetServerActivity.class));
                break;
            case R.id.account_clear:
                mAccount.setText("");
                mAccount.requestFocus();
                break;
            case R.id.login:
                // Validation runs first, then the network check; if either fails, the method stops
                // here without sending a request.
                if (!validateInput()) {
                    return;
                }

                if(!NetworkUtils.isNetworkAvailable(this)){
                    return;
                }

                if (confirmed) {
                    login();
                } else {
                    //仅在第一次登录的时候提示
                    LoginWarningPopup loginWarningPopup = new LoginWarningPopup(this);
                    // However the popup is closed, dismissing it marks the warning as seen and
                    // starts the login.
                    loginWarningPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            confirmed = true;
                            login();
                        }
                    });
                    loginWarningPopup.showPopupWindow();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {//关闭整个进程
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(getPackageName());
    }

    /**
     * Checks the account before the password and shows a toast only for the first empty field; the
     * raw text is checked here, while login trims both values.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(mAccount.getText().toString())) {
            ToastUtils.showRes(R.string.account_can_not_empty);
            return false;
        }
        if (StringUtils.isEmpty(mPassword.getText().toString())) {
            ToastUtils.showRes(R.string.password_can_not_empty);
            return false;
        }
        return true;
    }

    /**
     * Called when a login fails: after a 618 ms delay it reveals the button again, hides the
     * progress bar and makes the button tappable.
     */
    private void resetLoginButton() {
        mLogin.postDelayed(new Runnable() {
            public void run() {
                RevealAnimations.show(mLogin).start();
                mProgressBar.setVisibility(View.GONE);
                mLogin.setEnabled(true);
                mLogin.setClickable(true);
            }
        }, 618);
    }

    private void login() {
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // If Base64Codec.encode throws, pwd stays the empty string and the request is still sent
        // with it.
        String pwd = "";
        try {
            pwd = Base64Codec.encode(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorHandlingObserver<LoginUser> observer = new ErrorHandlingObserver<LoginUser>(this) {
            @Override
            public void onNext(LoginUser loginUser) {
                onLoginSuccess(loginUser);
            }

            // Runs when the request is subscribed: the button is hidden and disabled behind the
            // progress bar so it cannot be tapped again while waiting.
            @Override
            public void onSubscribe(Disposable d) {
                mProgressBar.setVisibility(View.VISIBLE);
                RevealAnimations.hide(mLogin).start();
                mLogin.setVisibility(View.GONE);
                mLogin.setEnabled(false);
                mLogin.setClickable(false);
            }

            @Override
            public void onError(Throwable throwable) {
                // The button is restored before ErrorHandlingObserver's own error handling runs.
                resetLoginButton();
                super.onError(throwable);
            }

            public void onLoginSuccess(LoginUser loginUser) {
                // The session is saved and the app state refreshed before the exit animation, so
                // both are done before MainActivity is started.
                SessionManager.login(loginUser);
                AppUtils.refreshAppState();

                RevealAnimations.exit(LoginActivity.this, mLogin)
                        .go(new RevealAnimations.AnimationCallback() {
                            @Override
                            public void onComplete() {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the
                                // task and removes the activities above it; this screen then
                                // finishes.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
            }
        };
        // From here the observer's callbacks drive the flow: onSubscribe first, then onNext or
        // onError.
        RetrofitClient.getInstance().login(observer, account, pwd);
    }
}
