/*
 * Sends each Request over HttpURLConnection and turns the outcome into a Response for an
 * HttpCallback. The request method hands the work to the queue thread, and send opens the
 * connection at the URL that target returns. The result is then posted through mainHandler, where
 * the status code picks onSuccess or onFailure. Any exception while sending becomes a Response
 * with status 0 and a null body, so callbacks always get a Response and never an exception.
 */
package com.drateno.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.core.Logger;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's one request queue. Requests are sent one after another on a background thread,
 * and each answer goes to its callback on the main thread. Where the system property
 * drateno.server is set (such as http://127.0.0.1:8765), every request goes to that scheme, host
 * and port instead, keeping its path and query.
 */
public final class HttpManager {
    /**
     * Created lazily in getInstance under the class lock, so every caller shares one queue.
     */
    private static HttpManager instance;
    /**
     * With a single thread, requests are sent in the order they were submitted. The daemon flag
     * keeps the thread from holding the JVM open.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "drateno-http");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread called
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void request(int what, final Request request, final HttpCallback<String> callback) {
        queue.execute(() -> {
            final Response<String> response = send(request);
            mainHandler.post(() -> {
                // Integer division groups the statuses: 204 / 100 = 2 succeeds, while 304 gives 3
                // and the 0 of a failed send gives 0, and both of those go to onFailure.
                if (response.responseCode() / 100 == 2) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            });
        });
    }

    /**
     * A null response yields an HttpResult whose data is null.
     */
    public HttpResult parseResponse(int what, Response<String> response) {
        return new HttpResult(response == null ? null : response.get());
    }

    private static Response<String> send(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target(request.getUrl())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // A value can't end a header line itself, e.g. the newline after Base64 text.
                connection.setRequestProperty(header.getKey(), header.getValue().trim());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                if (request.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", request.getContentType());
                }
                // Fixed-length mode sends the body's length up front and streams the bytes without
                // buffering them again.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // For statuses of 400 and above, getInputStream throws, so the error stream is read
            // instead. That stream can be null, which read turns into a null body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response<String>(code, read(in));
        } catch (Exception e) {
            Logger.debug("Request " + request.getUrl() + " failed: " + e);
            return new Response<String>(0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String target(String url) throws Exception {
        String server = System.getProperty("drateno.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        URI uri = new URI(url);
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return server.replaceAll("/+$", "") + uri.getRawPath() + query;
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        // The try-with-resources closes the stream even if a read fails, and the bytes are decoded
        // as UTF-8.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
