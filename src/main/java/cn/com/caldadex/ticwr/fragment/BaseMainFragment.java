package cn.com.caldadex.ticwr.fragment;

import com.b.a.b_2;

public abstract class BaseMainFragment extends BaseFragment {
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the page shown or hidden under the subclass name as visibility changes.
        if (isVisibleToUser) {
            b_2.a(className);
        } else {
            b_2.b(className);
        }

    }
}
