// Stand-in for Umeng's old social SDK listeners, with the members under the (shrunk) names the code calls.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {
    /** Share result. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    /** Sign-in result: a = onStart, onComplete, onError; b = onCancel. */
    public interface UMAuthListener {
        void a(SHARE_MEDIA platform);

        void a(Bundle values, SHARE_MEDIA platform);

        void a(SocializeException e, SHARE_MEDIA platform);

        void b(SHARE_MEDIA platform);
    }

    /** User-info result: a() = onStart, a(status, info) = onComplete. */
    public interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> info);
    }

    /** Result of a call on the social service: a() = onStart, a(status, entity) = onComplete. */
    public interface SocializeClientListener {
        void a();

        void a(int status, SocializeEntity entity);
    }
}
