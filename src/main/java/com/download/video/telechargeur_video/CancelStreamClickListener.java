/*
 * Cancels m3u8DownloadTask when tapped, hides the third row, raises stopWriting and deletes the
 * file at textValue3, which is the path DownloadStartRunnable stored before starting that task.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import java.io.File;

class CancelStreamClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    CancelStreamClickListener(DownloadFragment downloadFragment) {
        owner = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.m3u8DownloadTask != null) {
            // cancel(true) also interrupts the worker thread if it is running.
            owner.m3u8DownloadTask.cancel(true);
            owner.m3u8DownloadTask = null;
            owner.m3u8Layout3.setVisibility(View.GONE);
            owner.stopWriting = true;
            File fileToDelete = new File(owner.textValue3);
            // remove the partly written file
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }

        }
    }
}
