/*
 * Hosts the three main pages (home, project and warning) in a ViewPager under a CommonTabLayout
 * strip. initData fills the strip and the pager with three entries in the same order.
 * initListeners then links the two widgets both ways, so a tap moves the pager and a swipe moves
 * the highlighted tab. Both steps use the bound mTab and mViewPager fields, so those must be
 * filled before either runs.
 */
package cn.com.caldadex.ticwr.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.fragment.HomeFragment;
import cn.com.caldadex.ticwr.fragment.ProjectFragment;
import cn.com.caldadex.ticwr.fragment.WarningFragment;
import cn.com.caldadex.ticwr.view.TabEntity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The adapter reads this list. Its order must match the tab titles added in initData, because
     * tab position and page index are used as the same number.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        list.add(new TabEntity(getString(R.string.home)));
        list.add(new TabEntity(getString(R.string.project)));
        list.add(new TabEntity(getString(R.string.warning)));
        mTab.setTabData(list);

        fragments.add(new HomeFragment());
        fragments.add(new ProjectFragment());
        fragments.add(new WarningFragment());
        // The limit equals the page count of 3, so every page stays alive once created and
        // switching tabs does not rebuild one.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // getItem hands back the prebuilt instances from the list instead of creating new
        // fragments.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    protected void initListeners() {
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab to page: selecting tab 2 shows page 2.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step when the user swipes instead of tapping a tab.
                mTab.setCurrentTab(position);
            }
        });
    }
}
