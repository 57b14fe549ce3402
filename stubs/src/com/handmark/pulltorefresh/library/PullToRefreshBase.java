// Stand-in for PullToRefresh's PullToRefreshBase: a layout holding one refreshable view. A pull
// down while that view is at its top calls onPullDownToRefresh, a pull up while it is at its end
// calls onPullUpToRefresh, each only where the Mode allows it; no pull starts while one is
// refreshing, until onRefreshComplete. Touch drags (vertical, past a few touch slops) and tests
// go through the same call: pull(boolean fromStart).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** A finished pull gesture: down from the start (true) or up from the end (false). Returns true if a refresh started. */
    public final boolean pull(boolean fromStart) {
        if (refreshing || listener == null) return false;
        if (fromStart && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
            refreshing = true;
            listener.onPullDownToRefresh(this);
            return true;
        }
        if (!fromStart && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
            refreshing = true;
            listener.onPullUpToRefresh(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // The refresh fires only on release, judged from the finger's total travel; the real
            // widget follows the drag with a header and refreshes when released past it.
            if (Math.abs(dy) > 3 * slop) pull(dy > 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
