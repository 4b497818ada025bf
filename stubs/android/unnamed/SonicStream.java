// Stand-in for the outside web cache engine (not served), written from its callers.
package unnamed;

import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class SonicStream {

    final SonicSession session;

    protected BufferedInputStream responseStream;

    public SonicStream(SonicSession session, Intent intent) {
        this.session = session;
    }

    /** Opens the page; returns 0 when getInputStream() is ready to be read. */
    protected abstract int openAssetStream();

    protected abstract BufferedInputStream getInputStream();

    public abstract void disconnect();

    public abstract int getResponseCode();

    public abstract Map<String, List<String>> getResponseHeaders();

    public abstract String getHeaderValue(String name);

    /** Default stream: fetches the session url over HTTP. */
    static class HttpStream extends SonicStream {

        private volatile HttpURLConnection connection;

        HttpStream(SonicSession session, Intent intent) {
            super(session, intent);
        }

        @Override
        protected int openAssetStream() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(session.getUrl()).openConnection();
                connection = conn;
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setInstanceFollowRedirects(true);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    return -1;
                }
                responseStream = new BufferedInputStream(conn.getInputStream());
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected BufferedInputStream getInputStream() {
            return responseStream;
        }

        @Override
        public void disconnect() {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException ignored) {
                }
            }
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public int getResponseCode() {
            HttpURLConnection conn = connection;
            try {
                return conn == null ? -1 : conn.getResponseCode();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            HttpURLConnection conn = connection;
            if (conn == null) {
                return Collections.<String, List<String>>emptyMap();
            }
            return conn.getHeaderFields();
        }

        @Override
        public String getHeaderValue(String name) {
            HttpURLConnection conn = connection;
            return conn == null ? null : conn.getHeaderField(name);
        }
    }
}
