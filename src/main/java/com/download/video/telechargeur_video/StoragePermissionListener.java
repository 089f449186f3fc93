/*
 * On click, builds a PermissionRequest for WRITE_EXTERNAL_STORAGE whose callback is a
 * ShowResultsRunnable made from this listener. It stores the request in the dialog's
 * permissionRequest field, then calls request on it with the dialog. Each click replaces the
 * previously stored request.
 */
package com.download.video.telechargeur_video;

import android.Manifest;
import android.view.View;

import com.download.video.telechargeur_video.utils.PermissionRequest;

class StoragePermissionListener implements View.OnClickListener {

    final DownloadDialog dialog;

    StoragePermissionListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ShowResultsRunnable storagePermissionCallback = new ShowResultsRunnable(this);
        // The dialog's storage request code is passed to PermissionRequest along with the callback.
        dialog.permissionRequest = new PermissionRequest(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                storagePermissionCallback, dialog.storagePermissionRequestCode);

        dialog.permissionRequest.request(dialog);
    }
}
