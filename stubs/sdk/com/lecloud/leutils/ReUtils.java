// Stand-in for the LeCloud player SDK: looks resources up by name.
package com.lecloud.leutils;

import android.content.Context;

public class ReUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
