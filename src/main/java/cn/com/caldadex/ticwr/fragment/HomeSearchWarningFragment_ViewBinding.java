/*
 * Binds the refresh layout and list views from the inflated view to the fragment's fields by id,
 * failing if either view is absent or has the wrong type; unbind sets both fields back to null.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class HomeSearchWarningFragment_ViewBinding implements Unbinder {
    private HomeSearchWarningFragment target;

    @UiThread
    public HomeSearchWarningFragment_ViewBinding(HomeSearchWarningFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSearchWarningFragment target = this.target;
        // Calling unbind twice throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecycler = null;
    }
}
