package com.download.video.telechargeur_video;

class ShowResultsRunnable implements Runnable {
    final StoragePermissionListener owner;

    ShowResultsRunnable(StoragePermissionListener storagePermissionListener) {
        this.owner = storagePermissionListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Redraws the results of the owner's dialog, which must already be set.
        this.owner.dialog.showResults();
    }
}
