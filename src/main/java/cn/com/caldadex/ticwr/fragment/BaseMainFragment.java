/*
 * Reports page start and page end to Umeng analytics under the subclass's simple name as the
 * user-visible hint turns on or off.
 */
package cn.com.caldadex.ticwr.fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseMainFragment extends BaseFragment {
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(className);
        } else {
            MobclickAgent.onPageEnd(className);
        }

    }
}
