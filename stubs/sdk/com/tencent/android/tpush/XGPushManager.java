// Stand-in for the XG push SDK: there is no push service here, so registration fails and nothing is recorded. A
// notification click is what the host hands in: the activity started with the extra EXTRA_CUSTOM_CONTENT.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    public static final String EXTRA_CUSTOM_CONTENT = "tpush.custom_content";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onFail(null, -1, "no push service");
    }

    /** The click that started the activity, once; null when it was not started by a notification click. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        String content = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(content);
    }

    public static void onActivityStoped(Activity activity) {
    }
}
