// Stand-in for the UltraPTR load-more fork's PtrFrameLayout: pull the content down to refresh or up to load more.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a header, one content view and a footer, shifts them by a pull offset that follows the
 * finger at half speed, and on release past the header or footer height (60 dp when unmeasured)
 * calls the handler's refresh or load-more. Each offset change is applied at once through a new
 * layout, so the content jumps back to rest with no scroll animation, unlike UltraPTR, which
 * scrolls it back smoothly.
 */
public class PtrFrameLayout extends ViewGroup {

    /** Which pulls are allowed: down to refresh, up to load more. */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private Mode mMode = Mode.REFRESH;
    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private View mFooterView;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mPinContent;
    /** How far the content is pulled: above 0 down, below 0 up. */
    private int mOffset;
    private int mDirection;
    private float mDownY;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are ignored, so a header or content named by XML attribute, as UltraPTR
     * allows, is not picked up here; a header or footer comes only from the setters.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    /** Pinned: the content stays put and only the header or footer moves in. */
    public void setPinContent(boolean pinContent) {
        mPinContent = pinContent;
    }

    /** The refresh or load started by a pull is done: everything goes back to rest. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        reset();
    }

    private void reset() {
        setOffset(0, false);
        mStatus = PTR_STATUS_INIT;
        mDirection = 0;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIReset(this);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private int offsetToRefresh() {
        View view = mDirection > 0 ? mHeaderView : mFooterView;
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int offset, boolean underTouch) {
        mOffset = offset;
        mIndicator.setCurrentPos(Math.abs(offset));
        mIndicator.setOffsetToRefresh(offsetToRefresh());
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        }
        requestLayout();
    }

    /** Starts a pull when the finger moved past the slop in a direction the mode and handler allow. */
    private boolean startPull(float dy) {
        View content = getContent();
        if (mStatus != PTR_STATUS_INIT || content == null || mPtrHandler == null) {
            return false;
        }
        if (dy > mTouchSlop && (mMode == Mode.REFRESH || mMode == Mode.BOTH)
                && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
            mDirection = 1;
        } else if (dy < -mTouchSlop && (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH)
                && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content, mFooterView)) {
            mDirection = -1;
        } else {
            return false;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // nothing below took the touch: follow it in case it becomes a pull
            mDownY = event.getY();
            return mStatus == PTR_STATUS_INIT;
        }
        if (mStatus == PTR_STATUS_INIT && !startPull(event.getY() - mDownY)) {
            return true;
        }
        if (mStatus != PTR_STATUS_PREPARE) {
            return super.onTouchEvent(event);
        }
        // the content follows the finger at half its speed
        int offset = (int) ((event.getY() - mDownY) / 2);
        offset = mDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(offset, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int needed = offsetToRefresh();
                if (Math.abs(offset) < needed || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    reset();
                    break;
                }
                mStatus = PTR_STATUS_LOADING;
                setOffset(mDirection * needed, false);
                for (PtrUIHandler handler : mUIHandlers) {
                    handler.onUIRefreshBegin(this);
                }
                if (mDirection > 0) {
                    mPtrHandler.onRefreshBegin(this);
                } else {
                    ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    child == mHeaderView || child == mFooterView
                            ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContent();
        if (content != null) {
            int top = mPinContent ? 0 : mOffset;
            content.layout(0, top, width, top + content.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int bottom = Math.max(mOffset, 0);
            mHeaderView.layout(0, bottom - mHeaderView.getMeasuredHeight(), width, bottom);
        }
        if (mFooterView != null) {
            int top = height + Math.min(mOffset, 0);
            mFooterView.layout(0, top, width, top + mFooterView.getMeasuredHeight());
        }
    }
}
