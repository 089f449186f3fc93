package com.download.video.telechargeur_video;

import android.Manifest;
import android.view.View;

import com.download.video.telechargeur_video.utils.PermissionRequest;

/**
 * Asks for storage write permission with DownloadSecondImageTask as the callback. It uses request
 * code 123, the same code as RequestDownloadPermissionListener.
 */
class RequestStoragePermissionListener implements View.OnClickListener {
    final DownloadFragment fragment;
    RequestStoragePermissionListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        DownloadSecondImageTask listener = new DownloadSecondImageTask(this);
        fragment.permissionRequester = new PermissionRequest(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                listener, 123);
        // Let's ask the user for permission
        fragment.permissionRequester.request(fragment);
    }
}
