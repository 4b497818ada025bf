// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class SonicSession {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final long WAIT_MS = 15000;

    private final SonicEngine engine;
    private final String url;
    private final SonicSessionConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaseWebClient client;
    private String page;             // fetched page, null while fetching or after a failure
    private boolean fetching;
    private boolean served;          // page already handed to the WebView
    private boolean reloadWhenDone;  // set by refresh()
    private boolean destroyed;
    private int generation;          // bumped by every fetch and by destroy; stale results are dropped
    private SonicStream activeStream;

    SonicSession(SonicEngine engine, String url, SonicSessionConfig config) {
        this.engine = engine;
        this.url = url;
        this.config = config;
    }

    String getUrl() {
        return url;
    }

    public synchronized boolean bindClient(BaseWebClient client) {
        if (destroyed || client == null || this.client != null) {
            return false;
        }
        this.client = client;
        client.setSession(this);
        return true;
    }

    public synchronized BaseWebClient getSessionClient() {
        return client;
    }

    public void refresh() {
        synchronized (this) {
            if (destroyed) {
                return;
            }
            reloadWhenDone = true;
        }
        fetch(false);
    }

    public void destroy() {
        SonicStream stream;
        synchronized (this) {
            destroyed = true;
            generation++;
            fetching = false;
            page = null;
            if (client != null) {
                client.setSession(null);
                client = null;
            }
            stream = activeStream;
            activeStream = null;
            notifyAll();
        }
        if (stream != null) {
            stream.disconnect();
        }
    }

    /** Starts fetching the page on a background thread. */
    void fetch(final boolean useMemoryCache) {
        final int gen;
        synchronized (this) {
            if (destroyed) {
                return;
            }
            gen = ++generation;
            fetching = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                onFetched(gen, load(gen, useMemoryCache));
            }
        }, "SonicSession").start();
    }

    private String load(int gen, boolean useMemoryCache) {
        try {
            String html = CacheInterceptor.findCacheData(config.cacheInterceptor, this);
            if (html != null) {
                return html;
            }
        } catch (RuntimeException ignored) {
        }
        if (useMemoryCache && config.supportCache) {
            String html = engine.getCachedPage(url);
            if (html != null) {
                return html;
            }
        }
        Intent intent = new Intent();
        SonicStream stream = null;
        if (config.connectionInterceptor != null) {
            stream = config.connectionInterceptor.getConnection(this, intent);
        }
        if (stream == null) {
            stream = new SonicStream.HttpStream(this, intent);
        }
        synchronized (this) {
            if (gen != generation) {
                return null;
            }
            activeStream = stream;
        }
        try {
            if (stream.openAssetStream() != 0) {
                return null;
            }
            return readAll(stream.getInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            stream.disconnect();
            synchronized (this) {
                if (activeStream == stream) {
                    activeStream = null;
                }
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF_8);
    }

    private void onFetched(int gen, String html) {
        Runnable reload = null;
        synchronized (this) {
            if (gen != generation || destroyed) {
                return;
            }
            fetching = false;
            page = html;
            served = false;
            notifyAll();
            if (html != null && config.supportCache) {
                engine.putCachedPage(url, html);
            }
            if (reloadWhenDone && client != null) {
                reloadWhenDone = false;
                reload = loadInto(client);
            }
        }
        if (reload != null) {
            mainHandler.post(reload);
        }
    }

    /** Called through BaseWebClient.clientReady(). */
    void onClientReady(BaseWebClient c) {
        Runnable load;
        synchronized (this) {
            if (destroyed || client != c) {
                return;
            }
            load = loadInto(c);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            mainHandler.post(load);
        }
    }

    /**
     * Loads the fetched page as data, or the url when there is no page yet (it is then served through
     * readResponse). Called with the lock held; the returned task must run on the main thread.
     */
    private Runnable loadInto(final BaseWebClient c) {
        final String html = served ? null : page;
        if (html != null) {
            served = true;
        }
        return new Runnable() {
            @Override
            public void run() {
                synchronized (SonicSession.this) {
                    if (destroyed || client != c) {
                        return;
                    }
                }
                if (html != null) {
                    c.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
                } else {
                    c.loadUrl(url, null);
                }
            }
        };
    }

    /** Serves the fetched page once for the session url; waits for a running fetch when off the main thread. */
    WebResourceResponse readResponse(String requestUrl) {
        if (!sameUrl(url, requestUrl)) {
            return null;
        }
        String html;
        synchronized (this) {
            if (fetching && Looper.myLooper() != Looper.getMainLooper()) {
                long end = SystemClock.uptimeMillis() + WAIT_MS;
                long left;
                while (fetching && !destroyed && (left = end - SystemClock.uptimeMillis()) > 0) {
                    try {
                        wait(left);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            if (destroyed || served || page == null) {
                return null;
            }
            served = true;
            html = page;
        }
        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(html.getBytes(UTF_8)));
    }

    private static boolean sameUrl(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return trimSlash(a).equals(trimSlash(b));
    }

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}
