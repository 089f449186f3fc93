/*
 * Click handler that plays the third video only after asking for write-storage permission. A
 * PlayThirdVideoTask is wrapped in a PermissionRequest with code 123, stored on the fragment as
 * permissionRequester, and then requested with the fragment.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.PermissionRequest;
import android.view.View;

class PlayThirdClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    PlayThirdClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    public void onClick(View view) {
        Runnable playThirdVideoTask = new PlayThirdVideoTask(this);
        owner.permissionRequester = new PermissionRequest(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, playThirdVideoTask, 123);
        owner.permissionRequester.request(owner);
    }
}
