// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Intent;
import android.webkit.JavascriptInterface;

public class SonicJsBridge {

    private final Intent intent;

    public SonicJsBridge(BaseWebClient client, Intent intent) {
        this.intent = intent;
    }

    @JavascriptInterface
    public long getLoadUrlTime() {
        return intent == null ? 0 : intent.getLongExtra("loadUrlTime", 0);
    }
}
