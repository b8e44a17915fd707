/*
 * Runs HttpHelper calls on a cached thread pool and hands the results back to the Android main
 * thread through a Handler. The string request methods wrap their call in a Work. request turns
 * the Response, or an IOException, into a ResponseData before posting it to the Callback.
 * getBitmap decodes an image and calls one of the two IDone methods on the main thread. download
 * differs: its HttpHelper.Call methods run on the worker thread.
 */
package com.zalvora.store.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zalvora.store.common.MainApplication;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Generation B's requests: each runs on a worker thread and its callback runs on the main thread.
 */
public class RemoteDataHandler {

    /**
     * Called on the main thread with the parsed reply, including after a network failure.
     */
    public interface Callback {
        void dataLoaded(ResponseData data);
    }

    /**
     * done(Bitmap) receives a decoded image; done() means no image was obtained, whatever the
     * reason.
     */
    public interface IDone {
        void done(Bitmap bitmap);

        void done();
    }

    /**
     * One blocking call that yields a Response; request runs it on a worker thread.
     */
    private interface Work {
        Response run() throws IOException;
    }

    /**
     * Creates threads on demand and reuses idle ones, so concurrent requests do not queue behind
     * each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread, whatever
     * thread posts it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void asyncDataStringGet(final String url, Callback callback) {
        request(new Work() {
            public Response run() throws IOException {
                return HttpHelper.get(url);
            }
        }, callback);
    }

    public static void asyncPostDataString(final String url, final Map<String, String> params, Callback callback) {
        request(new Work() {
            public Response run() throws IOException {
                return HttpHelper.post(url, params);
            }
        }, callback);
    }

    /** A POST of a logged-in user: the key of app goes along when the parameters lack one. */
    public static void asyncLoginPostDataString(String url, HashMap<String, String> params, MainApplication app, Callback callback) {
        // Copies the parameters so that adding the key never changes the caller's map; null
        // becomes an empty map.
        HashMap<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // A key already in params wins, and a missing or empty login key adds nothing. Example:
        // params {id=5} with login key k1 posts {id=5, key=k1}.
        if (!all.containsKey("key") && app != null && app.getLoginKey() != null && !app.getLoginKey().isEmpty()) {
            all.put("key", app.getLoginKey());
        }
        asyncPostDataString(url, all, callback);
    }

    public static void asyncMultipartPostString(final String url, final HashMap<String, String> params, final HashMap<String, File> files, Callback callback) {
        request(new Work() {
            public Response run() throws IOException {
                return HttpHelper.multipart(url, params, files);
            }
        }, callback);
    }

    /**
     * Unlike the other methods, this one runs the Call callbacks on the worker thread, so any UI
     * work they trigger must be posted to the main thread by the caller.
     */
    public static void download(final String url, final File file, final HttpHelper.Call call) {
        executor.execute(new Runnable() {
            public void run() {
                HttpHelper.download(url, file, call);
            }
        });
    }

    public static void getBitmap(final String url, final IDone done) {
        executor.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    Response response = HttpHelper.get(url);
                    try {
                        if (response.isSuccessful()) {
                            // Decoding is tried only for a 2xx reply. BitmapFactory returns null
                            // for data it cannot decode, and that leads to done().
                            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        }
                    } finally {
                        // Closes the body whether or not decoding ran or succeeded.
                        response.body().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final variable so the main-thread Runnable can capture it.
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            done.done(result);
                        } else {
                            done.done();
                        }
                    }
                });
            }
        });
    }

    private static void request(final Work work, final Callback callback) {
        executor.execute(new Runnable() {
            public void run() {
                ResponseData data;
                try {
                    Response response = work.run();
                    // string() reads the whole body and closes it. parse takes the code from the
                    // JSON when present, and otherwise the HTTP status.
                    data = ResponseData.parse(response.code(), response.body().string());
                } catch (IOException e) {
                    // A network failure yields code 0 and a fixed JSON error body, with an empty
                    // message and no parsed object, so callbacks still receive a ResponseData.
                    data = new ResponseData(0, "{\"error\":\"网络连接失败，请稍后重试\"}", "", null, false);
                }
                final ResponseData result = data;
                handler.post(new Runnable() {
                    public void run() {
                        // A null callback makes the request fire-and-forget: the reply is read and
                        // then discarded.
                        if (callback != null) {
                            callback.dataLoaded(result);
                        }
                    }
                });
            }
        });
    }
}
