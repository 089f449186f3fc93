package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.PermissionRequest;

class StoragePermissionClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    StoragePermissionClickListener(DownloadFragment downloadFragment) {
        this.owner = downloadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DownloadFourthImageTask downloadRunnable = new DownloadFourthImageTask(this);
        DownloadFragment downloadFragment = this.owner;
        // This shares the fragment's single permissionRequester slot with the other storage
        // listener, so the latest click decides which download runnable is attached.
        downloadFragment.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, downloadRunnable, 123);
        DownloadFragment downloadFragment2 = this.owner;
        downloadFragment2.permissionRequester.request(downloadFragment2);
    }
}
