package com.download.video.telechargeur_video;

import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

/**
 * Downloads a page offers are handed to the download dialog as a "webview" source, so they are
 * saved into the public Downloads folder. The size is passed on; the dialog shows it when known.
 */
class WebDownloadListener implements DownloadListener {
    final MainActivity activity;

    WebDownloadListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // the extension of the offered type wins over the one in the URL
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
        activity.openDownloader(url, "webview", contentLength, extension == null ? "" : "." + extension, "");
    }
}
