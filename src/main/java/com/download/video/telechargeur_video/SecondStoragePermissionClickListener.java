/*
 * Click handler that requests external storage write permission with request code 123. It passes
 * along a task that downloads the first video once permission is granted.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.PermissionRequest;

class SecondStoragePermissionClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    SecondStoragePermissionClickListener(DownloadFragment downloadFragment) {
        this.owner = downloadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DownloadFirstVideoTask downloadTask = new DownloadFirstVideoTask(this);
        // The request object is stored on the fragment and replaces any earlier one; request()
        // then starts it with the fragment as host.
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, downloadTask, 123);
        owner.permissionRequester.request(owner);
    }
}
