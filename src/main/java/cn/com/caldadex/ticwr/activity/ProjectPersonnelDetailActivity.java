/*
 * Shows one Personnel record, passed as the "key" Parcelable extra, on two swipeable tabs:
 * attendance and wage. The title comes from getEafName. Both fragments get the record through one
 * shared arguments Bundle, and a FragmentPagerAdapter serves them from the fragments list. A tab
 * listener and a page listener keep the tab strip and the ViewPager on the same position in both
 * directions.
 */
package cn.com.caldadex.ticwr.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.fragment.ProjectPersonnelAttendanceFragment;
import cn.com.caldadex.ticwr.fragment.ProjectPersonnelWageFragment;
import cn.com.caldadex.ticwr.model.Personnel;
import cn.com.caldadex.ticwr.view.TabEntity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Show personnel attendance and wage info
 *
 */
public class ProjectPersonnelDetailActivity extends BaseSlideBackActivity {
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private Personnel personnel;
    /**
     * Indexed by position: index 0 is attendance and index 1 is wage, matching the tab order built
     * in initData.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_personnel_detail;
    }

    @Override
    protected boolean isEdgeOnly() {
        return true;
    }

    @Override
    protected void initData() {
        // A missing extra leaves personnel null, so the next line throws.
        personnel = getIntent().getParcelableExtra("key");
        mTitle.setText(personnel.getEafName());

        // The tabs are added in the same order as the fragments, because each listener uses one
        // side's position directly as the other side's index.
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(getString(R.string.attendance)));
        tabEntities.add(new TabEntity(getString(R.string.wage)));
        mTab.setTabData(tabEntities);

        Bundle args = new Bundle();
        // The same Bundle instance is given to both fragments, and each reads the record under
        // "key".
        args.putParcelable("key", personnel);

        ProjectPersonnelAttendanceFragment attendanceFragment = new ProjectPersonnelAttendanceFragment();
        attendanceFragment.setArguments(args);
        fragments.add(attendanceFragment);

        ProjectPersonnelWageFragment wageFragment = new ProjectPersonnelWageFragment();
        wageFragment.setArguments(args);
        fragments.add(wageFragment);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // An offscreen limit equal to the page count, here two, keeps both fragments alive, so
        // switching tabs does not rebuild either one.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    protected void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager. The pager's onPageSelected then sets the same tab
                // again, which keeps both in step.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages moves the tab indicator so it matches the pager.
                mTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
