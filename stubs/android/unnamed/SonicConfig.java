// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
