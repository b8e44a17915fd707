/*
 * Does the same dp-to-pixel conversion as DPUtils by passing the call straight to it.
 */
package com.zalvora.store.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return DPUtils.dip2px(context, dp);
    }
}
