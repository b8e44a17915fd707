/*
 * Lays out children in a row with the first stretched to the full width, so a second child sits
 * past the right edge. The row reveals that child by scrolling its content left. Each gesture is
 * judged once, after the finger moves past the touch slop: the larger of the x and y distances
 * decides, and the listener is told the result. Only a horizontal gesture is taken from the
 * children; it then drags scrollX between 0 and the second child's width and, on release, snaps
 * open or closed at the half-way point. onInterceptTouchEvent, onTouchEvent and judge share the
 * down position, start scroll and judgement, which are reset on each ACTION_DOWN.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A horizontal row whose first child fills the width and whose second child (its menu) is shown by
 * swiping the row to the left.
 */
public class SwipeLinearLayout extends LinearLayout {

    public interface OnSwipeListener {
        /** Called when a touch is judged: isLocked true when it is a horizontal swipe of this row. */
        void onDirectionJudged(SwipeLinearLayout current, boolean isLocked);
    }

    private OnSwipeListener onSwipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The scroll at touch down, so dragging an already open row continues from where it was.
     */
    private int downScroll;
    private boolean judged;
    private boolean horizontal;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures with the declared widths. Child 0's width is then set to the
        // spec size and measured again, so it fills the row. The change stays in that child's
        // layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int menuWidth() {
        // The second child's measured width, or 0 with fewer than two children, which leaves the
        // drag no room.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** 0 shows the menu, 1 hides it. */
    public void scrollAuto(int direction) {
        // Jumps without animation, and any value other than 0 hides the menu.
        scrollTo(direction == 0 ? menuWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScroll = getScrollX();
                judged = false;
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                judge(event);
                // Returning true takes the rest of the gesture from the children once it is judged
                // horizontal. A vertical or not yet judged move stays with them.
                return horizontal;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                judge(event);
                if (horizontal) {
                    // Moving the finger left raises scrollX: down at x 300 with scroll 0 and now
                    // at 220 gives 80, which is then clamped to 0..menu width.
                    int x = (int) (downScroll + downX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                    // Asks the ancestors, such as a scrolling list, to stop intercepting while the
                    // row is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (horizontal) {
                    // The half-way rule: with a 160 px menu, a scroll of 81 opens it and a scroll
                    // of 80 closes it.
                    scrollAuto(getScrollX() > menuWidth() / 2 ? 0 : 1);
                }
                return true;
            default:
                // Every event is consumed, including an ACTION_DOWN no child took, so the later
                // moves of that gesture are delivered here.
                return true;
        }
    }

    private void judge(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        // Judged once per gesture. A tie, where dx equals dy, counts as vertical.
        if (!judged && (dx > touchSlop || dy > touchSlop)) {
            judged = true;
            horizontal = dx > dy;
            if (onSwipeListener != null) {
                onSwipeListener.onDirectionJudged(this, horizontal);
            }
        }
    }
}
