/*
 * Fills the six view fields of ProjectDetailActivity from the inflated layout, looking each one up
 * by id and class, and nulls all six on unbind. The target is kept in the field named activity.
 * unbind reads and clears that field first, so a second call fails with IllegalStateException
 * instead of passing silently.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.flyco.tablayout.CommonTabLayout;

/**
 * Binds the header, tab strip and pager of the project detail screen and clears them on unbind.
 */
public class ProjectDetailActivity_ViewBinding implements Unbinder {
    private ProjectDetailActivity activity;

    @UiThread
    public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target, View source) {
        this.activity = target;

        // Each lookup throws, naming the field in its message, when the id is missing from source
        // or the view has a different class. All six ids must exist in the bound layout.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
        target.mGoHome = Utils.findRequiredViewAsType(source, R.id.go_home, "field 'mGoHome'", ImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", CommonTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProjectDetailActivity target = this.activity;
        // The target was nulled by an earlier unbind, so the bindings are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Every field set in the constructor is cleared here, so a new bound field needs a line in
        // both places.
        target.mBack = null;
        target.mGoHome = null;
        target.mTitle = null;
        target.mImage = null;
        target.mTab = null;
        target.mViewPager = null;
    }
}
