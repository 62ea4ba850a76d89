/*
 * List view for use inside a scrolling parent: every touch-down asks the parent not to intercept
 * the gesture. A later move whose vertical distance from the down point is larger than its
 * horizontal one gives that permission back, so mostly vertical drags can scroll the parent. Every
 * constructor chains to the three-argument one, which turns nested scrolling off.
 */
package wish.education.com.universityvolunteering.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Horizontal RecyclerView for use inside a vertical ScrollView: nested scrolling is off, and
 * while a drag is mostly sideways the parent may not take the touch away.
 */
public class CustomeRecycleView extends RecyclerView {
    private float downX;
    private float downY;

    public CustomeRecycleView(Context context) {
        this(context, null);
    }

    public CustomeRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomeRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (10,10) and a move to (14,30) gives 20 > 4, so the parent may
                // take the gesture; equal distances leave it with this view.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
