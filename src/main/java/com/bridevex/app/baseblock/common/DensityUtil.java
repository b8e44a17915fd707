/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
 */
package com.bridevex.app.baseblock.common;

import android.content.Context;

/**
 * dp 转 px
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
