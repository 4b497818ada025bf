/*
 * Wraps an OkHttp response body so that reads pass through a counting source. After each read,
 * that source reports the cumulative byte count, the declared length and an end flag to the
 * listener.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private String imageUrl;
    private ResponseBody responseBody;
    private ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String imageUrl, ResponseBody responseBody, ProgressListener progressListener) {
        this.imageUrl = imageUrl;
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one buffer and one running total
        // instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    // Reports the running total after every read; a read of -1 marks the end of the body.
    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // For a 1000-byte body read as 600 then 400 bytes, the listener sees 600, then
                // 1000, then 1000 with done true when the read returns -1. contentLength() is -1
                // when the length is unknown.
                totalBytesRead += (bytesRead == -1 ? 0 : bytesRead );
                if (progressListener != null)
                progressListener.onProgress(imageUrl, totalBytesRead, contentLength(), bytesRead == -1, null);
                return bytesRead;
            }
        };
    }
}
