/*
 * Cancels the running videoDownloadTask when tapped. It hides the second progress row, raises the
 * fragment's shared stopWriting flag and deletes the partial file named by textValue2.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import java.io.File;

class CancelCopyClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    CancelCopyClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.videoDownloadTask != null) {
            owner.videoDownloadTask.cancel(true);
            // Clearing the field makes any later tap do nothing.
            owner.videoDownloadTask = null;
            owner.m3u8Layout2.setVisibility(View.GONE);
            owner.stopWriting = true;
            File fileToDelete = new File(owner.textValue2);
            // remove the partly written file
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }

        }
    }
}
