/*
 * Wraps a child view, made by a subclass, under a hidden header and handles the pull gesture.
 * onInterceptTouchEvent watches each gesture and takes it over once the child is at its top and
 * the finger has moved down past the touch slop. onTouchEvent then updates the header text and, on
 * a release beyond 60dp, enters the refreshing state and calls the listener. While refreshing is
 * set, no new pull can start until onRefreshComplete clears it.
 */
package com.zalvora.store.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that is refreshed by pulling it down from its top: a header line over the refreshable view
 * (to which the children given in XML go). Pulled far enough and let go, it shows "正在刷新..." and
 * tells the listener; onRefreshComplete() hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Pulling down from the top refreshes. */
        PULL_FROM_START
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * The Y of the last ACTION_DOWN; every pull distance is measured from it.
     */
    private float startY;
    private boolean pulling;
    /**
     * Set on a triggered release and cleared only by onRefreshComplete. While it is set, no
     * gesture is intercepted.
     */
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Uses super.addView because this class's addView sends children into the refreshable
        // view. Index -1 appends, so the header sits above the refreshable view added next.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so that a pull may start. */
    protected abstract boolean isReadyForPullStart();

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Redirects children inflated from XML into the refreshable view, which must be a ViewGroup or
     * the cast throws.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.0, dp(60) is 120 and dp(48) is 96.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode != Mode.PULL_FROM_START || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPullStart() && event.getY() - startY > touchSlop) {
            pulling = true;
        }
        // Once this is true, this event and the later events of the gesture go to onTouchEvent
        // instead of the child.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return false;
        }
        float pulled = event.getY() - startY;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving back above the start point hides the header again without ending the gesture.
            header.setVisibility(pulled > 0 ? VISIBLE : GONE);
            header.setText(pulled > dp(60) ? "松开刷新" : "下拉刷新");
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // A release below 60dp, or any cancel, just hides the header. For example, at density
            // 2.0 a 100px pull released with UP does not refresh.
            if (pulled > dp(60) && event.getAction() == MotionEvent.ACTION_UP) {
                refreshing = true;
                header.setText("正在刷新...");
                if (listener != null) {
                    listener.onPullDownToRefresh(this);
                }
            } else {
                header.setVisibility(GONE);
            }
        }
        return true;
    }
}
