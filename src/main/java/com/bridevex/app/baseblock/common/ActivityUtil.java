package com.bridevex.app.baseblock.common;

import android.app.Activity;
import android.content.Intent;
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
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Without SINGLE_TOP the open instance is finished and created again, so it reads these
        // extras in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
