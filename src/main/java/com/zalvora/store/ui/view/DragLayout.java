/*
 * Stacks two children so the first fills the view and the second waits just below it, and lets the
 * user drag between them like pages. onLayout records the first child's height and pushes the
 * second down by it. ViewDragHelper moves the dragged child, and offsetChildren keeps the other
 * one touching it. On release, settleView picks a rest position from fling speed or drag distance,
 * notifies the PageListener, and computeScroll drives the slide frame by frame.
 */
package com.zalvora.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridevex.app.baseblock.logger.Logger;

@SuppressLint("NewApi")
public class DragLayout extends ViewGroup {

	/**
	 * A sensitivity of 10f shrinks the helper's touch slop, so a drag starts after less movement.
	 */
	private final ViewDragHelper dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
	private GestureDetectorCompat gestureDetector;
	private static final int POSITION_THRESHOLD = 100;
	private static final int VELOCITY_THRESHOLD = 100;

	public interface PageListener {
		void onExpand();

		void onCollapse();
	}

	/** They do all the sliding about **/
	private View topView;
	private View bottomView;

	private int topHeight;
	/**
	 * Top of the first child when the gesture began: 0 while it is fully shown, -topHeight once it
	 * has been pushed off.
	 */
	private int touchDownTop;
	private PageListener nextPageListener;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public DragLayout(Context context, AttributeSet attr, int styles) {
		super(context, attr, styles);
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
		gestureDetector = new GestureDetectorCompat(context, new ScrollDirectionListener());
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onFinishInflate() {
		topView = getChildAt(0);
		bottomView = getChildAt(1);
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(DragLayout.this);
		}
	}

	// draggingViewId: 1 = top view moved, 2 = bottom view moved
	private void offsetChildren(int draggingViewId, int top) {

		if (draggingViewId == 1) {
			// Sets the second child's top to topView.getTop() + topHeight. With topHeight 800, the
			// first child at -50 and the second still at 800, the offset is -50 and the second
			// child moves to 750.
			int bottomOffset = topHeight + topView.getTop() - bottomView.getTop();
			bottomView.offsetTopAndBottom(bottomOffset);
		} else if (draggingViewId == 2) {
			// Mirror case: moves the first child so its bottom edge meets the second child's top.
			int topOffset = bottomView.getTop() - topHeight - topView.getTop();
			topView.offsetTopAndBottom(topOffset);
		}
		invalidate();
	}

	private void settleView(View releasedView, float yvel) {

		int finalTop = 0;
		if (releasedView == topView) {
			// The first child leaves for -topHeight after an upward fling faster than 100 px/s, or
			// after a drag that began with it at 0 pulls it more than 100 px up. Otherwise
			// finalTop stays 0 and it springs back.
			if (yvel < -VELOCITY_THRESHOLD || (touchDownTop == 0 && topView.getTop() < -POSITION_THRESHOLD)) {
				finalTop = -topHeight;
				if (nextPageListener != null) {
					nextPageListener.onCollapse();
				}
			}
		} else {
			// The second child goes back to topHeight after a downward fling, or after a drag that
			// began at -topHeight moves it more than 100 px down. Otherwise it slides to 0.
			if (yvel > VELOCITY_THRESHOLD || (touchDownTop == -topHeight && releasedView.getTop() > POSITION_THRESHOLD)) {
				finalTop = topHeight;
				if (nextPageListener != null) {
					nextPageListener.onExpand();
				}
			}

		}

		if (dragHelper.smoothSlideViewTo(releasedView, 0, finalTop)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Slides the second child back to its starting place below the first, and tells the listener
	 * at once, before the slide ends.
	 */
	public void showNextPage() {
		if (dragHelper.smoothSlideViewTo(bottomView, 0, topHeight)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		if (nextPageListener != null) {
			nextPageListener.onExpand();
		}
	}

	class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	// 在子View上操作 也会被拦截
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the first child is partly off screen, no new drag is intercepted.
		if (topView.getBottom() > 0 && topView.getTop() < 0) {
			return false;
		}

		final boolean isScrollDirectionUp = gestureDetector.onTouchEvent(ev);

		boolean interceptForDrag = false;
		try {
			interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.error(e.toString(), new Object[0]);
		} catch (ArrayIndexOutOfBoundsException e1) {
			Logger.error(e1.toString(), new Object[0]);
		}
		// The helper has to see the DOWN event to track the pointer, and touchDownTop has to be
		// taken here because settleView compares against it on release.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragHelper.processTouchEvent(ev);
			touchDownTop = topView.getTop();
		}
		// Intercepts only after the helper detects a drag past its slop and the detector reports
		// more vertical than horizontal scroll.
		return interceptForDrag && isScrollDirectionUp;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			dragHelper.processTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.error(e.toString(), new Object[0]);
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// When the first child's top is 0, both children get full size and the second is pushed
		// down by the first's height. Otherwise the current drag offsets are kept.
		if (topView != null && topView.getTop() == 0) {
			topView.layout(l, 0, r, b - t);
			bottomView.layout(l, 0, r, b - t);
			topHeight = topView.getMeasuredHeight();
			bottomView.offsetTopAndBottom(topHeight);
		} else {
			topView.layout(l, topView.getTop(), r, topView.getBottom());
			bottomView.layout(l, bottomView.getTop(), r, bottomView.getBottom());
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each spec's own size is passed in as the desired size, so measureDimension returns that
		// spec size in every mode.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = measureDimension(widthSize, widthMeasureSpec, 0);
		int height = measureDimension(heightSize, heightMeasureSpec, 0);

		setMeasuredDimension(width, height);
	}

	public static int measureDimension(int desiredSize, int measureSpec, int childState) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = desiredSize;
			break;
		case MeasureSpec.AT_MOST:
			result = desiredSize;
			if (specSize < desiredSize) {
				result = specSize | MEASURED_STATE_TOO_SMALL;
			}
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result | (childState & MEASURED_STATE_MASK);
	}

	public void setNextPageListener(PageListener listener) {
		nextPageListener = listener;
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int draggingViewId) {
			return true;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// Any positive range marks children as vertically draggable for the helper; the real
			// limits come from clampViewPositionVertical.
			return 1;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			settleView(releasedChild, yvel);
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if (child == topView) {
				if (top > 0) {
					top = 0;
				}
			} else if (child == bottomView) {
				if (top < 0) {
					top = 0;
				}
			}
			// Moves only a third of the requested distance, rounded toward zero: from 0, a request
			// for -30 becomes -10.
			return child.getTop() + (top - child.getTop()) / 3;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			int flag = (changedView == bottomView) ? 2 : 1;
			offsetChildren(flag, top);
		}

	}
}
