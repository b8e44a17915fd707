// Stand-in for SwipeMenuListView: a ListView whose rows slide left to reveal a menu of buttons.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu afterwards. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mDownScroll;
    private Row mTouchRow;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = getChildAt(position - getFirstVisiblePosition());
            mTouchRow = child instanceof Row ? (Row) child : null;
            mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            closeOthers();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            mSwiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return mTouchRow != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void closeOthers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Row && child != mTouchRow) {
                child.scrollTo(0, 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            mSwiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        int menuWidth = mTouchRow.menu.getWidth();
        int scroll = Math.max(0, Math.min(menuWidth, mDownScroll + (int) (mDownX - ev.getX())));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row follows the finger and, on release, jumps open or shut at once; the real
                // library animates the slide with a scroller.
                mTouchRow.scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // past half the menu it stays open, otherwise it closes
                mTouchRow.scrollTo(scroll > menuWidth / 2 ? menuWidth : 0, 0);
                mSwiping = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** One row: the adapter's view, with the menu laid out just beyond its right edge. */
    private static class Row extends ViewGroup {

        final LinearLayout menu;
        View content;

        Row(Context context) {
            super(context);
            menu = new LinearLayout(context);
            addView(menu);
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /** Wraps the caller's adapter so that each row carries its swipe menu. */
    private class RowAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        RowAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.scrollTo(0, 0);
            row.setContent(mAdapter.getView(position, row.content, parent));
            // The creator runs on every getView here and the menu is rebuilt each time, while the
            // real adapter builds a row's menu only when it creates the row and keeps it on
            // recycling.
            row.menu.removeAllViews();
            final SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(parent.getContext());
                button.setBackground(item.background);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                final Row target = row;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            target.scrollTo(0, 0);
                        }
                    }
                });
                row.menu.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
