/*
 * Runs a GET on HttpHelper's shared client without blocking and hands the outcome to a
 * ResultCallback on the main thread. OkHttp calls back on its own worker thread, and both failure
 * and success are posted to the main looper through one shared Handler. Any HTTP status, not only
 * success, reaches onResponse as body text.
 */
package com.zalvora.store.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvora.store.http.HttpHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Asynchronous GET that hands the raw body to the callback on the main thread.
 */
public class OkHttpUtil {

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getAsyn(Context context, String url, final ResultCallback<String> callback) {
        // The calling context becomes the request's tag.
        final Request request = new Request.Builder().url(url).tag(context).build();
        HttpHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                handler.post(new Runnable() {
                    public void run() {
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the whole body from the network, so it runs here on the worker
                // thread; only the finished text is posted.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}
