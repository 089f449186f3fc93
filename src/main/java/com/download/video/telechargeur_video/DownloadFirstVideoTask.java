package com.download.video.telechargeur_video;

class DownloadFirstVideoTask implements Runnable {
    final SecondStoragePermissionClickListener owner;

    DownloadFirstVideoTask(SecondStoragePermissionClickListener secondStoragePermissionClickListener) {
        this.owner = secondStoragePermissionClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        DownloadFragment downloadFragment = this.owner.owner;
        // Downloads the first video URL into slot 1, so videoUrls must be non-empty or get(0)
        // throws.
        downloadFragment.startDownload(downloadFragment.videoUrls.get(0), this.owner.owner.videoEdit1, this.owner.owner.videoLayout1);
    }
}
