/*
 * Shows one school's details as two swipeable pages, each a fragment, under a fixed tab bar, with
 * a back button that closes the activity. configViews finds the views and reads the "schoolId"
 * extra, then builds the tabs. initTabLayout builds the pager before linking it to the bar, and
 * both fragments are created from the same id. The titles array, the fragment list and the adapter
 * must stay in step: the adapter counts pages from the list but takes each title from the array at
 * the same position.
 */
package wish.education.com.universityvolunteering.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wish.education.com.universityvolunteering.R;
import wish.education.com.universityvolunteering.fragment.CollegeIntroductionFragment;
import wish.education.com.universityvolunteering.fragment.CollegeScoreInfoFragment;

public class CollegeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CollegeDetailsActivity";

    private TextView mBackBtn;

    private TextView titleTv;

    public TextView name;

    public TextView address;

    public TextView phoneNumber;

    public TextView subject;

    public ImageView collegeLogo;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Entry i titles page i of fragmentList, so the array needs at least as many entries as the
     * list or getPageTitle reads past its end.
     */
    private String[] tabs = {"学校简介", "专业及分数"};

    private String schoolId;

    private List<Fragment> fragmentList;
    private CollegeIntroductionFragment mCollegeIntroductionFragment;
    private CollegeScoreInfoFragment mCollegeScoreInfoFragment;

    @Override
    public int getLayoutId() {
        return R.layout.college_details_layout;
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.tv_tl_title);
        titleTv.setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        phoneNumber = (TextView) findViewById(R.id.phonenumber);
        subject = (TextView) findViewById(R.id.subject);
        collegeLogo = (ImageView) findViewById(R.id.colleagelogo);

        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        // getStringExtra yields null when the extra is absent, and both fragments then receive
        // that null.
        schoolId = getIntent().getStringExtra("schoolId");

        initTabLayout();
    }

    /**
     * setupWithViewPager drops the tabs added here and rebuilds the bar from the adapter's page
     * titles; since both read tabs, the labels come out the same.
     */
    private void initTabLayout() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorHeight(5);
        for (int i = 0; i < tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }
        // The pager needs its adapter before setupWithViewPager runs, because the bar is filled
        // from that adapter; swapping these two calls would leave the bar without pages.
        initViewPager();
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        mCollegeIntroductionFragment = CollegeIntroductionFragment.newInstance(schoolId);
        fragmentList.add(mCollegeIntroductionFragment);

        mCollegeScoreInfoFragment = CollegeScoreInfoFragment.newInstance(schoolId);
        fragmentList.add(mCollegeScoreInfoFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabs);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so matching its id is enough to tell the
        // click apart.
        if (v.getId() == mBackBtn.getId())
            finish();
    }


    /**
     * ViewPager页卡切换的监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

    }

    /**
     * Serves a fixed list of fragments built in advance rather than creating them on demand; it
     * keeps the activity's list and array references as given.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private String[] mTitles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList, String[] mTitles) {
            super(fm);
            this.mFragmentList = mFragmentList;
            this.mTitles = mTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager asks only for a page it doesn't already hold, so handing back
            // the same instance each time is enough.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
