// Stand-in for the Indicator library's IndicatorViewPager: ties a ScrollIndicatorView's tabs to a
// ViewPager; tabs come from the adapter's getViewForTab, pages from its fragments or views.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a ScrollIndicatorView and a ViewPager in step. setAdapter gives the adapter both views,
 * installs its pager adapter and builds the tabs. Each page selection moves the indicator, then
 * tells the listener the old and new item. notifyDataSetChanged rebuilds the tabs only after
 * setAdapter has run.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener listener;

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before setCurrentItem so that pre is still the previous selection.
                int pre = IndicatorViewPager.this.indicator.getCurrentItem();
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (listener != null) {
                    listener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        adapter.indicator = indicator;
        adapter.viewPager = viewPager;
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicator.setTabs(adapter, viewPager);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.listener = listener;
    }

    /** Common part of both adapters: the tabs and the pager adapter behind the pages. */
    public abstract static class IndicatorPagerAdapter {
        private ScrollIndicatorView indicator;
        private ViewPager viewPager;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        abstract PagerAdapter getPagerAdapter();

        /** Reloads the pages and, once shown, the tabs. */
        public void notifyDataSetChanged() {
            getPagerAdapter().notifyDataSetChanged();
            if (indicator != null) {
                indicator.setTabs(this, viewPager);
                indicator.setCurrentItem(viewPager.getCurrentItem());
            }
        }
    }

    /** Pages are fragments, kept by the given FragmentManager. */
    public abstract static class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract Fragment getFragmentForPage(int position);

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    /** Pages are plain views. */
    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getViewForPage(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
