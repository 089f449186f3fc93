/*
 * Runnable that starts a download of the fragment's second imageUrls entry (index 1), passing
 * imageEdit2 and imageLayout2 along with it.
 */
package com.download.video.telechargeur_video;

class DownloadSecondImageTask implements Runnable {
    final RequestStoragePermissionListener owner;

    DownloadSecondImageTask(RequestStoragePermissionListener requestStoragePermissionListener) {
        owner = requestStoragePermissionListener;
    }

    @Override
    public void run() {
        owner.fragment.startDownload((String) owner.fragment.imageUrls.get(1), owner.fragment.imageEdit2, owner.fragment.imageLayout2);
    }
}
