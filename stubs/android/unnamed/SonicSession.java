// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * One page fetched ahead of its WebView: the cache interceptors' answer, else the connection's
 * (the interceptor's stream or plain HTTP). A ready client gets the page as data when it has
 * arrived, otherwise it loads the address and the page is served once when the WebView asks for it.
 */
public class SonicSession {
    private final String url;
    private final SonicSessionConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaseWebClient client;
    private String page;
    private boolean served;
    private boolean reloadWhenFetched;
    private boolean destroyed;

    SonicSession(String url, SonicSessionConfig config) {
        this.url = url;
        this.config = config;
        fetch();
    }

    public synchronized boolean bindClient(BaseWebClient client) {
        if (destroyed || this.client != null) {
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
            page = null;
            reloadWhenFetched = true;
        }
        fetch();
    }

    public synchronized void destroy() {
        destroyed = true;
        client = null;
    }

    private void fetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String html = load();
                synchronized (SonicSession.this) {
                    if (destroyed) {
                        return;
                    }
                    page = html;
                    served = false;
                    if (!reloadWhenFetched || client == null) {
                        return;
                    }
                    reloadWhenFetched = false;
                }
                onClientReady();
            }
        }).start();
    }

    private String load() {
        String html = CacheInterceptor.findCacheData(config.cacheInterceptor, this);
        if (html != null) {
            return html;
        }
        Intent intent = new Intent();
        SonicStream stream = config.connectionInterceptor == null ? null : config.connectionInterceptor.getConnection(this, intent);
        if (stream == null) {
            stream = new SonicStream.HttpStream(this, intent);
        }
        try {
            if (stream.openAssetStream() != 0) {
                return null;
            }
            InputStream in = stream.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            stream.disconnect();
        }
    }

    String getUrl() {
        return url;
    }

    /** Through BaseWebClient.clientReady(): loads the page, or its address while it is on the way. */
    void onClientReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseWebClient c;
                String html;
                synchronized (SonicSession.this) {
                    c = client;
                    html = served ? null : page;
                    served |= html != null;
                }
                if (c == null) {
                    return;
                }
                if (html != null) {
                    c.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
                } else {
                    c.loadUrl(url, null);
                }
            }
        });
    }

    /** The fetched page, once, when the WebView asks for the session's address; else null. */
    synchronized WebResourceResponse readResponse(String requestUrl) {
        if (destroyed || served || page == null || !url.equals(requestUrl)) {
            return null;
        }
        served = true;
        return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(page.getBytes()));
    }
}
