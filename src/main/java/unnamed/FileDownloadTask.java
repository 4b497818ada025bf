package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class FileDownloadTask implements Runnable{

    private String url;
    private DownloadCallback callback;
    private Context context;

    public FileDownloadTask(Context context, String url, DownloadCallback callback){
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Exactly one callback runs per call, on the thread running this task. onDownloaded sits
     * outside the try, so an exception it throws never turns into onFailed.
     */
    @Override
    public void run(){
        boolean success = false;
        File file = null;
        try {
            // Integer.MIN_VALUE for both sizes requests the original size
            file = (File) Glide.with(context).download(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            success = file != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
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
