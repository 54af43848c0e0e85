/*
 * Connects ProjectListActivity's five view fields to the views with matching ids under the given
 * root view, and clears them again. The constructor looks up each view by id and expected type,
 * and findRequiredViewAsType fails when a view is absent or has another type. unbind sets every
 * field back to null and may be called only once.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class ProjectListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private ProjectListActivity activity;

    @UiThread
    public ProjectListActivity_ViewBinding(ProjectListActivity target, View source) {
        this.activity = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
        target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProjectListActivity target = this.activity;
        // A second unbind throws instead of quietly doing nothing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mBack = null;
        target.mSearch = null;
        target.mClear = null;
        target.mRefreshLayout = null;
        target.mRecycler = null;
    }
}
