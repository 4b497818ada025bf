/*
 * Routes BaseWebClient's load calls to one WebView supplied by setWebView. That method must run
 * before any load, because each load uses the field directly.
 */
package unnamed;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;

public class WebViewHolder extends BaseWebClient {

    private WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView(){
        return this.webView ;
    }

    @Override
    public void loadUrl(String url, Bundle formData) {
        // Every URL load sends the map from AppUtils.getHeaders as extra HTTP headers.
        webView.loadUrl(url, AppUtils.getHeaders());
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithHeaders(
        String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }


    /**
     * After destroy the field is null, so loads throw until setWebView supplies a new view; a
     * second destroy call does nothing.
     */
    public void destroy(){
        if(this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }
}
