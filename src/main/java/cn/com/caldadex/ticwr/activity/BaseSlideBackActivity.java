package cn.com.caldadex.ticwr.activity;

import android.support.annotation.LayoutRes;

import com.umeng.analytics.MobclickAgent;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;

/**
 * This is an abstract activity that handles all the slide back to finish feature. Just
 * derive your specific activity from this abstraction and the activity will have all
 * the proper configurations.
 */
public abstract class BaseSlideBackActivity extends BaseFragmentActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Slidr is attached once the layout is set. Since onCreate calls this, isEdgeOnly and
        // getSlidrListener are read before the subclass's initData runs.
        super.setContentView(layoutResID);
        setupSlidr();
    }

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

    /**
     * Whether sliding back only starts from the screen's edge; false by default. Override
     * this method and return true to turn it on.
     */
    protected boolean isEdgeOnly() {
        return false;
    }

    /**
     * Return a custom {@link SlidrListener} if you want one
     *
     * @return an instance of {@link SlidrListener} or null if you want the default
     */
    protected SlidrListener getSlidrListener() {
        return null;
    }

    /**
     * This method handles the setup and install of the Slidr Mechanism to this activity
     */
    private void setupSlidr() {
        // With edge mode on, a swipe must start within 0.3 of the screen from the edge, e.g. 324
        // px on a 1080 px wide screen. A null listener means the default behaviour.
        Slidr.attach(this, new SlidrConfig.Builder()
                .edge(isEdgeOnly())
                .edgeSize(0.3f)
                .listener(getSlidrListener())
                .build());
    }

}
