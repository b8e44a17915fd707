/*
 * Vertical LinearLayout that adds pull-to-refresh and load-more to a list. setRefreshViewHolder
 * inserts the header at the top and, when no list was set, finds the list child and registers
 * itself as that list's scroll listener. Touches are intercepted when the list is at its top and
 * the finger moves down beyond the touch slop; onTouchEvent then shows the header and starts a
 * refresh on release. Stopping a scroll with the last item visible asks the delegate to load more.
 * The refreshing and loadingMore flags block repeats until endRefreshing clears both.
 */
package com.bridevex.app.baseblock.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的布局。内容是布局里的列表（或 setAbsListView 给的列表）：
 * 列表在顶部时下拉超过头部高度并松手开始刷新，滚动停在最后一项时开始加载更多；
 * endRefreshing() 结束两者。回调给 delegate。
 */
public class BGARefreshLayout extends LinearLayout implements AbsListView.OnScrollListener {

    /** 回调：开始刷新；开始加载更多（返回 true 表示在加载） */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGANormalRefreshViewHolder holder;
    private BGARefreshLayoutDelegate delegate;
    private AbsListView absListView;
    private boolean refreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set by beginRefreshing and cleared only by endRefreshing; while true, canPull and
     * beginLoadingMore refuse.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN; -1 until the first one, which keeps canPull false.
     */
    private float downY = -1;
    /**
     * System distance a finger must move before it counts as a drag.
     */
    private final int touchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Must be called for the header to exist; without a holder onTouchEvent passes every touch to
     * the superclass. It also overwrites the load-more switch with the holder's value, so
     * setIsLoadingMoreEnabled must come afterwards to change it.
     */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        this.holder = holder;
        this.loadingMoreEnabled = holder.loadingMoreEnabled;
        addView(holder.getHeader(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder.getHeader().setVisibility(GONE);
        // If several AbsListView children exist, the last one found becomes the list, since each
        // call replaces the previous one.
        if (absListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof AbsListView) {
                    setAbsListView((AbsListView) getChildAt(i));
                }
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces any scroll listener the list already had.
     */
    public void setAbsListView(AbsListView listView) {
        this.absListView = listView;
        listView.setOnScrollListener(this);
    }

    public void setIsLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setPullDownRefreshEnable(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setRefreshEnable(boolean enabled) {
        setPullDownRefreshEnable(enabled);
    }

    /** 开始刷新（下拉松手时） */
    public void beginRefreshing() {
        // Ignored while already refreshing or when pull-down is disabled, so repeated calls notify
        // the delegate once.
        if (refreshing || !refreshEnabled) {
            return;
        }
        refreshing = true;
        if (holder != null) {
            holder.changeToRefreshing();
            holder.getHeader().setVisibility(VISIBLE);
        }
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /** 开始加载更多（滚到底部时） */
    public void beginLoadingMore() {
        if (loadingMore || refreshing || !loadingMoreEnabled) {
            return;
        }
        // The delegate decides: only a true return sets loadingMore and shows the footer, and with
        // no delegate nothing starts.
        boolean started = delegate != null && delegate.onBGARefreshLayoutBeginLoadingMore(this);
        if (started) {
            loadingMore = true;
            // The footer is added only to a ListView, and as not selectable.
            if (absListView instanceof ListView && holder != null) {
                ((ListView) absListView).addFooterView(holder.getFooter(), null, false);
            }
        }
    }

    /** 结束刷新和加载更多 */
    public void endRefreshing() {
        // Clears both states together; the footer is removed only if a load-more had started,
        // matching the add above.
        refreshing = false;
        if (holder != null) {
            holder.getHeader().setVisibility(GONE);
            holder.changeToPull(false);
        }
        if (loadingMore) {
            loadingMore = false;
            if (absListView instanceof ListView && holder != null) {
                ((ListView) absListView).removeFooterView(holder.getFooter());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start on ACTION_DOWN; a later move is taken from the list only when it goes
        // down by more than touchSlop and canPull holds, so taps and small moves still reach the
        // list.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - downY > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (holder == null || !canPull()) {
            return super.onTouchEvent(ev);
        }
        // Distance from the press point, positive when dragging down.
        float distance = ev.getY() - downY;
        View header = holder.getHeader();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(distance > 0 ? VISIBLE : GONE);
                // Past twice the header height the text switches to release; e.g. with a 48 px
                // header a 100 px drag shows release and a 90 px drag shows pull.
                holder.changeToPull(distance > header.getHeight() * 2);
                return true;
            case MotionEvent.ACTION_UP:
                // A positive height is also required, so a header not yet measured cannot trigger
                // a refresh; otherwise a short drag just hides the header again.
                if (distance > header.getHeight() * 2 && header.getHeight() > 0) {
                    beginRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(GONE);
                return true;
            // Every other action is consumed too, so once pulling starts the list gets none of
            // this gesture.
            default:
                return true;
        }
    }

    private boolean canPull() {
        if (!refreshEnabled || refreshing || downY < 0) {
            return false;
        }
        // The list counts as at the top when it is missing, empty, or its first item is first
        // visible with its top not above the list's top padding; e.g. with that top 1 px above the
        // padding, pulling is refused.
        return absListView == null || absListView.getChildCount() == 0
                || (absListView.getFirstVisiblePosition() == 0 && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs only when scrolling stops on a non-empty list whose last item is visible; e.g. with
        // 20 items, last visible position 19 triggers it.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1) {
            beginLoadingMore();
        }
    }

    /**
     * Left empty because load-more waits for the idle state above.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
