/*
 * Reads a Project from the launching intent and shows its name and a cropped, rounded photo loaded
 * from the server. Five project pages sit in a ViewPager under a tab strip. Every page receives
 * the same Bundle holding the project's id, so each page works from that id alone. Back finishes
 * the screen, the home button returns to MainActivity, and the tabs and pages follow each other
 * through two listeners.
 */
package cn.com.caldadex.ticwr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.fragment.ProjectDetailAttendanceFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailBasicInfoFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailPersonnelFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailStatisticsFragment;
import cn.com.caldadex.ticwr.fragment.ProjectDetailWageFragment;
import cn.com.caldadex.ticwr.glide.GlideHelper;
import cn.com.caldadex.ticwr.glide.RoundedCornerTransformation;
import cn.com.caldadex.ticwr.model.Project;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.view.TabEntity;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a project's photo and name over its pages: basic info, personnel, attendance, wages and
 * statistics, kept in step with the tab bar.
 */
public class ProjectDetailActivity extends BaseSlideBackActivity {
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.go_home)
    ImageButton mGoHome;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Built once in initData. Its indexes line up with the titles read from project_detail_tabs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected boolean isEdgeOnly() {
        return true;
    }

    @Override
    protected void initData() {
        // Expects the Project under "key"; openers outside the main screen also ask for a way home.
        Project project = getIntent().getParcelableExtra("key");
        // Without a go_home extra the default false hides the button. INVISIBLE rather than GONE
        // keeps its space, so the title does not shift.
        mGoHome.setVisibility(getIntent().getBooleanExtra("go_home", false) ? View.VISIBLE : View.INVISIBLE);
        // project must be non-null: with no "key" extra, getParcelableExtra yields null and this
        // call throws.
        mTitle.setText(project.getProjectName());
        // The photo value is appended as is to RetrofitClient's base url, so it must be a path
        // relative to that base. CenterCrop runs before the rounding, so the corners are cut from
        // the cropped image. The default image is shown both while loading and on failure.
        GlideHelper.get(getApplicationContext())
                .load(RetrofitClient.getInstance().getBaseUrl() + project.getPhoto())
                .transform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornerTransformation()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_project_image)
                .error(R.drawable.default_project_image)
                .into(mImage);

        // Tab order matches the page order below; every page gets the project id under "key".
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // The resource array must list five titles in the same order as the five pages added
        // below.
        for (String title : getResources().getStringArray(R.array.project_detail_tabs)) {
            tabEntities.add(new TabEntity(title));
        }
        mTab.setTabData(tabEntities);

        // A single Bundle is shared by all five fragments. It is attached before the adapter is
        // installed, because a fragment's arguments cannot be set once it has been added.
        Bundle args = new Bundle();
        args.putString("key", project.getEafId());
        fragments.add(new ProjectDetailBasicInfoFragment());
        fragments.add(new ProjectDetailPersonnelFragment());
        fragments.add(new ProjectDetailAttendanceFragment());
        fragments.add(new ProjectDetailWageFragment());
        fragments.add(new ProjectDetailStatisticsFragment());
        for (Fragment fragment : fragments) {
            fragment.setArguments(args);
        }

        // Keeps all five pages alive, so each one is created once and keeps its state while tabs
        // change.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
    }

    @Override
    protected void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDetailActivity.this, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the back
                // stack and finishes everything above it, instead of starting a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // finish is also called directly, so this screen closes even when it was not above
                // MainActivity in the stack.
                finish();
            }
        });

        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab to page, using the same index.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page to tab after a swipe.
                mTab.setCurrentTab(position);
            }
        });
    }
}
