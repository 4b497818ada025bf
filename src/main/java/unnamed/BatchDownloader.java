/*
 * Downloads a list of URLs in the background, copies each finished file under FileUtils.cachePath,
 * and reports how many succeeded once every URL has either succeeded or failed. Each URL becomes a
 * FileDownloadTask on a thread pool created for that call. The task's callback bumps one of two
 * static counters and, when their sum reaches the list size, calls the caller's DownloadCallback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BatchDownloader {
    public static BatchDownloader instance = null;

    public static BatchDownloader getInstance() {
        if (BatchDownloader.instance == null) {
            BatchDownloader.instance = new BatchDownloader();
        }
        return BatchDownloader.instance;
    }

    /**
     * These are shared across all calls and reset to zero at the start of each downloadAll; their
     * sum tracks how many URLs of the current batch have finished.
     */
    public static int okDownloadSize = 0;
    public static int failedDownloadSize = 0;

    String TAG = BatchDownloader.class.getSimpleName();

    public void downloadAll(Context context, List<String> urls, final DownloadCallback callback) {
        BlockingDeque blockingDeque;
        ThreadPoolExecutor threadPool;
        final int count = urls.size();
        okDownloadSize = failedDownloadSize = 0;
        // An empty list completes at once on the caller's thread with a count of 0.
        if (count == 0) {
            callback.onAllCompleted(okDownloadSize);
            return;
        }
        blockingDeque = new LinkedBlockingDeque(count);

        // With one core thread and a queue that can hold all count tasks, the queue never fills,
        // so the pool never grows past one thread and the tasks run one after another.
        threadPool = new ThreadPoolExecutor(1, count, 1, TimeUnit.SECONDS, blockingDeque);

        for (int i = 0; i < count; i++) {
            final String url = urls.get(i);

            threadPool.execute(
                    new FileDownloadTask(context, url, new FileDownloadTask.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file, String url) {
                            okDownloadSize++;
                            Log.i(TAG, "downfile ok file= " + file.getAbsolutePath());
                            Log.i(TAG, "downfile ok okDownloadSize = " + okDownloadSize + "  url = " + url);

                            FileUtils.copyFile(file.getAbsolutePath(), FileUtils.cachePath + AppUtils.fileNameFromUrl(url));

                            // Example: with 3 URLs, two successes and one failure, whichever
                            // callback brings the sum to 3 reports 2.
                            if (okDownloadSize + failedDownloadSize == count) {
                                callback.onAllCompleted(okDownloadSize);
                            }
                        }

                        @Override
                        public void onFailed() {
                            failedDownloadSize++;
                            Log.i(TAG, "downfile ok failed");
                            if (okDownloadSize + failedDownloadSize == count) {
                                callback.onAllCompleted(okDownloadSize);
                            }
                        }
                    })


            );
        }
    }

    public interface DownloadCallback {
        void onAllCompleted(int okDownloadSize);
    }
}
