// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

public class SonicSessionConfig {

    final CacheInterceptor cacheInterceptor;
    final ConnectionInterceptor connectionInterceptor;

    private SonicSessionConfig(Builder builder) {
        cacheInterceptor = builder.cacheInterceptor;
        connectionInterceptor = builder.connectionInterceptor;
    }

    public static class Builder {

        private CacheInterceptor cacheInterceptor;
        private ConnectionInterceptor connectionInterceptor;

        /** Every session keeps the page it fetched, so this changes nothing here. */
        public Builder setSupportCache(boolean supportCache) {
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
