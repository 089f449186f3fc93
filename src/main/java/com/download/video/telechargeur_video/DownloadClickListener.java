/*
 * Click handler on the download fragment that starts the third video's download only by way of a
 * write-storage permission request. The request object is stored on the fragment as
 * permissionRequester before request is called with the fragment.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    DownloadClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    /**
     * Each click replaces owner.permissionRequester. The download runs through
     * DownloadThirdVideoTask under request code 123.
     */
    public void onClick(View view) {
        Runnable startDownloadTask = new DownloadThirdVideoTask(this);
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, startDownloadTask, 123);
        owner.permissionRequester.request(owner);
    }
}
