/*
 * Click handler that plays the first video only after asking for write-storage permission. A
 * PlayFirstVideoTask is wrapped in a PermissionRequest with code 123, stored on the fragment as
 * permissionRequester, and then requested with the fragment.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class PlayFirstClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    PlayFirstClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    public void onClick(View view) {
        Runnable playFirstVideoTask = new PlayFirstVideoTask(this);
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, playFirstVideoTask, 123);
        owner.permissionRequester.request(owner);
    }
}
