// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

public class SonicSessionConfig {

    final boolean supportCache;
    final CacheInterceptor cacheInterceptor;
    final ConnectionInterceptor connectionInterceptor;

    private SonicSessionConfig(Builder builder) {
        supportCache = builder.supportCache;
        cacheInterceptor = builder.cacheInterceptor;
        connectionInterceptor = builder.connectionInterceptor;
    }

    public static class Builder {

        private boolean supportCache;
        private CacheInterceptor cacheInterceptor;
        private ConnectionInterceptor connectionInterceptor;

        public Builder setSupportCache(boolean supportCache) {
            this.supportCache = supportCache;
            return this;
        }

        public Builder setCacheInterceptor(CacheInterceptor cacheInterceptor) {
            this.cacheInterceptor = cacheInterceptor;
            return this;
        }

        public Builder setConnectionInterceptor(ConnectionInterceptor connectionInterceptor) {
            this.connectionInterceptor = connectionInterceptor;
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig(this);
        }
    }
}
