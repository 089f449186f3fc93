package com.download.video.telechargeur_video.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Hands one download to the system DownloadManager.
 */
public class DownloadEntry {

    /**
     * Enqueues url into the file at filePath, titled with the file's name, with a notification
     * only when showNotification is set. Returns the DownloadManager id.
     */
    public static long enqueue(Context context, String url, String filePath, boolean showNotification) {
        File file = new File(filePath);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(file));
        request.allowScanningByMediaScanner();
        if (showNotification) {
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setVisibleInDownloadsUi(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }
        request.setTitle(file.getName());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
