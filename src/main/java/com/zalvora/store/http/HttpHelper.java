/*
 * Wraps a single OkHttpClient to send blocking GET, form POST and multipart POST requests, and to
 * stream a GET reply into a file. The client is configured once in a static block. Every method
 * runs on the caller's thread and returns only after the network work is done. get also serves as
 * the first step of download. Callers of get, post and multipart own the returned Response and
 * must close its body.
 */
package com.zalvora.store.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Blocking HTTP calls of generation B on one shared OkHttp client; RemoteDataHandler runs them off the
 * main thread.
 */
public class HttpHelper {

    /** Progress of a download, reported on the downloading thread. */
    public interface Call {
        /**
         * Called after each chunk is written. cur is the byte count so far, and total is the
         * Content-Length, or cur itself when the length is unknown.
         */
        void progress(long cur, long total);

        /**
         * Called once, after the whole body is written and both streams are closed.
         */
        void finish();

        /**
         * Receives "HTTP " plus the status for a non-2xx reply, or else the exception message,
         * which becomes the text "null" when the exception has none.
         */
        void error(String message);
    }

    /**
     * Shared by every request here and by callers of getClient, so its connection pool and
     * timeouts apply to all of them.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        // Set when the class loads, before any request can reach the client: 15 seconds to connect
        // and 30 seconds between reads.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Response get(String url) throws IOException {
        // execute() blocks until the reply headers arrive. A non-2xx status still returns a
        // Response; only network failures throw.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    public static Response post(String url, Map<String, String> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field rather than being skipped.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // With null or empty parameters, an explicit empty form-encoded body is built instead, so
        // the POST still carries a body with no fields.
        RequestBody body = params == null || params.isEmpty()
                ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "") : form.build();
        return client.newCall(new Request.Builder().url(url).post(body).build()).execute();
    }

    public static Response multipart(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Each file becomes a part named by its map key, carrying the file's own name and
                // the octet-stream type.
                builder.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
        }
        return client.newCall(new Request.Builder().url(url).post(builder.build()).build()).execute();
    }

    /** Saves the body of url into file, reporting progress; call runs on the calling thread. */
    public static void download(String url, File file, Call call) {
        try {
            Response response = get(url);
            // A non-2xx reply is closed and reported before any output stream is opened, so no
            // file is created or changed.
            if (!response.isSuccessful()) {
                response.body().close();
                call.error("HTTP " + response.code());
                return;
            }
            // -1 when the server sends no length, which makes progress report cur as the total.
            long total = response.body().contentLength();
            byte[] buf = new byte[8192];
            long cur = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Example with full 8192-byte reads: a 20000-byte body of known length reports
                // (8192, 20000), then (16384, 20000), then (20000, 20000).
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    cur += n;
                    call.progress(cur, total > 0 ? total : cur);
                }
            }
            // Reached only after try-with-resources has closed both streams, so the file is
            // complete when finish runs.
            call.finish();
        } catch (IOException e) {
            // Network failures and file write errors both end here, and the file may already hold
            // part of the body.
            call.error(String.valueOf(e.getMessage()));
        }
    }
}
