/*
 * Connects ProjectPersonnelDetailActivity's back button, title, tab strip and pager to the views
 * with matching ids under the given root. Each lookup checks both id and type and fails when
 * either does not match. unbind sets the four fields to null, and a second call throws because the
 * stored activity is already gone.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.flyco.tablayout.CommonTabLayout;

public class ProjectPersonnelDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity; unbind sets it to null, which later marks the bindings as cleared.
     */
    private ProjectPersonnelDetailActivity activity;

    @UiThread
    public ProjectPersonnelDetailActivity_ViewBinding(ProjectPersonnelDetailActivity target, View source) {
        this.activity = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", CommonTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProjectPersonnelDetailActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails at the check above.
        this.activity = null;

        target.mBack = null;
        target.mTitle = null;
        target.mTab = null;
        target.mViewPager = null;
    }
}
