// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.util.LruCache;

public class SonicEngine {

    private static SonicEngine instance;

    private final SonicRuntime runtime;
    private final SonicConfig config;
    /** Pages kept in memory for sessions created with setSupportCache(true). */
    private final LruCache<String, String> pages = new LruCache<String, String>(16);

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized boolean isInited() {
        return instance != null;
    }

    public static synchronized SonicEngine init(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime, config);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine is not inited");
        }
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (config == null) {
            config = new SonicSessionConfig.Builder().build();
        }
        SonicSession session = new SonicSession(this, url, config);
        session.fetch(true);
        return session;
    }

    String getCachedPage(String url) {
        return pages.get(url);
    }

    void putCachedPage(String url, String html) {
        pages.put(url, html);
    }
}
