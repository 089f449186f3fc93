/*
 * Click handler that plays the second video only after asking for write-storage permission. A
 * PlaySecondVideoTask is wrapped in a PermissionRequest with code 123, stored on the fragment as
 * permissionRequester, and then requested with the fragment.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class PlaySecondClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    PlaySecondClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    public void onClick(View view) {
        Runnable playSecondVideoTask = new PlaySecondVideoTask(this);
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, playSecondVideoTask, 123);
        owner.permissionRequester.request(owner);
    }
}
