package com.download.video.telechargeur_video;

class ShowResultsRunnable implements Runnable {
    final StoragePermissionListener owner;

    ShowResultsRunnable(StoragePermissionListener storagePermissionListener) {
        this.owner = storagePermissionListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Opens the directory chooser of the owner's dialog once storage may be written.
        this.owner.dialog.launchDirectoryChooser();
    }
}
