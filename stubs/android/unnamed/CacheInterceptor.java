// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

public abstract class CacheInterceptor {

    private final CacheInterceptor next;

    public CacheInterceptor(CacheInterceptor next) {
        this.next = next;
    }

    public abstract String getCacheData(SonicSession session);

    /** Asks each interceptor of the chain in turn; the first non-null answer wins. */
    static String findCacheData(CacheInterceptor first, SonicSession session) {
        for (CacheInterceptor i = first; i != null; i = i.next) {
            String data = i.getCacheData(session);
            if (data != null) {
                return data;
            }
        }
        return null;
    }
}
