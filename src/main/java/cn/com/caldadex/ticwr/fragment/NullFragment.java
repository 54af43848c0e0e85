/*
 * Supplies a page that only inflates R.layout.fragment_null, with no view setup and no data
 * loading.
 */
package cn.com.caldadex.ticwr.fragment;

import android.view.View;

import cn.com.caldadex.ticwr.R;

public class NullFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_null;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }
}
