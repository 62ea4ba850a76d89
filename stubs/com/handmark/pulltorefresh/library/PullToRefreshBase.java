// Stand-in for the PullToRefresh library's PullToRefreshBase: a frame around a refreshable view that
// turns a pull at the view's start or end into a refresh call, as the Mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mPulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        // Unlike the library, no layout attributes such as ptrMode are read, so the mode stays
        // PULL_FROM_START until setMode.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item, so a downward pull may refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item, so an upward pull may load more. */
    protected abstract boolean isReadyForPullEnd();

    /** Called when the refreshing state changes, e.g. to show it in a header. */
    protected void onRefreshingChanged(boolean refreshing) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Enters the refreshing state and asks the listener for the first page, as a pull-down does. */
    public void setRefreshing() {
        refresh(true);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        onRefreshingChanged(false);
    }

    private void refresh(boolean down) {
        mRefreshing = true;
        onRefreshingChanged(true);
        if (mListener == null) {
            return;
        }
        if (down) {
            mListener.onPullDownToRefresh(this);
        } else {
            mListener.onPullUpToRefresh(this);
        }
    }

    /** Watches every gesture on its way to the list; one pull past the distance refreshes once. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPulled || mRefreshing || Math.abs(dy) <= mPullDistance) {
                    break;
                }
                // Refreshes mid-move once past the distance; the library refreshes only when the
                // finger lifts after pulling past its header.
                if (dy > 0 && mMode.canPullDown() && isReadyForPullStart()) {
                    mPulled = true;
                    refresh(true);
                } else if (dy < 0 && mMode.canPullUp() && isReadyForPullEnd()) {
                    mPulled = true;
                    refresh(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
