// Stand-in for SmartRefreshLayout 1.0: pull the content down to refresh, or up at its end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private RefreshState mState = RefreshState.None;
    private final int mTouchSlop;
    /** How far (px) the content must be pulled for a refresh or a load. */
    private final int mTriggerDistance;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void finishRefresh() {
        finish(RefreshState.Refreshing);
    }

    public void finishLoadmore() {
        finish(RefreshState.Loading);
    }

    private void finish(RefreshState state) {
        if (mState == state) {
            mState = RefreshState.None;
            View content = getContent();
            if (content != null) {
                content.animate().translationY(0).setDuration(200);
            }
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown(View content) {
        return mRefreshListener != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        return mEnableLoadmore && mLoadmoreListener != null && !content.canScrollVertically(1);
    }

    /** Starts a pull when the finger moved past the slop in a direction the content allows. */
    private boolean startPull(float dy, View content) {
        if (dy > mTouchSlop && canPullDown(content)) {
            mState = RefreshState.PullDownToRefresh;
        } else if (dy < -mTouchSlop && canPullUp(content)) {
            mState = RefreshState.PullToUpLoad;
        }
        return mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullToUpLoad;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || mState != RefreshState.None) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - mDownY, content);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // nothing below took the touch: follow it in case it becomes a pull
            mDownY = event.getY();
            return mState == RefreshState.None;
        }
        if (mState == RefreshState.None && !startPull(event.getY() - mDownY, content)) {
            return true;
        }
        if (mState != RefreshState.PullDownToRefresh && mState != RefreshState.PullToUpLoad) {
            return super.onTouchEvent(event);
        }
        // the content follows the finger at half its speed
        float offset = (event.getY() - mDownY) / 2;
        offset = mState == RefreshState.PullDownToRefresh ? Math.max(0, offset) : Math.min(0, offset);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(offset) < mTriggerDistance || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    mState = RefreshState.None;
                    content.animate().translationY(0).setDuration(200);
                } else if (mState == RefreshState.PullDownToRefresh) {
                    mState = RefreshState.Refreshing;
                    content.animate().translationY(mTriggerDistance).setDuration(200);
                    mRefreshListener.onRefresh(this);
                } else {
                    mState = RefreshState.Loading;
                    content.animate().translationY(-mTriggerDistance).setDuration(200);
                    mLoadmoreListener.onLoadmore(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
