/*
 * Reports each subclass screen to analytics as a page, opened on resume and closed on pause under
 * its simple class name.
 */
package cn.com.caldadex.ticwr.activity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseFragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

}
