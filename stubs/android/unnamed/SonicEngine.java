// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

public class SonicEngine {

    private static SonicEngine instance;


    public static synchronized boolean isInited() {
        return instance != null;
    }

    /**
     * The runtime and config are ignored in this stub, while the library's engine keeps both for
     * its sessions.
     */
    public static synchronized SonicEngine init(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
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
        return new SonicSession(url, config);
    }
}
