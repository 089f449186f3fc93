/*
 * Cancels the running imageDownloadTask when tapped. It hides the first progress row, raises the
 * shared stopWriting flag and deletes the partial file at textValue1; with no task running, a tap
 * does nothing.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import java.io.File;

class CancelDownloadClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    CancelDownloadClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.imageDownloadTask != null) {
            owner.imageDownloadTask.cancel(true);
            // Nulled so that a second tap finds no task.
            owner.imageDownloadTask = null;
            owner.m3u8Layout1.setVisibility(View.GONE);
            owner.stopWriting = true;
            File fileToDelete = new File(owner.textValue1);
            // remove the partly written file
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }

        }
    }
}
