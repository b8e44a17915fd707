/*
 * Converts dp to pixels. All three names route to the same library call, so they always give the
 * same result.
 */
package com.zalvora.store.common;

import android.content.Context;

/**
 * dp 转 px（三个名字，同一换算）
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return com.bridevex.app.baseblock.common.DensityUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
