/*
 * Permission callback that, when run, downloads the fragment's third image URL (list index 2) into
 * the third image row; imageUrls needs at least three entries.
 */
package com.download.video.telechargeur_video;

class DownloadThirdImageTask implements Runnable {
    final RequestDownloadPermissionListener fragment;
    DownloadThirdImageTask(RequestDownloadPermissionListener fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.fragment.startDownload(fragment.fragment.imageUrls.get(2), fragment.fragment.imageEdit3, fragment.fragment.imageLayout3);
    }
}
