package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Downloads a URL to a file through Glide and reports the result through DownloadCallback. run()
 * blocks on Glide's future, so it needs a background thread. Each run calls exactly one of the two
 * callback methods: onFailed on an exception or null file, onDownloaded with the file and URL
 * otherwise.
 */
public class FileDownloadTask implements Runnable{

    private String url;
    private DownloadCallback callback;
    private Context context;

    public FileDownloadTask(Context context, String url, DownloadCallback callback){
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run(){
        boolean success = false;
        File file = null;
        try {
            // SIZE_ORIGINAL asks for the source at its own size, without resizing.
            file = Glide.with(context).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            success = file != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Calling onFailed in finally covers the exception path. onDownloaded is called
            // outside the try, so an exception thrown from it is not reported as a failed
            // download.
            if(!success){
                callback.onFailed();
            }
        }
        if(success){
            callback.onDownloaded(file, url);
        }
    }

    public interface DownloadCallback{
        void onDownloaded(File file, String url);
        void onFailed();
    }
}
