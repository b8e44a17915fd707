/*
 * Lays children out left to right and starts a new row when the next child would overflow the
 * width inside the padding. onMeasure measures each child and groups the children into Row
 * objects. onLayout then places the first maxRows rows, spreads leftover width over every row but
 * the last when stretching is on, and centres each child vertically in its row. Rows are rebuilt
 * on every measure, so onLayout depends on a measure pass having run first.
 */
package com.zalvora.store.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalvora.store.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private int horizontalGap;
    private int verticalGap;
    private List<Row> rows = new ArrayList<>();
    private boolean stretchRows = true;
    private int maxRows = 100;

    /**
     * Neither setter asks for a new layout; the values apply on the next measure pass.
     */
    public void setMaxRow(int row) {
        this.maxRows = row;
    }

    public void setmVerticalChildGap(int mVerticalChildGap) {
        this.verticalGap = mVerticalChildGap;
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int styles) {
        super(context, attrs, styles);
        initDefaults(context);
        readAttributes(context, attrs);
    }

    private void initDefaults(Context context) {
        horizontalGap = dpToPx(context, 10);
        verticalGap = dpToPx(context, 10);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        final int count = ta.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int attr = ta.getIndex(i);
            readAttribute(attr, ta);

        }
        ta.recycle();
    }

    /**
     * attr is an index into R.styleable.FlowLayout, so 0, 1 and 2 are positions in that array,
     * read as horizontal gap, vertical gap and stretch flag.
     */
    private void readAttribute(int attr, TypedArray ta) {

        if (attr == 0) {
            horizontalGap = ta.getDimensionPixelOffset(attr, horizontalGap);
        } else if (attr == 1) {
            verticalGap = ta.getDimensionPixelOffset(attr, verticalGap);
        } else if (attr == 2) {
            stretchRows = ta.getBoolean(attr, stretchRows);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        rows.clear();

        Row row = new Row(width);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);

            // Children are measured with this view's own specs, with no padding taken off.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            if (!row.addChild(child)) {
                rows.add(row);
                row = new Row(width);
                row.addChild(child);
            }
        }

        // Adds the last open row; with no children, this is one empty row of height 0.
        if (!rows.contains(row))
            rows.add(row);

        int rowcount = rows.size();
        int desiredheight = 0;

        for (int i = 0; i < rowcount && i < maxRows; i++) {
            desiredheight += rows.get(i).rowHeight;

            if (i != rowcount - 1)
                desiredheight += verticalGap;
        }
        // The loop adds a gap after every shown row except the overall last, so when rows are cut
        // off the extra gap is taken back off. Three 40 px rows with gap 10 and maxRows 2 give 50
        // + 50 - 10 = 90.
        int bias = 0;
        if (rowcount > maxRows) {
            bias = verticalGap;
        }
        // Width is always the spec size; height follows the content unless the mode is EXACTLY.
        setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height : (desiredheight + getPaddingTop() + getPaddingBottom() - bias));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int rowCount = rows.size();
        int top = getPaddingTop();
        for (int i = 0; i < rowCount && i < maxRows; i++) {
            Row row = rows.get(i);
            if (stretchRows && i != rowCount - 1) {
                row.layoutChildren(true, top);
            } else {
                row.layoutChildren(false, top);
            }
            top += row.rowHeight + verticalGap;
        }
    }

    private class Row {

        private List<View> children = new ArrayList<>();
        private int availableWidth;
        private int rowWidth;
        private int rowHeight;
        /**
         * Width the row would have with the child being tested. exceedsWidth sets it and addChild
         * commits it, so exceedsWidth must run first.
         */
        private int candidateWidth;

        public Row(int measuredWidth) {
            availableWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        }

        public boolean addChild(View child) {
            int childWidthMeasurement = child.getMeasuredWidth();

            if (exceedsWidth(childWidthMeasurement)) {
                return false;
            }

            children.add(child);

            rowWidth = candidateWidth;

            final int height = child.getMeasuredHeight();
            rowHeight = (rowHeight < height) ? height : rowHeight;

            return true;
        }

        private boolean exceedsWidth(int childWidthMeasurement) {

            if (children.size() == 0) {
                candidateWidth = rowWidth + childWidthMeasurement;

            } else {
                candidateWidth = rowWidth + horizontalGap + childWidthMeasurement;
            }

            return candidateWidth > availableWidth;
        }

        public void layoutChildren(boolean stretchRows, int topOffset) {
            if (children.size() == 0)
                return;

            int left = getPaddingLeft();
            final int count = children.size();

            // Leftover width is split with integer division: available 300, row 250 and three
            // children give 16 px extra each, leaving 2 px unused.
            int widthExtra = (availableWidth - rowWidth) / count;

            for (int i = 0; i < count; i++) {
                View child = children.get(i);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (stretchRows) {
                    childWidth += widthExtra;

                    if (widthExtra > 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    }
                }

                // Centres with rounding: in a 40 px row, a 25 px child gets 7.5 + 0.5, truncated
                // to 8.
                int topVerticalSpace = (int) ((rowHeight - childHeight) / 2d + 0.5d);
                int top = topOffset + topVerticalSpace;

                child.layout(left, top, left + childWidth, top + childHeight);

                left += childWidth + horizontalGap;
            }
        }
    }

    /**
     * The result is truncated toward zero.
     */
    public static int dpToPx(Context context, float dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
