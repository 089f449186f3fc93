/*
 * Runnable passed to the storage permission request; when it runs, it downloads the fourth image
 * URL into the fourth image field and layout.
 */
package com.download.video.telechargeur_video;

class DownloadFourthImageTask implements Runnable {
    final StoragePermissionClickListener owner;

    DownloadFourthImageTask(StoragePermissionClickListener storagePermissionClickListener) {
        this.owner = storagePermissionClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Index 3 is the fourth entry, so get throws when imageUrls holds fewer than four URLs.
        this.owner.owner.startDownload(this.owner.owner.imageUrls.get(3), this.owner.owner.imageEdit4, this.owner.owner.imageLayout4);
    }
}
