// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

public abstract class BaseWebClient {

    private volatile SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithHeaders(
        String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);

    /** Called by the app once the WebView is set up; the session then loads the page into it. */
    public void clientReady() {
        SonicSession s = session;
        if (s != null) {
            s.onClientReady();
        }
    }

    /** The WebView finished a page; the session has nothing more to do then. */
    public void onPageFinished(String url) {
    }

    /** Returns a WebResourceResponse for the session page (served once), else null. */
    public Object readSessionResponse(String url) {
        SonicSession s = session;
        return s == null ? null : s.readResponse(url);
    }

    void setSession(SonicSession session) {
        this.session = session;
    }
}
