/*
 * Paging banner built on a ViewPager it creates itself; each item in the data list becomes one
 * page, made by the ViewFactory. start() posts a main-thread Runnable that moves to the next page
 * after 3000 ms and then posts itself again; stop() removes it. The running flag records that
 * paging was asked for: detaching drops the pending post, and reattaching posts it again. Until a
 * factory is set the pager has no pages.
 */
package wish.education.com.universityvolunteering.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging banner: one page per data item, made by the ViewFactory; start() moves to the next page
 * every few seconds, wrapping to the first.
 */
public class BannerView<T> extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> dataList = new ArrayList<>();
    private ViewFactory<T> viewFactory;
    private boolean running;

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = dataList.size();
            // With zero or one page nothing moves, but the post still repeats, so paging begins
            // once more data arrives.
            if (count > 1) {
                // Example: 3 pages while on page 2 gives (2+1)%3 = 0; the jump back to the first
                // page is not animated, while forward steps are.
                int item = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(item, item != 0);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new BannerAdapter());
    }

    public void setViewFactory(ViewFactory<T> viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    public void start() {
        running = true;
        // Removing first keeps only one post pending, so repeated start() calls do not make paging
        // faster.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The handler runs on the main looper and outlives the view, so the post is dropped here;
        // running is kept so onAttachedToWindow can resume paging.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages while there is no factory, so instantiateItem is never reached without
            // one.
            return viewFactory == null ? 0 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = viewFactory.create(dataList.get(position), position, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so replaced data
            // always shows.
            return POSITION_NONE;
        }
    }
}
