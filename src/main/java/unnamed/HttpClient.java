/*
 * Sends form POSTs through one shared OkHttpClient with 15 second connect and read timeouts. post
 * builds the body, enqueues the call and reads the reply on OkHttp's thread. Results then go to
 * the main thread through mainHandler. Network errors, non-2xx codes, body read errors and
 * exceptions thrown by onSuccess all end in onFailure there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs on okhttp; the answer reaches the callback on the main thread.
 */
public class HttpClient {
    /**
     * A single client for all calls, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpCallback {
        void onSuccess(String message) throws Exception;

        void onFailure(Request request, IOException e);
    }

    public static void post(String url, Map<String, String> params, final HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value goes out as an empty string, so it never reaches the form builder.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply, such as 404, becomes IOException("HTTP 404") and falls
                    // through to the catch below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on the worker thread because string() does I/O and the
                    // response is closed in finally.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(body);
                            } catch (Exception e) {
                                // If onSuccess throws, for example on a parse error, the same
                                // callback then gets onFailure with the exception wrapped. It may
                                // have done part of its work already.
                                callback.onFailure(request, new IOException(e));
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback, request, e);
                } finally {
                    // Closing in finally releases the connection on every path, including failure.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts to the main thread, so both callback methods always run there.
     */
    private static void deliverFailure(final HttpCallback callback, final Request request, final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }
}
