/*
 * Wires a DownloadFragment button to a permission check whose granted action is the second-video
 * download.
 */
package com.download.video.telechargeur_video;

import android.Manifest;
import android.view.View;

import com.download.video.telechargeur_video.utils.PermissionRequest;

/**
 * On click, checks write storage permission, passing DownloadSecondVideoTask as the action for the
 * request.
 */
class PermissionClickListener implements View.OnClickListener {

    final DownloadFragment fragment;

    PermissionClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadSecondVideoTask loadRunnable = new DownloadSecondVideoTask(this);
        // Each click replaces the fragment's stored request, so the fragment holds the newest one;
        // 123 is the request code that the result comes back under.
        fragment.permissionRequester = new PermissionRequest(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, loadRunnable, 123);
        // The fragment is passed, so the request is made through the fragment and not its
        // activity.
        fragment.permissionRequester.checkAndRequest(fragment);
    }
}
