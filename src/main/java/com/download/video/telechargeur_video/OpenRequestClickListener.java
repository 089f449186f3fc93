/*
 * Tap handler that runs a write-storage permission request on behalf of the fragment.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class OpenRequestClickListener implements View.OnClickListener {
    final DownloadFragment fragment;

    OpenRequestClickListener(DownloadFragment downloadFragment) {
        fragment = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        // Requests write-storage permission with request code 123 and passes DownloadFirstImageTask as
        // the callback.
        DownloadFirstImageTask storagePermissionRequestCallback = new DownloadFirstImageTask(this);
        fragment.permissionRequester = new PermissionRequest(new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, storagePermissionRequestCallback, 123);
        // The request is kept in fragment.permissionRequester, replacing any earlier one, so it
        // outlives this click.
        fragment.permissionRequester.request(fragment);
    }
}
