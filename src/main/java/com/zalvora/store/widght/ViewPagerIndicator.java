/*
 * Row of dot images reflecting a ViewPager's current page. setPointCount and bindViewPager rebuild
 * the dots, one ImageView per point, with a left margin on every dot but the first. select paints
 * every dot with the unchecked drawable and the chosen one with the checked drawable. Dot size and
 * spacing come from setIndexMargin and the drawables from setIndexBitmap or setIndexBitMap, and
 * all of them act on the shared imageViews list.
 */
package com.zalvora.store.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
    private int pointCount;
    // 点间边距
    private int IndexMargin = 10;
    // 点宽度
    private int IndexWidth = 10;
    // 点高度
    private int IndexHeight = 10;
    private List<ImageView> imageViews;
    // 未选中时的drawable
    private Drawable unCheckRes;
    // 选中时的drawable
    private Drawable checkRes;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPointCount() {
        return this.pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        this.setIndexSize();
        // Selecting the first dot paints anything only if dots exist, which needs a count of 2 to
        // 10 on this or an earlier call.
        if (pointCount > 0) {
            this.select(0);
        }

    }

    public void bindViewPager(ViewPager viewPager) {
        // Rebuilds the dots as new ImageViews without drawables; they get drawables only when
        // onPageSelected calls select or select is called directly.
        this.setIndexSize();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ViewPagerIndicator.this.select(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setIndexSize() {
        // Counts outside 2..10 skip the rebuild entirely, leaving whatever dots were there before,
        // or none.
        if (this.pointCount >= 2 && this.pointCount <= 10) {
            this.imageViews = new ArrayList<>();
            this.removeAllViews();

            for (int i = 0; i < this.pointCount; ++i) {
                // The -2 wrap-content values are replaced by the fixed width and height just
                // below.
                LayoutParams layoutParams = new LayoutParams(-2, -2);
                layoutParams.width = this.IndexWidth;
                layoutParams.height = this.IndexHeight;
                if (i > 0) {
                    layoutParams.setMargins(this.IndexMargin, 0, 0, 0);
                }

                ImageView imageView = new ImageView(this.getContext());
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.imageViews.add(imageView);
                this.addView(imageView);
            }

        }
    }

    public void setIndexMargin(int width, int height, int margin) {
        // The arguments are in dp and converted to pixels; existing dots are resized here, and
        // dots built later take the new values from the fields.
        this.IndexMargin =  DisplayUtil.dip2px(getContext(), margin);
        this.IndexHeight =  DisplayUtil.dip2px(getContext(), height);
        this.IndexWidth =  DisplayUtil.dip2px(getContext(), width);
        if (this.imageViews == null) {
            return;
        }

        for (int i = 0; i < this.imageViews.size(); ++i) {
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            layoutParams.width = this.IndexWidth;
            layoutParams.height = this.IndexHeight;
            ImageView imageView = this.imageViews.get(i);
            if (i > 0) {
                layoutParams.setMargins(this.IndexMargin, 0, 0, 0);
            }

            imageView.setLayoutParams(layoutParams);
            // Resized dots switch to FIT_XY and stretch the drawable to the dot, while freshly
            // built dots use FIT_CENTER.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

    public void select(int index) {
        if (this.imageViews != null && this.imageViews.size() != 0) {
            this.changeTextColorToDefault();
            // Wraps the index by the dot count: page 7 with 5 dots selects dot 2.
            index %= this.imageViews.size();
            if (this.checkRes == null) {
                // Only warns; the null drawable is still set, which leaves the selected dot blank.
                Log.w("LoopImg", "没有找到可用res资源，资源id为0，请检查是否调用setIndexBitmap方法，或者此方法在setLoopUrls之后调用(这会出现显示问题)");
            }

            this.imageViews.get(index).setImageDrawable(this.checkRes);
        }
    }

    private void changeTextColorToDefault() {
        for (int i = 0; i < this.imageViews.size(); ++i) {
            ((ImageView) this.imageViews.get(i)).setImageDrawable(this.unCheckRes);
        }

    }

    public void setIndexBitMap(Drawable checkDrables, Drawable defaultRes) {
        this.checkRes = checkDrables;
        this.unCheckRes = defaultRes;
        // Every dot is reset to the unchecked drawable, so the current selection is not shown
        // until select runs again.
        if (this.imageViews != null && this.imageViews.size() != 0) {
            for (int i = 0; i < this.imageViews.size(); ++i) {
                ((ImageView) this.imageViews.get(i)).setImageDrawable(defaultRes);
            }

        }
    }

    public void setIndexBitmap(int checkResId, int defaultResId) {
        this.checkRes = ContextCompat.getDrawable(this.getContext(), checkResId);
        this.unCheckRes = ContextCompat.getDrawable(this.getContext(), defaultResId);
        if (this.imageViews != null && this.imageViews.size() != 0) {
            for (int i = 0; i < this.imageViews.size(); ++i) {
                ((ImageView) this.imageViews.get(i)).setImageDrawable(this.unCheckRes);
            }

        }
    }
}
