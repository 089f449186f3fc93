/*
 * On tap, asks for write-storage permission with request code 123 and hands over
 * DownloadStartRunnable as the callback that starts the third stream download.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class DownloadRequestClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    DownloadRequestClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        DownloadStartRunnable storagePermissionRequestCallback = new DownloadStartRunnable(this);
        // Stored on the fragment, replacing any earlier request, so it stays reachable after this
        // method returns.
        owner.permissionRequester = new PermissionRequest(new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, storagePermissionRequestCallback, 123);
        owner.permissionRequester.request(owner);
    }
}
