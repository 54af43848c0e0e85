/*
 * Gives every screen the same start-up sequence and resume checks. onCreate inflates the subclass
 * layout, makes the status bar translucent, binds the annotated views, then calls initData and
 * initListeners. Each resume reports to analytics and, if any permission in PermissionConfig is
 * still missing, opens PermissionsActivity; each pause reports the matching pause.
 */
package cn.com.caldadex.ticwr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.com.caldadex.ticwr.PermissionConfig;
import cn.com.caldadex.ticwr.util.PermissionUtils;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Simple name of the concrete subclass, used by BaseActivity and BaseSlideBackActivity as the
     * analytics page name.
     */
    final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // Binding must follow setContentView so the views exist, and must come before initData and
        // initListeners, which use the bound fields.
        ButterKnife.bind(this);

        initData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (PermissionUtils.lacksPermissions(getApplicationContext(), PermissionConfig.permissions)) {
            Intent intent = new Intent(this, PermissionsActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing PermissionsActivity instead of stacking
            // a new one on every resume.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * returns the view layout ID
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * initialize view listeners here
     */
    protected abstract void initListeners();

    /**
     * initialize data
     */
    protected abstract void initData();

}
