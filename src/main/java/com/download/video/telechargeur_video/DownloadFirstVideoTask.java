/*
 * Runnable passed to the storage permission request; when it runs, it downloads the first URL in
 * the fragment's video list into the first video field and layout.
 */
package com.download.video.telechargeur_video;

class DownloadFirstVideoTask implements Runnable {
    final SecondStoragePermissionClickListener owner;

    DownloadFirstVideoTask(SecondStoragePermissionClickListener secondStoragePermissionClickListener) {
        this.owner = secondStoragePermissionClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Reaches the fragment through the listener's owner field; get(0) throws if videoUrls is
        // empty.
        this.owner.owner.startDownload(this.owner.owner.videoUrls.get(0), this.owner.owner.videoEdit1, this.owner.owner.videoLayout1);
    }
}
