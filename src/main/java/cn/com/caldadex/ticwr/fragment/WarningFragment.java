/*
 * Hosts a two-page pager, a ranking page and a by-project page, under a tab bar, with a search box
 * above both. Tab taps move the pager and pager swipes move the tab highlight, so a pair of
 * listeners keeps the two in step. Typing is debounced on the main-thread handler; once input
 * settles, the shared searchRunnable switches to the by-project page and hands it the trimmed
 * text. Any pending search is cancelled when the view is destroyed.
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
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class WarningFragment extends BaseMainFragment {
	@BindView(R.id.search)
	EditText mSearch;
	@BindView(R.id.clear)
	ImageView mClear;
	@BindView(R.id.tab)
	CommonTabLayout mTab;
	@BindView(R.id.view_pager)
	ViewPager mViewPager;
	private TextWatcher searchWatcher;
	private List<Fragment> tabFragments = new ArrayList<>();
	/**
	 * Points at the by-project page instance the pager actually shows, kept current by
	 * instantiateItem, because the search runnable calls into it directly.
	 */
	private WarningListByProjectFragment projectFragment;
	private Handler handler = new Handler();
	/**
	 * Reads mSearch when it runs, not when it is posted, so it uses the latest text; index 1 is
	 * the by-project page as ordered in initView.
	 */
	private Runnable searchRunnable = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem(1);
			projectFragment.setKeyword(mSearch.getText().toString().trim());
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_warning;
	}

	@Override
	protected void initView(View view) {
		// Tab titles and tabFragments must stay in the same order, because the listeners in
		// initData use tab positions and pager positions interchangeably.
		ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
		tabEntities.add(new TabEntity(getString(R.string.ranking)));
		tabEntities.add(new TabEntity(getString(R.string.by_project)));
		mTab.setTabData(tabEntities);

		WarningRankingFragment rankingFragment = new WarningRankingFragment();
		tabFragments.add(rankingFragment);
		projectFragment = new WarningListByProjectFragment();
		tabFragments.add(projectFragment);

		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return tabFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return tabFragments.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// After a restore the pager hands back the by-project page it kept, not the new one.
				Object page = super.instantiateItem(container, position);
				if (position == 1) projectFragment = (WarningListByProjectFragment) page;
				return page;
			}
		};
		// With two pages a limit of 2 keeps both alive, so the by-project page keeps its views and
		// can accept a keyword while the ranking page is showing.
		mViewPager.setOffscreenPageLimit(tabFragments.size());
		mViewPager.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		searchWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cancelling here and reposting in afterTextChanged restarts the 500 ms wait on
				// every edit: three letters typed 200 ms apart trigger one search, 500 ms after
				// the third.
				if (searchRunnable != null)
					handler.removeCallbacks(searchRunnable);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// search runs only after the input has been idle for a short while
				handler.postDelayed(searchRunnable, 500);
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
			public void onClick(View view) {
				// Clearing goes through the text watcher, so it hides this button and also
				// schedules a search with an empty keyword.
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
		// Stops a pending search from touching the pager and search box after their views are
		// gone.
		handler.removeCallbacks(searchRunnable);
	}
}
