// Stand-in for the LeCloud skin SDK's ScreenUtils: the screen width in pixels.
package com.letv.skin.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
