// Stand-in for Umeng Share 6.0's UMShareAPI: no platform sign-in here, every request answers "cancelled".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action passed back with a result: the sign-in itself, or the user-info request after it. */
    public static final int ACTION_AUTH = 0, ACTION_INFO = 1;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, ACTION_AUTH, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, ACTION_INFO, listener);
    }

    /** No platform app is started, so no result ever comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void cancel(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, action);
            }
        });
    }
}
