// Stand-in for the Indicator library's ScrollIndicatorView: a horizontally scrolling row of tab views;
// a tap selects the tab's page, the selected tab gets the transition colours and the scroll bar.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {

    private final LinearLayout tabs;
    private OnTransitionTextListener transitionListener;
    private TextWidthColorBar scrollBar;
    private int current = -1;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        setCurrentItem(current);
    }

    public void setScrollBar(TextWidthColorBar bar) {
        scrollBar = bar;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    /** Rebuilds the tab row from the adapter; tapping tab i shows page i. */
    void setTabs(IndicatorViewPager.IndicatorPagerAdapter adapter, final ViewPager pager) {
        View[] old = new View[tabs.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = tabs.getChildAt(i);
        }
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, tabs);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
    }

    /** Marks tab item as selected, styles every tab and scrolls the selected one into the middle. */
    void setCurrentItem(int item) {
        // Tab styles and the bar change only when a page is selected; the library moves them
        // gradually while the pager is swiped.
        current = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == item);
            }
        }
        View selected = tabs.getChildAt(item);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = tabs.getChildAt(current);
        if (scrollBar != null && selected != null) {
            scrollBar.draw(canvas, selected, tabs.getLeft() + selected.getLeft(), getHeight());
        }
    }
}
