package com.bridevex.app.baseblock.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * 旧名字，同 IntentUtils
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        IntentUtils.startActivity(activity, cls, extras);
    }

    public static void returnToActivity(Activity activity, Class<?> cls, Bundle extras) {
        IntentUtils.startAndFinish(activity, cls, extras);
    }
}
