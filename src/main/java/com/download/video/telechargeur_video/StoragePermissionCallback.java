package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.config.AdSettings;

/**
 * Runs once storage access is granted: lists the files of the stored folder and shows that folder
 * on the folder button.
 */
class StoragePermissionCallback implements Runnable {
    final recyclerview activity;

    StoragePermissionCallback(recyclerview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFiles();
        // refreshFiles resolved the stored folder into AdSettings.downloadPath.
        activity.dirButton.setText(AdSettings.downloadPath);
    }
}
