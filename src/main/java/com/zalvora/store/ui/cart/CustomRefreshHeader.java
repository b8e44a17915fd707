/*
 * Supplies SmartRefreshLayout with a pull-to-refresh header whose view shows the caption
 * "购物车加载中..." ("cart loading"). Apart from the view, the style, the drag flag and the finish
 * delay, all of its callbacks are empty, so the header does not react to pulling, state changes or
 * animation.
 */
package com.zalvora.store.ui.cart;

import android.content.Context;
import android.view.View;

import com.zalvora.store.common.ShopHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader implements RefreshHeader {

    Context context;

    public CustomRefreshHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        // The view comes from ShopHelper.headerView, and this class keeps no reference to it.
        return ShopHelper.headerView(context, "购物车加载中...");
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content while the content slides down over
        // it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... ints) {

    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int i, int i1) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int i1, int bottomHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int i, int i1) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The layout waits this many milliseconds before closing the header after a refresh
        // finishes, so 0 closes it at once.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Because this returns false, the empty onHorizontalDrag callback is not expected to do
        // anything.
        return false;
    }

    @Override
    public void onHorizontalDrag(float v, int offset, int v2) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout refeshLayout, int headerHeight, int extendHeight) {

    }
}
