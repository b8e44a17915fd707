/*
 * A frame with a ViewPager filling it and a text indicator pinned to the bottom centre. setImages
 * installs a fresh adapter over the current list and jumps to the requested page. From then on,
 * the page-change listener keeps the indicator text in step with whatever page the user swipes to.
 */
package com.zalvora.store.circlelibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.common.ShopHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Images shown one at a time, swiped through, with "position/count" at the bottom.
 */
public class ImageCycleView extends FrameLayout {
    private final ViewPager pager;
    private final TextView indicator;
    private List<String> images = new ArrayList<>();

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Each swipe that settles on a page rewrites the indicator, so it always matches the shown
        // page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    /** Shows the images, the one at index first. */
    public void setImages(List<String> images, int index) {
        // A null list becomes an empty one, so the adapter and the indicator never touch null.
        this.images = images == null ? new ArrayList<String>() : images;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the view's field rather than a captured copy, so it uses
                // whichever list setImages stored last.
                return ImageCycleView.this.images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ShopHelper.loadImage(getContext(), image, ImageCycleView.this.images.get(position));
                container.addView(image);
                // The ImageView itself is returned as the page key, which is why isViewFromObject
                // compares by identity and destroyItem can remove it directly.
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clamps the start page into range. With 3 images and index 5, min(5, 2) gives 2. With no
        // images, min(index, -1) gives -1, and max(0, -1) gives 0.
        int current = Math.max(0, Math.min(index, this.images.size() - 1));
        // The false argument jumps without a scroll animation, so the first image appears at once.
        pager.setCurrentItem(current, false);
        showIndex(current);
    }

    private void showIndex(int position) {
        // Shows the position as 1-based, so page 0 of 4 reads "1/4". An empty list shows no text.
        indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
