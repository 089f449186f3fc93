/*
 * Click handler that requests external storage write permission with request code 123. It passes
 * along a task that downloads the fourth image once permission is granted.
 */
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
        DownloadFourthImageTask downloadTask = new DownloadFourthImageTask(this);
        // The request object is stored on the fragment and replaces any earlier one.
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, downloadTask, 123);
        owner.permissionRequester.request(owner);
    }
}
