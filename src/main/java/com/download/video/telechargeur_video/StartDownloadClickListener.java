/*
 * Click handler that starts the first m3u8 download only by way of a write-storage permission
 * request. A StartDownloadTask is wrapped in a PermissionRequest with code 123, stored on the
 * fragment as permissionRequester, and then requested with the fragment.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class StartDownloadClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    StartDownloadClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    public void onClick(View view) {
        Runnable startDownloadTask = new StartDownloadTask(this);
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, startDownloadTask, 123);
        owner.permissionRequester.request(owner);
    }
}
