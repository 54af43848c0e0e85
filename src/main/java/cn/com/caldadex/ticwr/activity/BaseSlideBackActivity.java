package cn.com.caldadex.ticwr.activity;

import android.support.annotation.LayoutRes;

import com.b.a.b_2;
import com.r0adkll.slidr.a.c_2;

/**
 * This is an abstract activity that handles all the slide back to finish feature. Just
 * derive your specific activity from this abstraction and the activity will have all
 * the proper configurations.
 */
public abstract class BaseSlideBackActivity extends BaseFragmentActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setupSlidr();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.b(tag);
    }

    /**
     * Boolean option passed to the Slidr config; false by default. Override this method
     * and return true to turn it on.
     */
    protected boolean isSlideBackEnabled() {
        return false;
    }

    /**
     * Return a custom {@link c_2} if you want one
     *
     * @return an instance of {@link c_2} or null if you want the default
     */
    protected c_2 getSlidrConfig() {
        return null;
    }

    /**
     * This method handles the setup and install of the Slidr Mechanism to this activity
     */
    private void setupSlidr() {
        com.r0adkll.slidr.a_2.a(this, new com.r0adkll.slidr.a.a_2.a_3()
                .a(isSlideBackEnabled())
                .a(0.3f)
                .a(getSlidrConfig())
                .a());
    }

}
