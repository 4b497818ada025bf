/*
 * Receives running download byte counts for a URL, plus a completion flag.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface ProgressListener {
    void onProgress(String url, long bytesRead, long contentLength, boolean done, GlideException exception);
}
