/*
 * Provides one lazily built OkHttp client and a registry of listeners held through weak
 * references. The client's network interceptor wraps each response body, so reading the body
 * reports progress. Progress from every body goes to one dispatcher, which passes it to each live
 * listener and prunes entries whose listener has been collected. Listeners added with addListener
 * therefore hear about every URL fetched through this client and can tell requests apart by the
 * url argument.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {
    /**
     * Built on the first getOkHttpClient call and reused afterwards.
     */
    private static okhttp3.OkHttpClient client;
    /**
     * Weak references let a registered listener be garbage collected without removeListener. The
     * synchronized wrapper covers single calls, and the loops lock the list themselves.
     */
    private static List<WeakReference<ProgressListener>> listeners = Collections.synchronizedList(new ArrayList<>());

    // Forwards progress to every registered listener and drops the ones that were collected.
    private static final ProgressListener progressDispatcher = new ProgressListener() {
        @Override
        public void onProgress(String url, long bytesRead, long contentLength, boolean done, GlideException exception) {
            if (listeners == null || listeners.size() == 0) {
                return;
            }
            // Index loops over a synchronized list must hold its lock, so no add or remove runs
            // between size() and get(i).
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ProgressListener listener = listeners.get(i).get();
                    if (listener == null) {
                        listeners.remove(i);
                        // Stepping back keeps the loop from skipping an entry. With [A cleared,
                        // B], removing index 0 shifts B to index 0, and i becomes -1, then 0, so B
                        // is still called.
                        i--;
                    } else {
                        listener.onProgress(url, bytesRead, contentLength, done, exception);
                    }
                }
            }
        }
    };

    private ProgressManager() {
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new okhttp3.OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(request.url().toString(), response.body(), progressDispatcher))
                                    .build();
                        }
                    })
                    .build();
        }
        return client;
    }

    public static void addListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        // Each listener object is registered once, so a second addListener with the same object
        // finds its entry and adds nothing.
        WeakReference<ProgressListener> reference = findListenerReference(listener);
        if (reference == null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        WeakReference<ProgressListener> reference = findListenerReference(listener);
        if (reference != null) {
            listeners.remove(reference);
        }
    }

    private static WeakReference<ProgressListener> findListenerReference(ProgressListener listener) {
        if (listener == null) return null;
        if (listeners == null || listeners.size() == 0) {
            return null;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<ProgressListener> listenerRef = listeners.get(i);
                // Compares by identity, so two distinct listeners that are equal under equals()
                // still get separate entries.
                if (listenerRef.get() == listener) {
                    return listenerRef;
                }
            }
        }
        return null;
    }
}
