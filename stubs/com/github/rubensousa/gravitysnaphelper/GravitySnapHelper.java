// Stand-in for the GravitySnapHelper library (support RecyclerView): snaps a linear list's items to
// its start edge and reports the snapped position once scrolling settles.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }

    private final boolean snapToStart;
    private final boolean snapLastItem;
    private final SnapListener listener;

    /**
     * @param gravity      Gravity.START snaps item starts to the list's start; others snap centres
     * @param snapLastItem false lets the list rest at its end once the last item is fully shown
     */
    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener listener) {
        // Only start gravities are kept apart here; Gravity.END and Gravity.BOTTOM fall through to
        // the centre snapping of LinearSnapHelper in this stub, unlike the library, which snaps
        // item ends to the list's end for them.
        this.snapToStart = gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP;
        this.snapLastItem = snapLastItem;
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null || listener == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                    return;
                }
                View snapView = findSnapView(rv.getLayoutManager());
                int position = snapView == null ? RecyclerView.NO_POSITION
                        : rv.getLayoutManager().getPosition(snapView);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSnap(position);
                }
            }
        });
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View targetView) {
        if (!snapToStart) {
            return super.calculateDistanceToFinalSnap(lm, targetView);
        }
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, OrientationHelper.createHorizontalHelper(lm));
        }
        if (lm.canScrollVertically()) {
            out[1] = distanceToStart(targetView, OrientationHelper.createVerticalHelper(lm));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (!snapToStart || !(lm instanceof LinearLayoutManager)) {
            return super.findSnapView(lm);
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        boolean endReached = llm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1;
        if (endReached && !snapLastItem) {
            return null;
        }
        OrientationHelper helper = llm.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(lm) : OrientationHelper.createVerticalHelper(lm);
        View child = lm.findViewByPosition(first);
        // The first item wins while at least half of it is shown, else the next one.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 || endReached) {
            return child;
        }
        return lm.findViewByPosition(first + 1);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }
}
