/*
 * Sends each request as an asynchronous form-encoded POST through one shared OkHttp client and
 * reports back on the main thread. execute folds the RequestConfig flags, calls onStart when
 * loading is enabled, copies the parameters into the form, adds the User-Agent and stored token
 * headers, and enqueues the call. The response body becomes a String, a JSONObject or a Gson
 * object according to the requested type, and any error takes the fail path. One of onSuccess or
 * onFailure runs per call, and onFinish follows it.
 */
package com.bridevex.app.baseblock.network;

import android.os.Handler;
import android.os.Looper;

import com.bridevex.app.baseblock.hawk.Hawk;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求：参数以表单 POST 发送，请求头带 User-Agent 和已保存的 token（Hawk 键 "token"）。
 * 结果按 type 用 Gson 解析（String.class 为原文，null 或 rawJson 为 JSONObject），回调在主线程。
 * HTTP 错误、网络失败和无法解析的结果进入 onFailure；接口的错误码随结果进入 onSuccess。
 */
public class NetworkConfig {

    /**
     * Public and writable; userAgent is sent only when non-empty.
     */
    public static String versionName = "";
    public static String userAgent = "";

    /**
     * One client for all requests, so every call shares the timeouts set below.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    static {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static void request(String url, RequestParams params, RequestConfig config, Type type) {
        execute(url, params, config, type);
    }

    public static void execute(String url, RequestParams params, final RequestConfig config, final Type type) {
        // Bound to the main looper so the callbacks after onStart run on the UI thread, even
        // though OkHttp calls back on its own threads.
        final Handler handler = new Handler(Looper.getMainLooper());
        // settle must run before the flags are read, both here and in the callbacks.
        config.settle();
        if (config.loading()) {
            config.onStart();
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (userAgent != null && userAgent.length() > 0) {
            builder.header("User-Agent", userAgent);
        }
        // The Hawk value is checked by type: only a non-empty String becomes the token header.
        Object token = Hawk.get("token");
        if (token instanceof String && ((String) token).length() > 0) {
            builder.header("token", (String) token);
        }
        final Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                fail(handler, config, request, e);
            }

            @Override
            public void onResponse(Response response) {
                final Object result;
                try {
                    // The body is read before the status check, so on an HTTP error it is consumed
                    // and discarded; e.g. a 500 becomes an IOException naming the code and the
                    // URL.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.urlString());
                    }
                    // The type decides the result: String.class gives the raw text, null or
                    // rawJson gives a JSONObject, and anything else goes through Gson; a parse
                    // error from either lands in the catch below.
                    if (type == String.class) {
                        result = body;
                    } else if (type == null || config.rawJson) {
                        result = new JSONObject(body);
                    } else {
                        result = gson.fromJson(body, type);
                    }
                } catch (Exception e) {
                    // Any exception here, including JSON and Gson parse errors, reaches onFailure
                    // instead of onSuccess.
                    fail(handler, config, request, e);
                    return;
                }
                // onFinish follows onSuccess in the same main-thread task.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        config.onSuccess(result);
                        config.onFinish();
                    }
                });
            }
        });
    }

    /**
     * Shared by network failures and body errors, so both report onFailure then onFinish on the
     * main thread.
     */
    private static void fail(Handler handler, final RequestConfig config, final Request request, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                config.onFailure(request, e);
                config.onFinish();
            }
        });
    }
}
