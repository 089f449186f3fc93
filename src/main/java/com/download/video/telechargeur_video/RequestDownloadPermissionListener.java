/*
 * On click, asks for storage write permission with request code 123 and DownloadThirdImageTask as
 * the callback. The request is stored in fragment.permissionRequester, replacing any earlier one.
 */
package com.download.video.telechargeur_video;

import android.Manifest;
import android.view.View;

import com.download.video.telechargeur_video.utils.PermissionRequest;

class RequestDownloadPermissionListener implements View.OnClickListener {
    final DownloadFragment fragment;
    RequestDownloadPermissionListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        DownloadThirdImageTask listener = new DownloadThirdImageTask(this);
        fragment.permissionRequester = new PermissionRequest(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                listener, 123);
        // Let's ask the user for permission
        fragment.permissionRequester.request(fragment);
    }
}
