package com.download.video.telechargeur_video;

import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.utils.UrlUtils;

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
        // the extension of the file name the page gives, else of the URL, stands; the offered
        // type's extension fills in only when that name has none
        String name = FileUtils.findMatch(contentDisposition, "filename=\"?([^\";]+)");
        String extension = UrlUtils.getExtension(name.isEmpty() ? url : name);
        String typeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
        if (extension.isEmpty() && typeExtension != null) {
            extension = "." + typeExtension;
        }
        activity.openDownloader(url, "webview", contentLength, extension, "");
    }
}
