/*
 * Hosts the project screen: a search box, two tabs and a pager holding a ranking page and a list
 * page. Tab and pager selections follow each other in both directions. Typing is debounced through
 * a shared handler and runnable: 500 ms after the last edit the pager switches to the list page
 * and the trimmed text goes to it as the keyword. onDestroyView removes any search still pending.
 */
package cn.com.caldadex.ticwr.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.view.TabEntity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragment extends BaseMainFragment {

    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Pages in pager order: index 0 ranking, index 1 list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextWatcher searchWatcher;
    /**
     * The list page that searches go to, reset in instantiateItem to the instance the pager
     * actually shows.
     */
    private ProjectListFragment listFragment;

    /**
     * A Handler bound to the looper of the thread that creates the fragment; searchRunnable is
     * posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Runs for empty text too, which sends an empty keyword to the list page.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(1);
            listFragment.setKeyword(mSearch.getText().toString().trim());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project;
    }

    @Override
    protected void initView(View contentView) {
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        // Tab order matches the fragments list, so tab positions and pager positions are the same
        // numbers.
        tabList.add(new TabEntity(getString(R.string.ranking)));
        tabList.add(new TabEntity(getString(R.string.list)));
        mTab.setTabData(tabList);

        ProjectRankingFragment rankingFragment = new ProjectRankingFragment();
        fragments.add(rankingFragment);
        listFragment = new ProjectListFragment();
        fragments.add(listFragment);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore the pager hands back the list page it kept, not the new one.
                Object page = super.instantiateItem(container, position);
                if (position == 1) listFragment = (ProjectListFragment) page;
                return page;
            }
        };
        // An offscreen limit equal to the page count keeps both pages alive while swiping between
        // them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    protected void initData() {
        // Search runs 500 ms after the last edit
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change drops the pending search. Typing "a" then "b" quickly removes the
                // search posted after "a", so only one search runs, 500 ms after "b".
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(searchRunnable, 500);
                // The clear button shows only while the box has text.
                if (TextUtils.isEmpty(s.toString())) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        };
        mSearch.addTextChangedListener(searchWatcher);

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the watcher, which hides the button and runs an
                // empty-keyword search 500 ms later.
                mSearch.setText("");
            }
        });

        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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
                mTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a search still waiting to run, so it can't reach the pager or search box after
        // the view is gone.
        handler.removeCallbacks(searchRunnable);
    }

}
