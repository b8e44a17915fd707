/*
 * Adds a view at the top of the window's decor view at the status bar's height, so a colour or
 * drawable can show behind a transparent status bar; it stays hidden until enabled.
 */
package com.bridevex.app.baseblock.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在状态栏位置放一块着色的 View
 */
public class StatusBarTint {

    private final View tintView;

    public StatusBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height is the platform's status_bar_height dimension; if the lookup finds nothing,
        // the view is zero high and shows nothing.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decor.addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int resId) {
        tintView.setBackgroundResource(resId);
    }

    public void setStatusBarAlpha(float alpha) {
        tintView.setAlpha(alpha);
    }
}
