/*
 * Callback given to the permission request by DownloadRequestClickListener. It swaps the third
 * button row for a progress row, picks a fresh .mp4 path in the save folder and starts a
 * DownloadTask on the third m3u8 URL (index 2).
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;
import android.view.View;

import java.io.File;

class DownloadStartRunnable implements Runnable {
    final DownloadRequestClickListener owner;

    DownloadStartRunnable(DownloadRequestClickListener downloadRequestClickListener) {
        owner = downloadRequestClickListener;
    }

    @Override
    public void run() {
        owner.owner.m3u8ButtonLayout3.setVisibility(View.GONE);
        owner.owner.m3u8ProgressLayout3.setVisibility(View.VISIBLE);

        // Saved on the fragment before the task starts so that CancelStreamClickListener can
        // delete the partial file; for example, folder /x and generated name n give /x/n.mp4.
        owner.owner.textValue3 = owner.owner.getSaveDirectory() +
                File.separator +
                FileUtils.generateFileName() +
                ".mp4";

        owner.owner.progressBar3.setMax(100);
        owner.owner.progressBar3.setProgress(0);

        owner.owner.m3u8DownloadTask = owner.owner.
                new DownloadTask(owner.owner.m3u8ProgressLayout3,
                owner.owner.m3u8FinalLayout3,
                owner.owner.textValue3,
                owner.owner.progressBar3,
                owner.owner.progressText3)
                .execute(new String[]{
                        (String) owner.owner.m3u8Urls.get(2),
                        "get", ""
                });

    }
}
