/*
 * Base for fragments that inflate their layout once and keep it in rootView, so returning to the
 * fragment reuses the same view tree. The first onCreateView inflates getLayoutId, binds
 * ButterKnife fields, then calls initView and initData in that order. Later calls detach the
 * cached view from its old parent and bind the fields again.
 */
package cn.com.caldadex.ticwr.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the concrete subclass; BaseMainFragment uses it as the analytics page name.
     */
    final String className = getClass().getSimpleName();
    View rootView;
    private Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 防止重复加载
        if (rootView == null) {
            // A subclass returning 0 gets a null view, no binding and neither init call.
            if (getLayoutId() != 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                unbinder = ButterKnife.bind(this, rootView);
                initView(rootView);
                initData();
            }
        } else {
            // 防止再次加载报错
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            // A view that still has a parent cannot be added to the new container, so it is
            // removed first.
            if (viewGroup != null)
                viewGroup.removeView(rootView);
            // onDestroyView unbound the fields, so the cached view is bound again.
            unbinder = ButterKnife.bind(this, rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * 布局文件id
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    /**
     * 数据初始化
     */
    protected abstract void initData();
}
