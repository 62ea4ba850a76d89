/*
 * ImageView that follows a finger drag inside its parent and treats a touch that never moves past
 * the system touch slop as a click. Touch-down records the raw screen point and the view's
 * position. Each move measures the distance from that point, switches into dragging once it
 * exceeds the slop, and then places the view at its start position plus that distance, clamped to
 * the parent. Every event it receives is consumed.
 */
package wish.education.com.universityvolunteering.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageView that the finger can drag anywhere inside its parent; a touch that does not move
 * past the touch slop is a click.
 */
public class DragImageView extends ImageView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are needed because event.getX() is relative to this view,
                // and the view itself moves during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Example: a parent 500 wide and a view 100 wide give a limit of 400, so a
                    // start of 380 plus dx 50 (430) is clamped to 400.
                    setX(clamp(startX + dx, parent.getWidth() - getWidth()));
                    setY(clamp(startY + dy, parent.getHeight() - getHeight()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * If the view is larger than the parent, max is negative and the result is 0, pinning the view
     * to the parent's top-left edge.
     */
    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
