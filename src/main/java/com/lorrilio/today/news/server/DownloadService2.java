/*
 * Runs each start request on a worker thread, downloads the given URL with OkHttp into a fixed
 * file in the app's private files folder, and on success opens the package installer on it through
 * a FileProvider URI. Each worker calls stopSelf with its own startId, so the service stops only
 * once the last request started has finished.
 */
package com.lorrilio.today.news.server;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.FileUtils;

/**
 * Downloads the upgrade package given as the "url" extra and opens the installer for it.
 */
public class DownloadService2 extends Service {
    private static final String TAG = DownloadService2.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra ends this request at once, with no thread started.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            // NOT_STICKY: a killed process is not restarted to resume the download.
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Always the same path, so each download overwrites the previous package.
                File apk = new File(new File(getFilesDir(), "download"), "upgrade.apk");
                if (download(url, apk)) {
                    install(apk);
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File target) {
        // Creates the download folder on first use and does nothing if it already exists.
        target.getParentFile().mkdirs();
        // execute() blocks, which is why this runs on the worker thread; try-with-resources closes
        // the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                Log.i(TAG, "download failed: " + response.code());
                return false;
            }
            // Both streams are closed before true is returned, so the file is complete before the
            // installer reads it.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                FileUtils.copy(in, out);
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "download failed: " + e);
            return false;
        }
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileprovider"; it must match a provider
        // declared for this app whose paths cover the download folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a service start an activity, and the read grant lets the installer open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
