/*
 * Search screen with two tabs, project results at position 0 and warning results at position 1,
 * each backed by a fragment in a ViewPager. The tab strip and the pager keep each other in sync.
 * Typing in the search box schedules a debounced search that hands the trimmed keyword to the
 * fragment of the current tab. Switching pages re-runs the search in the newly shown fragment, so
 * both tabs get filtered by the same text. The screen closes when the user slides from the screen
 * edge.
 */
package cn.com.caldadex.ticwr.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.fragment.HomeSearchProjectFragment;
import cn.com.caldadex.ticwr.fragment.HomeSearchWarningFragment;
import cn.com.caldadex.ticwr.view.TabEntity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends BaseSlideBackActivity {
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private HomeSearchProjectFragment projectFragment;
    private HomeSearchWarningFragment warningFragment;
    /**
     * Pager pages in tab order: index 0 must stay the project fragment and index 1 the warning
     * fragment, to match the tab data and searchInTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created along with the activity, so posted runnables run on the UI thread and may touch
     * views.
     */
    private Handler handler = new Handler();
    /**
     * Searches in whichever tab is current when it fires, not the one that was current when it was
     * posted.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchInTab(mTab.getCurrentTab());
        }
    };

    @Override
    protected void initData() {
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> list = new ArrayList<>();
        list.add(new TabEntity(getString(R.string.project)));
        list.add(new TabEntity(getString(R.string.warning)));
        mTab.setTabData(list);

        projectFragment = new HomeSearchProjectFragment();
        fragments.add(projectFragment);
        warningFragment = new HomeSearchWarningFragment();
        fragments.add(warningFragment);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        // Set after both fragments are added, so the limit is 2 and neither page is released when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);

        // Callers pass the boolean extra "key" as true to open straight on the warning tab.
        if (getIntent().getBooleanExtra("key", false)){
            mTab.setCurrentTab(1);
            mViewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search and afterTextChanged posts a new one
                // 500 ms later, so typing a, b, c quickly runs one search, 500 ms after c.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(searchRunnable, 500);

                if (TextUtils.isEmpty(s.toString())) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, so it hides this button and, 500 ms
                // later, searches with an empty keyword.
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
                // Tab clicks move the pager, and this callback syncs the tab back and searches the
                // newly shown fragment with the current text, so a keyword typed on one tab also
                // applies to the other.
                mTab.setCurrentTab(position);
                searchInTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Any position other than 0 goes to the warning fragment.
     */
    private void searchInTab(int position) {
        if (position == 0) {
            projectFragment.setKeyword(mSearch.getText().toString().trim());
        } else {
            warningFragment.setKeyword(mSearch.getText().toString().trim());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected boolean isEdgeOnly() {
        return true;
    }
}
