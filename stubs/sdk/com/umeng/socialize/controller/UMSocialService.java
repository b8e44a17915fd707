// Stand-in for Umeng's old social SDK UMSocialService: no sign-in happens here.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
    /** The status a result carries here: the user did not sign in, so there is no data. */
    public static final int CANCELLED = -1;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Sign-in: answers "cancelled". */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform);
            }
        });
    }

    /** User info: nobody signed in, so no info. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CANCELLED, null);
            }
        });
    }

    /** Log in to the social service with the platform's account: nobody signed in, so nothing to do. */
    public void login(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CANCELLED, null);
            }
        });
    }

    /** The text to share (setShareContent): no platform here to hand it to. */
    public void setShareContent(String content) {
    }

    /** Share panel (openShare): started, then cancelled, as no platform app is here. */
    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, CANCELLED, new com.umeng.socialize.bean.SocializeEntity());
            }
        });
    }
}
