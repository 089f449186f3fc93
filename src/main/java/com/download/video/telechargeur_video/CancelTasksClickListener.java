package com.download.video.telechargeur_video;

import android.view.View;

/**
 * Cancels any image, video or m3u8 task with interruption allowed, then closes the fragment's
 * dialog.
 */
class CancelTasksClickListener implements View.OnClickListener {
    final DownloadFragment fragment;
    CancelTasksClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Null checks cover tasks that were never started.
        if (fragment.imageDownloadTask != null)
            fragment.imageDownloadTask.cancel(true);
        if (fragment.videoDownloadTask != null)
            fragment.videoDownloadTask.cancel(true);
        if (fragment.m3u8DownloadTask != null)
            fragment.m3u8DownloadTask.cancel(true);
        fragment.getDialog().dismiss();
    }
}
